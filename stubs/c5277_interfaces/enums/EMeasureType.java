// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces.enums;

public enum EMeasureType {
    CNTR_PORT(0x04);

    private final int id;

    EMeasureType(int _id) {
        id = _id;
    }

    public int getId() {
        return id;
    }
}
