// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces;

import c5277_interfaces.enums.ELogType;

public interface LogHandler {
    void log(ELogType _type, String _tag, String _text);
}
