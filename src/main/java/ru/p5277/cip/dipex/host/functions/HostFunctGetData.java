/*
 * Builds the one-byte GET_DATA request: fillData writes only the code 242 (0xF2) at the offset, so
 * the caller needs one byte of room there.
 */
package ru.p5277.cip.dipex.host.functions;

import ru.p5277.cip.dipex.host.enums.EHostCode;

//0xF2
public class HostFunctGetData extends HostFunction {
    private static final EHostCode EHC = EHostCode.GET_DATA;
        
    @Override
    public EHostCode getCode() {
        return EHC;
    }
    
    @Override
    public int getLength() {
        return 1;
    }
    
    @Override
    public void fillData(byte[] _data, int _offset) {
        _data[_offset + 0] = (byte) EHC.getId();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
