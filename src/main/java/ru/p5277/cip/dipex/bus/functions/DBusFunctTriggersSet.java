/*
 * Builds an outgoing trigger-settings frame: the caller sizes the buffer up front and fills it in
 * sequence with putByte, putShort, putLong and putSdnf, which share one write cursor. fillData
 * then sends a flagged code byte, one fixed header byte and the whole buffer however much was
 * written, so any unwritten tail goes out as zeros.
 */
package ru.p5277.cip.dipex.bus.functions;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.Arrays;

import ru.p5277.cip.dipex.bus.enums.EFunctCode;

public class DBusFunctTriggersSet extends DBusFunction {
    static private final EFunctCode EFC = EFunctCode.TRIGGERS_SET;
    private int offset = 0;
    private byte[] data;

    public DBusFunctTriggersSet(int _dataSize) {
        data = new byte[_dataSize];
        Arrays.fill(data, (byte) 0);
        offset = 0;
    }

    public void putByte(byte _value) {
        // Writing beyond _dataSize throws ArrayIndexOutOfBoundsException; the buffer never grows.
        data[offset++] = _value;
    }

    public void putShort(int _value) {
        // Big-endian, keeping only the low 16 bits of _value.
        data[offset++] = (byte) ((_value >> 8) & 0xFF);
        data[offset++] = (byte) (_value & 0xFF);
    }

    public void putLong(long _value) {
        ByteBuffer bb = ByteBuffer.allocate(8);
        bb.putLong(_value);
        bb.flip();
        bb.get(data, offset, 8);
        offset += 8;
    }

    public void putSdnf(Float _value) throws Exception {
        // Null is encoded as 0xFF 0xFF, the same pair the response decoder reads back as null.
        if (null == _value) {
            putByte((byte) 0xFF);
            putByte((byte) 0xFF);
        } else {
            // The integer part must fit one byte, hence the ±255.99 limits.
            if (_value.floatValue() > 255.99 || _value.floatValue() < -255.99) {
                throw new Exception("Out of range:" + _value.toString());
            }
            // The magnitude is scaled to hundredths and rounded half-up; -3.5 becomes 350, giving
            // byte 3 and then 50 with the sign bit, 0xB2.
            int value = new BigDecimal(Math.abs(_value.floatValue()) * 100.0f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            putByte((byte) (value / 100));
            putByte((byte) (value % 100 | (_value.floatValue() >= 0 ? 0 : 0x80)));
        }
    }

    @Override
    public EFunctCode getCode() {
        return (EFC);
    }

    @Override
    public int getLength() {
        return (1 + 1 + data.length);
    }

    public byte[] getData() {
        return (data);
    }

    @Override
    public void fillData(byte[] _data, int _offset) {
        // The code byte has its top bit set and is followed by one fixed byte, so the frame is
        // data.length + 2, matching getLength.
        _data[_offset + 0] = (byte) (EFC.getId() | 0x80);
        int pos = 1;
        _data[_offset + pos++] = 4;
        System.arraycopy(data, 0, _data, _offset + pos, data.length);
    }
}
