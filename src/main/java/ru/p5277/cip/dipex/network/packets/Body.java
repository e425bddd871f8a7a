/*
 * Base for packet bodies: getLength reports the encoded size, and buildData writes the body at an
 * offset.
 */
package ru.p5277.cip.dipex.network.packets;

abstract public class Body {
    
    abstract public int getLength();
    
    abstract public void buildData(int _offset, byte[] _raw_data);
    
    @Override
    public String toString() {
        return getClass().getSimpleName(); 
    }
}
