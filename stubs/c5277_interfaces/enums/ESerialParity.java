// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces.enums;

public enum ESerialParity {
    NONE(0, 'N'), RESERVED(1, '-'), UNSUPPORTED(0xFF, '-');

    private final int id;
    private final char letter;

    ESerialParity(int _id, char _letter) {
        id = _id;
        letter = _letter;
    }

    /**
     * The UART register's parity bits.
     */
    public int getId() {
        return id;
    }

    public char getLetter() {
        return letter;
    }
}
