// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces;

/**
 * What a gateway tells its handler of a node found on its bus.
 */
public class PnPInfo {
    private final String uid;

    public PnPInfo(String _parentUId, int _level, int _typeId, String _uid, String _title, boolean _extType,
            String _vendor, String _model, int _ifaceTypeId, Object _ifaceParams, Object _info) {
        uid = _uid;
    }

    public String getUId() {
        return uid;
    }
}
