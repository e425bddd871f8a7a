/*
 * Decodes an incoming event frame: an 8-byte identifier, a measurement-type byte, a channel byte,
 * then a value whose width and decoding follow the type's variable kind. Results are exposed
 * through getters, and the class cannot encode itself because getLength and fillData throw.
 */
package ru.p5277.cip.dipex.bus.functions;

import java.nio.ByteBuffer;

import ru.p5277.cip.dipex.bus.enums.EEventMeasureType;
import ru.p5277.cip.dipex.bus.enums.EFunctCode;

public class DBusFunctEvent extends DBusFunction {
    private static final EFunctCode EFC = EFunctCode.EVENT;
    private long uid;
    private EEventMeasureType measureType;
    private int channelNum;
    private Object value;

    public DBusFunctEvent(byte[] _data, int _offset, int _len) throws Exception {
        // Eleven bytes is the minimum, enough for a one-byte value; the two-byte kinds also read a
        // twelfth byte.
        if(11>_len) {
            throw new Exception("Incorrect size");
        }
        int offset = 0;
        // wrap with offset and length makes getLong start at _offset, big-endian; the local offset
        // then counts bytes consumed from _offset.
        ByteBuffer bb = ByteBuffer.wrap(_data, _offset, 8);
        uid = bb.getLong();
        offset += 8;
        measureType = EEventMeasureType.fromInt(_data[_offset+offset++] & 0xFF);
        channelNum = _data[_offset+offset++] & 0xFF;
        // A kind not listed here leaves value null.
        switch (measureType.getVarType()) {
            case BYTE:
                value = _data[_offset + offset++];
                break;
            case SDNF:
                int hOctet = _data[_offset+offset++] &0xFF;
                int lOctet = _data[_offset+offset++] &0xFF;
                // Two 0xFF bytes mean no value (null); otherwise the high byte is the integer
                // part, the low 7 bits are hundredths and bit 7 is the sign, so 0x0C, 0x99 gives
                // -(12 + 25/100) = -12.25.
                value = 0xFF == hOctet &&  0xFF == lOctet ? null : Float.valueOf((0 != (lOctet & 0x80) ? -1 : 1) * (hOctet + (lOctet & 0x7F) / 100.0f));
                break;
            case WORD:
            case PORT:
                // Big-endian 16-bit value cast to short, so 0xFFFE reads as -2.
                value = (short) ((_data[_offset+offset++] & 0xFF) * 256 + (_data[_offset+offset++] & 0xFF));
                break;
        }
    }

    public long getUId() {
        return (uid);
    }

    public EEventMeasureType getMeasureType() {
        return (measureType);
    }

    public int getChannelNum() {
        return (channelNum);
    }

    public Object getValue() {
        return (value);
    }

    @Override
    public EFunctCode getCode() {
        return (EFC);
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
        return (super.toString() + measureType + "[" + Integer.toString(channelNum) + "]=" + value);
    }
}
