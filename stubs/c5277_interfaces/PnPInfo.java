// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces;

/**
 * What a gateway tells its handler of a node found on its bus.
 */
public class PnPInfo {
    private final String parentUId;
    private final int level;
    private final int typeId;
    private final String uid;
    private final String title;
    private final boolean extType;
    private final String vendor;
    private final String model;
    private final int ifaceTypeId;
    private final Object ifaceParams;
    private final Object info;

    public PnPInfo(String _parentUId, int _level, int _typeId, String _uid, String _title, boolean _extType,
            String _vendor, String _model, int _ifaceTypeId, Object _ifaceParams, Object _info) {
        parentUId = _parentUId;
        level = _level;
        typeId = _typeId;
        uid = _uid;
        title = _title;
        extType = _extType;
        vendor = _vendor;
        model = _model;
        ifaceTypeId = _ifaceTypeId;
        ifaceParams = _ifaceParams;
        info = _info;
    }

    public String getUId() {
        return uid;
    }
}
