// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces.enums;

public enum ECommandType {
    TURN_OFF(0x10), TURN_ON(0x11), SWITCH(0x12), INC_POWER(0x13), DEC_POWER(0x14), SET_POWER(0x15), SET_TIMER(0x16),
    UNSUPPORTED(0xFF);

    private final int id;

    ECommandType(int _id) {
        id = _id;
    }

    public int getId() {
        return id;
    }
}
