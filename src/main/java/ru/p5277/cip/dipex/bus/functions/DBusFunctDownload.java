/*
 * Encodes a 4-byte read request for a window given by an offset and a length, and rejects lengths
 * above 128 when it is built.
 */
package ru.p5277.cip.dipex.bus.functions;

import ru.p5277.cip.dipex.bus.enums.EFunctCode;

public class DBusFunctDownload extends DBusFunction {
    static private final EFunctCode EFC = EFunctCode.DOWNLOAD;
    private int offset;
    private int length;

    public DBusFunctDownload(int _offset, int _length) throws Exception {
        offset = _offset;
        length = _length;
        // Only the upper bound is checked; 128 itself passes and is written as 0x80.
        if (length > 128) {
            throw new Exception("Lenght is too big (max:0x80)");
        }
    }

    @Override
    public EFunctCode getCode() {
        return (EFC);
    }

    @Override
    public int getLength() {
        return (4);
    }

    @Override
    public void fillData(byte[] _data, int _offset) {
        _data[_offset + 0] = (byte) EFC.getId();
        // Offset goes out big-endian in two bytes, so 300 gives 0x01 then 0x2C.
        _data[_offset + 1] = (byte) (offset / 256);
        _data[_offset + 2] = (byte) (offset & 0xFF);
        _data[_offset + 3] = (byte) (length & 0xFF);
    }
}
