/*
 * Parses a received host reply: the first byte becomes an EHostCode, and any later bytes are
 * copied into a payload array. A one-byte reply leaves the payload null, and a length below 1
 * throws before any byte is read. getLength and fillData throw UnsupportedOperationException, so
 * this class cannot re-encode a reply.
 */
package ru.p5277.cip.dipex.host.functions;

import ru.p5277.cip.dipex.host.enums.EHostCode;

public class HostResponse extends HostFunction {
    
    private EHostCode ehc = EHostCode._UNSUPPORTED;
    private byte[] data = null;
    
    //parser
    public HostResponse(byte[] _data, int _offset, int _len) throws Exception {
        if(1 > _len)
            throw new Exception("Incorrect size");
        
        // Masking with 0xFF turns a signed byte such as -16 into 240, so it maps to IDENT rather
        // than _UNSUPPORTED.
        ehc = EHostCode.fromInt(_data[_offset + 0] & 0xFF);
        
        if(1 < _len) {
            data = new byte[_len - 1];
            System.arraycopy(_data, _offset + 1, data, 0, data.length);
        }
    }

    @Override
    public EHostCode getCode() {
        return ehc;
    }
    
    public byte[] getData() {
        return data;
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
        return super.toString();
    }    
}
