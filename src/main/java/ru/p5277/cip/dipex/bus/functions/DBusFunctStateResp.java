/*
 * Keeps a copy of an incoming state reply's raw bytes as its body and decodes nothing further;
 * getLength and fillData throw, so it is receive-only.
 */
package ru.p5277.cip.dipex.bus.functions;

import c5277_interfaces.Utils;

import ru.p5277.cip.dipex.bus.enums.EFunctCode;

public class DBusFunctStateResp extends DBusFunction {
    static private final EFunctCode EFC = EFunctCode.STATE_RESP;
    private byte[] body = null;

    public DBusFunctStateResp(byte[] _data, int _offset, int _len) throws Exception {
        // A zero length leaves body null rather than an empty array, so callers of getBody must
        // check for null.
        if (0 != _len) {
            body = new byte[_len];
            System.arraycopy(_data, _offset, body, 0, body.length);
        }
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
        // No separator is placed between the class name and the hex.
        return (super.toString() + (null == body || 0 == body.length ? "" : Utils.Bytes2Hex(body, 0, body.length)));
    }
}
