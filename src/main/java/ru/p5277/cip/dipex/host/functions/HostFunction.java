/*
 * Base for host functions: getLength gives the encoded size, and fillData writes that many bytes
 * at the given offset.
 */
package ru.p5277.cip.dipex.host.functions;

import ru.p5277.cip.dipex.host.enums.EHostCode;

abstract public class HostFunction {
    
    abstract public EHostCode getCode();
    
    abstract public int getLength();
    
    abstract public void fillData(byte[] _data, int _offset);
    
    @Override
    public String toString() {
        return getClass().getSimpleName(); 
    }
}
