/*
 * Serializes a synchronous exchange request: optional interface parameters, then one byte each for
 * the start and inter-byte timeouts, then the payload. getLength must count exactly the bytes
 * buildData writes.
 */
package ru.p5277.cip.dipex.network.packets;

public class SyncCommunicateBody extends Body {
    
    private Body                    ifaceParamsBody;
    private int                     startTimeout;
    private int                     bytesTimeout;
    private byte[]                  data;
    
    
    
    public SyncCommunicateBody (Body _ifaceParamsBody, int _startTimeout, int _bytesTimeout, byte[] _data){
        ifaceParamsBody = _ifaceParamsBody;
        startTimeout    = _startTimeout;
        bytesTimeout    = _bytesTimeout;
        data            = _data;
        
    }
    
    @Override
    public int getLength(){ return ((null==ifaceParamsBody)?2:ifaceParamsBody.getLength()+2) + ((null==data)?0:data.length); }
    
    @Override
    public void buildData(int _offset, byte[] _rawData){
        
        if(null != ifaceParamsBody){ ifaceParamsBody.buildData(_offset+0,_rawData); }
        // Positions from here are relative to _offset, so with a UARTParamsBody the timeouts land
        // at _offset+5 and _offset+6.
        int offset = (null == ifaceParamsBody) ? 0 : ifaceParamsBody.getLength();
        
        // Only the low byte of each timeout is sent, so 300 goes out as 44.
        _rawData[_offset+offset+0] = (byte)(startTimeout&0xFF);
        _rawData[_offset+offset+1] = (byte)(bytesTimeout&0xFF);
        offset+=2;
        
        if(null != data){ System.arraycopy(data, 0, _rawData, _offset+offset, data.length); }
        
    }
    
    
    
    
}
