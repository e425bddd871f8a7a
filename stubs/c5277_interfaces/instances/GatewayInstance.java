// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces.instances;

import c5277_interfaces.GatewayHandler;
import c5277_interfaces.LogHandler;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.interfaces.Interface;

import java.util.HashMap;

public abstract class GatewayInstance extends Instance {
    protected LogHandler logHandler;

    public GatewayInstance(LogHandler _log, long _timeDelta) {
        logHandler = _log;
    }

    public EProcResult init(Instance _parentInstance, GatewayHandler _handler, Interface _iface, HashMap<Integer, String> _params) {
        iface = _iface;
        params = _params;
        return EProcResult.OK;
    }

    public void log(ELogType _type, String _tag, String _text) {
        logHandler.log(_type, _tag, _text);
    }
}
