/*
 * Keeps the raw payload of a synchronous exchange reply as a copied byte array, with no further
 * parsing.
 */
package ru.p5277.cip.dipex.network.packets;

/**
 * Ответ на синхронный обмен
*/
public class SyncCommunicateAckBody extends Body {

    private byte[] data = null;
    
    public SyncCommunicateAckBody(byte[] _rawData, int _offset, int _length) throws Exception {
        
        // A zero length, as in a five-byte frame, leaves data null, which getLength and toString
        // report as 0 bytes.
        if(0 < _length){
            data = new byte[_length];
            System.arraycopy(_rawData, _offset, data, 0, _length);
        }
        
    }
        

    public byte[] getData(){ return data; }


    @Override
    public int getLength(){ return (null == data)?0:data.length; }

    @Override
    public String toString(){ return super.toString()+"["+ ((null == data) ? 0 : data.length) + " bytes]"; }

    @Override
    public void buildData(int _offset, byte[] _rawData){ throw new UnsupportedOperationException("Not supported yet."); }
    
}
