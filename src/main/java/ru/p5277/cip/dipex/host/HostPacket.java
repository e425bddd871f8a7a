/*
 * Wraps one host-protocol function as a Packet, either parsed from received bytes or built from a
 * HostFunction for sending. The parsing constructors create a HostResponse over every byte from
 * the offset to the end of the array. Building leaves the length and the byte layout to the
 * wrapped function.
 */
package ru.p5277.cip.dipex.host;

import c5277_interfaces.Packet;

import ru.p5277.cip.dipex.host.functions.HostFunction;
import ru.p5277.cip.dipex.host.functions.HostResponse;

public class HostPacket extends Packet {
    
    protected HostFunction function = null;
    
    public HostPacket(Packet _packet) throws Exception {
        this(_packet.getData(), 0);
    }
    
    //parser
    public HostPacket(byte[] _data, int _offset) throws Exception {
        function = new HostResponse(_data, _offset, _data.length - _offset);
    }
    
    //builder
    public HostPacket(HostFunction _function) {
        function = _function;
    }
    
    public int getLength() {
        return function.getLength();
    }    
    
    @Override
    public byte[] getData() {
        // The buffer is sized by getLength and filled from index 0, so each function's getLength
        // must match what its fillData writes.
        byte[] result = new byte[function.getLength()];
        function.fillData(result, 0);
        return result;
    }
    
    public HostFunction getFunction() {
        return function;
    }
    
    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + function.toString(); 
    }
}
