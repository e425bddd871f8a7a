/*
 * Parses a device info body into separate arrays. It holds a two-byte device type (high byte
 * first), a one-byte firmware version, an eight-byte uid, and whatever bytes remain as info data.
 */
package ru.p5277.cip.dipex.network.packets;

import java.text.ParseException;

public class SendInfoBody extends Body {

    private int deviceTypeId;
    private int fwVersion;
    private byte[] uid;
    private byte[] infoData;
    
    public SendInfoBody(byte[] _data, int _offset, int _length) throws ParseException{
        
        // тип устройства (2 байта), версия прошивки (1 байт), uid (8 байт), далее данные
        if(_length < 3+8 || _offset < 0 || _data.length - _offset < _length){ throw new ParseException("Invalid length", _offset); }
        
        // Bytes 0x00, 0x2A give device type 42.
        deviceTypeId = ((_data[_offset+0]&0xFF)*256)+(_data[_offset+1]&0xFF);
        
        fwVersion = _data[_offset+2]&0xFF;
        
        uid = new byte[8];
        System.arraycopy(_data, _offset+3, uid, 0, 8);
        
        // Info data takes the bytes left after the 11 fixed ones and is empty when the body is
        // exactly 11 bytes long.
        infoData = new byte[_length-(3+8)];
        System.arraycopy(_data, _offset+3+8, infoData, 0, infoData.length);
        
    }
    
    public int getDeviceTypeId(){ return deviceTypeId; }
    public int getFwVersion(){ return fwVersion; }
    public byte[] getUId(){ return uid; }
    
    public byte[] getInfoData(){ return infoData; }
    
    
    @Override
    public int getLength(){ throw new UnsupportedOperationException("Not supported yet."); }
    @Override
    public void buildData(int _offset, byte[] _rawData){ throw new UnsupportedOperationException("Not supported yet."); }
    
}
