/*
 * Builds a SND_DATA request that carries a caller-supplied payload: the code 243, then the payload
 * bytes unchanged.
 */
package ru.p5277.cip.dipex.host.functions;

import ru.p5277.cip.dipex.host.enums.EHostCode;

//0xF3
public class HostFunctSendData extends HostFunction {
    
    private static final EHostCode EHC = EHostCode.SND_DATA;
    
    private byte[] data = null;
    
    /**
     * Only the reference is stored, so later changes to the array alter what fillData writes. A
     * null payload makes getLength and fillData throw.
     */
    public HostFunctSendData(byte[] _data) {
        data = _data;
    }
    
    @Override
    public EHostCode getCode() {
        return EHC;
    }
    
    @Override
    public int getLength() {
        // Example: a 10-byte payload gives 11.
        return 1 + data.length;
    }
    
    @Override
    public void fillData(byte[] _data, int _offset) {
        _data[_offset + 0] = (byte) EHC.getId();
        System.arraycopy(data, 0, _data, _offset + 1, data.length);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
