/*
 * Builds the six-byte IDENT request: the code 240 followed by the five ASCII bytes of the
 * lowercase phrase "dipex".
 */
package ru.p5277.cip.dipex.host.functions;

import ru.p5277.cip.dipex.host.enums.EHostCode;

//0xF0
public class HostFunctIdent extends HostFunction {
    
    private static final EHostCode EHC = EHostCode.IDENT;
    private static final String PHRASE = "dipex";
        
    @Override
    public EHostCode getCode() {
        return EHC;
    }
    
    @Override
    public int getLength() {
        return 6;
    }
    
    @Override
    public void fillData(byte[] _data, int _offset) {
        _data[_offset + 0] = (byte) EHC.getId();
        
        try {
            // Exactly five bytes are copied, which is the phrase length and getLength minus the
            // code byte; an encoding exception is swallowed and leaves those bytes unchanged.
            System.arraycopy(PHRASE.getBytes("ASCII"), 0, _data, _offset + 1, 5);
        } catch (Exception e) {
            ;
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
