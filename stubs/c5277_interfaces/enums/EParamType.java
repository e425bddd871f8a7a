// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces.enums;

public enum EParamType {
    UID(0x01), BUS_ADDR(0x02);

    private final int id;

    EParamType(int _id) {
        id = _id;
    }

    public int getId() {
        return id;
    }
}
