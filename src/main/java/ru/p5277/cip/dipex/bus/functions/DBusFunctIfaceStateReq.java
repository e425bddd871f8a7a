/*
 * Encodes a one-byte interface-state request made only of its code byte; it has no fields, so
 * every instance yields the same bytes.
 */
package ru.p5277.cip.dipex.bus.functions;

import ru.p5277.cip.dipex.bus.enums.EFunctCode;

public class DBusFunctIfaceStateReq extends DBusFunction {
    static private final EFunctCode EFC = EFunctCode.IFACE_STATE_REQ;

    public DBusFunctIfaceStateReq() {
    }

    @Override
    public EFunctCode getCode() {
        return (EFC);
    }

    @Override
    public int getLength() {
        return (1);
    }

    @Override
    public void fillData(byte[] _data, int _offset) {
        _data[_offset + 0] = (byte) EFC.getId();
    }
}
