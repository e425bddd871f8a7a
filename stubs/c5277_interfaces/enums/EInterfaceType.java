// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces.enums;

public enum EInterfaceType {
    DBUS(0x0A);

    private final int id;

    EInterfaceType(int _id) {
        id = _id;
    }

    public int getId() {
        return id;
    }
}
