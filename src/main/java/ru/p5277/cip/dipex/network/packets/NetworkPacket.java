/*
 * Encodes and decodes one bridge frame. Byte 0 is the protocol version, byte 1 the function id and
 * bytes 2 and 3 the sequence number, high byte first. An optional body follows, then a CRC8 over
 * every byte before it. The constructor taking a Packet checks length, CRC, version and function
 * in that order, then picks the Body subclass from the function. The other constructors only hold
 * values for sending, and buildData must run before rawData and length are used.
 */
package ru.p5277.cip.dipex.network.packets;

import c5277_interfaces.Packet;
import c5277_interfaces.Utils;

import ru.p5277.cip.dipex.bus.enums.EBridgeFunction;

public class NetworkPacket extends Packet {
    
    protected EBridgeFunction   ebf;
    protected Body              body;
    
    public NetworkPacket(){};
    public NetworkPacket(Packet _packet) throws Exception {
        super(_packet);
        
        // Five bytes is the smallest frame: four header bytes plus the CRC, with an empty body.
        if(this.length < 5 || null == rawData || rawData.length < this.length){ throw new Exception("Invalid length"); }
        
        int crc8 = rawData[this.length-1];
        int crc8Compute = Utils.CRC81w(rawData,0,this.length-1); 
        if(crc8 != crc8Compute){ throw new Exception("Invalid CRC"); }
        
        int protocolVersion = rawData[0]&0xFF;
        if(0 != protocolVersion){ throw new UnsupportedOperationException("Unsupported version:"+Integer.toString(protocolVersion)); }
        
        ebf = EBridgeFunction.fromInt(rawData[1]&0xFF);
        if(EBridgeFunction._UNSUPPORTED == ebf){ throw new UnsupportedOperationException("Unsupported function, id:"+Integer.toString(rawData[1]&0xFF)); }
        
        // Big-endian, so bytes 0x01, 0x02 give 1*256+2 = 258.
        seqNum = ((rawData[2]&0xFF)*256)+(rawData[3]&0xFF);
        
        switch(ebf){
            case GPRS_HELLO:
                // The body starts after the four header bytes and stops before the CRC, so a
                // 20-byte frame yields a 15-byte body.
                body = new SendInfoBody(rawData,4,this.length-5);
                break;
            case GPRS_INFO:
                body = new InfoBody(rawData,4,this.length-5);
                break;
            case GPRS_ASYNC_COMMUNICATE_ACK:
                body = new AsyncCommunicateBody(rawData,4,this.length-5);
                break;
            case GPRS_SYNC_COMMUNICATE_ACK:
                body = new SyncCommunicateAckBody(rawData,4,this.length-5);
                break;
            case GPRS_OK:
                body = null;
                break;
            default: throw new UnsupportedOperationException("Unsupported function:"+ebf.toString());
        }
    }
    public NetworkPacket(EBridgeFunction _ebf, int _sn){
        ebf = _ebf;
        seqNum = _sn;
    }
    public NetworkPacket(EBridgeFunction _ebf, int _sn, Body _body){
        ebf = _ebf;
        seqNum = _sn;
        body = _body;
    }
    public void buildData(){
        // Four header bytes plus the body plus the CRC, so a 5-byte body makes a 10-byte frame.
        length = 1+1+2+ ((null==body)?0:body.getLength()) +1;
        
        rawData = new byte[length];

        rawData[0] = 0;
        rawData[1] = (byte)ebf.getId();
        rawData[2] = (byte)((((Integer)seqNum)/256)&0xFF);
        rawData[3] = (byte)(((Integer)seqNum)&0xFF);
        if( null != body ){ body.buildData(4,rawData); }
        // The CRC is written last so that it covers the header and the body just written.
        rawData[length-1] = Utils.CRC81w(rawData, 0, length-1);
        
    }
    public EBridgeFunction getEbr(){ return ebf; }
    public Body getBody(){ return body; }
    
    @Override
    public String toString(){ return this.getClass().getSimpleName()+"["+ebf.toString()+"]"+((null==body)?"":(", body:"+body)); }
    
}
