/*
 * Copies an incoming trigger reply into body and lets the caller read it in sequence through one
 * shared cursor: getByte, getShort, getSdnf and getLong each move offset forward by 1, 2, 2 and 8.
 * reset rewinds the cursor and getOffset reports it, so fields must be read in the order the reply
 * lays them out.
 */
package ru.p5277.cip.dipex.bus.functions;

import c5277_interfaces.Utils;

import java.nio.ByteBuffer;

import ru.p5277.cip.dipex.bus.enums.EFunctCode;

public class DBusFunctTriggersResp extends DBusFunction {
    static private final EFunctCode EFC = EFunctCode.TRIGGERS_RESP;
    private byte[] body = null;
    /**
     * Cursor into body, shared by every getter; starts at 0.
     */
    private int offset = 0;

    public DBusFunctTriggersResp(byte[] _data, int _offset, int _len) throws Exception {
        // An empty reply leaves body null, and any getter then throws NullPointerException.
        if (0 != _len) {
            body = new byte[_len];
            System.arraycopy(_data, _offset, body, 0, body.length);
        }
    }

    public byte getByte() {
        // A read past the end throws ArrayIndexOutOfBoundsException after offset has already been
        // incremented.
        return (body[offset++]);
    }

    public Float getSdnf() {
        int hOctet = getByte() & 0xFF;
        int lOctet = getByte() & 0xFF;
        // Same encoding as event values: 0xFF 0xFF is null, otherwise 0x03 0x32 gives 3 + 50/100 =
        // 3.5.
        return (0xFF == hOctet && 0xFF == lOctet ? null : Float.valueOf((0 != (lOctet & 0x80) ? -1 : 1) * (hOctet + (lOctet & 0x7F) / 100.0f)));
    }

    public short getShort() {
        return ((short) ((getByte() & 0xFF) * 256 + (getByte() & 0xFF)));
    }

    public long getLong() {
        // With fewer than 8 bytes left, wrap throws IndexOutOfBoundsException before offset moves.
        ByteBuffer bb = ByteBuffer.wrap(body, offset, 8);
        offset += 8;
        return (bb.getLong());
    }

    public void reset() {
        offset = 0;
    }

    public int getOffset() {
        return (offset);
    }

    @Override
    public EFunctCode getCode() {
        return (EFC);
    }

    @Override
    public byte[] getBody() {
        return (body);
    }

    @Override
    public int getLength() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void fillData(byte[] _data, int _offset) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String toString() {
        return (super.toString() + (null == body || 0 == body.length ? "" : Utils.Bytes2Hex(body, 0, body.length)));
    }
}
