// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_interfaces;

public class Utils {

    /**
     * The 1-Wire CRC-8: reflected polynomial 0x8C, initial value 0.
     */
    public static byte CRC81w(byte[] _data, int _offset, int _length) {
        int crc = 0;
        for (int pos = _offset; pos < _offset + _length; pos++) {
            crc ^= _data[pos] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = 0 != (crc & 0x01) ? (crc >> 1) ^ 0x8C : crc >> 1;
            }
        }
        return (byte) crc;
    }

    public static String Byte2Hex(int _value) {
        return String.format("%02X", _value & 0xFF);
    }

    public static String Short2Hex(int _value) {
        return String.format("%04X", _value & 0xFFFF);
    }

    public static String Long2Hex(long _value) {
        return String.format("%016X", _value);
    }

    public static String Bytes2Hex(byte[] _data, int _offset, int _length) {
        StringBuilder result = new StringBuilder();
        for (int pos = _offset; pos < _offset + _length; pos++) {
            result.append(Byte2Hex(_data[pos]));
        }
        return result.toString();
    }
}
