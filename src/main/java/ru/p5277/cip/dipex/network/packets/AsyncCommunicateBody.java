/*
 * Holds a serial-data body with a two-byte header followed by the data bytes. A set top bit in the
 * first byte means the buffer is not empty, and the other 15 bits give a big-endian lost-byte
 * count. The parsing constructor and buildData use this layout, while the second constructor
 * stores its arguments as given.
 */
package ru.p5277.cip.dipex.network.packets;

public class AsyncCommunicateBody extends Body {

    private boolean bufferIsEmpty;
    private int lostBytes;
    private byte[] data;
    
    public AsyncCommunicateBody(byte[] _rawData, int _offset, int _length) throws Exception {
        bufferIsEmpty = 0 == (_rawData[_offset + 0] & 0x80);
        lostBytes = 256 * (_rawData[_offset + 0] & 0x7F) +
                (_rawData[_offset + 1] & 0xFF);
        // A body of exactly two bytes leaves data null, which getLength and buildData treat as no
        // data.
        if(_length > 2) {
            this.data = new byte[_length - 2];
            System.arraycopy(_rawData, _offset + 2, this.data, 0, _length - 2);
        }
    }
    
    public AsyncCommunicateBody(boolean _bufferIsEmpty, int _lostBytes, byte[] _data) {
        bufferIsEmpty = _bufferIsEmpty;
        lostBytes = _lostBytes;
        data = _data;
    }

    public boolean bufferIsEmpty() {
        return bufferIsEmpty;
    }

    public int getLostBytes() {
        return lostBytes;
    }
    
    public byte[] getData() {
        return data;
    }

    @Override
    public int getLength() {
        return 2 + (null == data ? 0 : data.length);
    }

    @Override
    public void buildData(int _offset, byte[] _rawData) {
        // Example: an empty buffer with 300 lost bytes writes 0x01 0x2C, since 300/256 = 1 and 300
        // & 0xFF = 44.
        _rawData[_offset + 0] = (byte) ((bufferIsEmpty ? 0x00 : 0x80) | ((lostBytes / 256) & 0xFF));
        _rawData[_offset + 1] = (byte) (lostBytes & 0xFF);
        
        if(null != data) {
            System.arraycopy(data, 0, _rawData, _offset + 2, data.length);
        }
    }

    @Override
    public String toString() {
        return super.toString() + "[" + (null == data ? 0 : data.length) + " bytes]"; 
    }
}
