/*
 * Parses an incoming response: the first byte becomes a response code and the rest is copied into
 * a body exposed through getBody. Only decoding works here, because getLength and fillData throw,
 * so instances cannot be re-encoded.
 */
package ru.p5277.cip.dipex.bus.functions;

import c5277_interfaces.Utils;

import ru.p5277.cip.dipex.bus.enums.EFunctCode;
import ru.p5277.cip.dipex.bus.enums.ERespCode;

public class DBusFunctCodeResp extends DBusFunction {
    static private final EFunctCode EFC = EFunctCode.CODE_RESP;
    private ERespCode respCode;
    private byte[] body;

    public DBusFunctCodeResp(byte[] _data, int _offset, int _len) throws Exception {
        // At least the code byte is required; with _len of 1 the body is an empty array, not null.
        if (1 > _len) {
            throw new Exception("Incorrect size");
        }
        respCode = ERespCode.fromInt(_data[_offset + 0] & 0xFF);
        body = new byte[_len - 1];
        System.arraycopy(_data, _offset + 1, body, 0, body.length);
    }

    @Override
    public EFunctCode getCode() {
        return (EFC);
    }

    public ERespCode getRespCode() {
        return (respCode);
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
        // Hex of the body is appended only when it has bytes, so a one-byte frame prints just the
        // class name and the code.
        return (super.toString() + ":" + respCode.toString() + (null == body || 0 == body.length ? "" : " " + Utils.Bytes2Hex(body, 0, body.length)));
    }
}
