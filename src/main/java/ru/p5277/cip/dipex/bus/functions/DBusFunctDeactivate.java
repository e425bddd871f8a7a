/*
 * Encodes a fixed 9-byte request: the code byte followed by the 8-byte identifier in ByteBuffer's
 * default big-endian order.
 */
package ru.p5277.cip.dipex.bus.functions;

import java.nio.ByteBuffer;

import ru.p5277.cip.dipex.bus.enums.EFunctCode;

public class DBusFunctDeactivate extends DBusFunction {
    static private final EFunctCode EFC = EFunctCode.DEACTIVATE;
    private long uid;

    public DBusFunctDeactivate(long _uid) {
        uid = _uid;
    }

    @Override
    public EFunctCode getCode() {
        return (EFC);
    }

    @Override
    public int getLength() {
        // Constant because the request has no variable payload.
        return (9);
    }

    @Override
    public void fillData(byte[] _data, int _offset) {
        _data[_offset + 0] = (byte) EFunctCode.DEACTIVATE.getId();
        ByteBuffer bb = ByteBuffer.allocate(8);
        bb.putLong(uid);
        bb.flip();
        bb.get(_data, _offset + 1, 8);
    }
}
