/*
 * Builds an outgoing request carrying an 8-byte identifier and an optional trailing payload; the
 * caller sizes a buffer with getLength, then fillData writes the bytes at a chosen offset.
 */
package ru.p5277.cip.dipex.bus.functions;

import java.nio.ByteBuffer;

import ru.p5277.cip.dipex.bus.enums.EFunctCode;

public class DBusFunctActivate extends DBusFunction {
    static private final EFunctCode EFC = EFunctCode.ACTIVATE;
    private long uid;
    private byte[] initData;

    public DBusFunctActivate(long _uid, byte[] _initData) {
        uid = _uid;
        initData = _initData;
    }

    @Override
    public EFunctCode getCode() {
        return (EFC);
    }

    @Override
    public int getLength() {
        // One code byte, eight identifier bytes, then the payload; a null payload adds nothing, so
        // the minimum is 9.
        return (1 + 8 + (null == initData ? 0 : initData.length));
    }

    @Override
    public void fillData(byte[] _data, int _offset) {
        _data[_offset + 0] = (byte) EFC.getId();
        // ByteBuffer is big-endian by default, so the identifier goes out most significant byte
        // first at offset+1; flip rewinds so get copies all eight.
        ByteBuffer bb = ByteBuffer.allocate(8);
        bb.putLong(uid);
        bb.flip();
        bb.get(_data, _offset + 1, 8);
        if (null != initData) {
            System.arraycopy(initData, 0, _data, _offset + 9, initData.length);
        }
    }
}
