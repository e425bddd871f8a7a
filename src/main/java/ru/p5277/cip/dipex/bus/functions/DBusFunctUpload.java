/*
 * Encodes one upload block from a slice of a caller's array: a code byte, one extra byte when the
 * block is large, a byte joining the block number and a last-block flag, a size byte, then the
 * slice.
 */
package ru.p5277.cip.dipex.bus.functions;

import ru.p5277.cip.dipex.bus.enums.EFunctCode;

public class DBusFunctUpload extends DBusFunction {
    static private final EFunctCode EFC = EFunctCode.UPLOAD;
    private int blockNum;
    private int dataSize;
    private int offset;
    private byte[] data;
    private boolean bigData = false;
    private boolean isLast = false;

    public DBusFunctUpload(int _blockNum, byte[] _data, int _offset, int _length, boolean _isLast) {
        blockNum = _blockNum;
        dataSize = _length;
        offset = _offset;
        data = _data;
        // Sizes over 28 switch to the extended header; the other constructor can also force it for
        // smaller blocks.
        bigData = dataSize > 28;
        isLast = _isLast;
    }

    public DBusFunctUpload(int _blockNum, byte[] _data, int _offset, int _length, boolean _bigDataConstrain, boolean _isLast) {
        blockNum = _blockNum;
        dataSize = _length;
        offset = _offset;
        data = _data;
        bigData = _bigDataConstrain || dataSize > 28;
        isLast = _isLast;
    }

    @Override
    public EFunctCode getCode() {
        return (EFC);
    }

    @Override
    public int getLength() {
        // A 40-byte block gives 1+1+1+1+40 = 44; a 10-byte block without the extra byte gives 13.
        return (1 + (bigData ? 1 : 0) + 1 + 1 + dataSize);
    }

    @Override
    public void fillData(byte[] _data, int _offset) {
        _data[_offset + 0] = (byte) (EFC.getId() + (bigData ? 0x80 : 0x00));
        int pos = 1;
        if (bigData) {
            _data[_offset + pos++] = 6;
        }
        _data[_offset + pos++] = (byte) (blockNum | (isLast ? 0x80 : 0x00));
        // 128 is sent as 0 and other sizes as they are; 40 bytes as block 3, last, gives 0x83 then
        // 0x28.
        _data[_offset + pos++] = (byte) (128 == dataSize ? 0 : dataSize);
        // The caller's array is read here, not at construction, so changes made to it before
        // fillData are sent.
        System.arraycopy(data, offset, _data, _offset + pos, dataSize);
    }
}
