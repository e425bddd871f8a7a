// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces.instances;

import c5277_interfaces.DeviceStorage;
import c5277_interfaces.LogHandler;
import c5277_interfaces.enums.ELogType;

public abstract class DeviceEvInstance extends Instance {
    protected LogHandler logHandler;

    public DeviceEvInstance(LogHandler _log, DeviceStorage _storage, long _timeDelta) {
        logHandler = _log;
    }

    public void log(ELogType _type, String _text) {
        logHandler.log(_type, getClass().getSimpleName(), _text);
    }
}
