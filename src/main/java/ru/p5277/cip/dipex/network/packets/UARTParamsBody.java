/*
 * Serializes serial port settings as five bytes: interface type id, interface number, a 16-bit
 * baud divisor high byte first, and a packed frame-format octet.
 */
package ru.p5277.cip.dipex.network.packets;

import c5277_interfaces.enums.ESerialParity;

public class UARTParamsBody extends Body {

    /**
     * Values written into the first byte to name the interface type.
     */
    public static final int IFACE_TYPE_ID_UART      = 0x0C;
    public static final int IFACE_TYPE_ID_RS485     = 0x01;
    public static final int IFACE_TYPE_ID_RS232     = 0x02;
    public static final int IFACE_TYPE_ID_USB       = 0x09;
    public static final int IFACE_TYPE_ID_DBUS      = 0x0A;
    
    private int  ifaceTypeId;
    private int  ifaceNum;
    private int  factor;
    private int  baudrate;
    private int  databits;
    private int  stopbits;
    private ESerialParity parity;
    
    
    public UARTParamsBody (int _ifaceTypeId, int _ifaceNum, int _factor, int _baudrate, int _databits, int _stopbits, ESerialParity _parity){
        ifaceTypeId = _ifaceTypeId;
        ifaceNum    = _ifaceNum;
        factor      = _factor;
        baudrate    = _baudrate;
        databits    = _databits;
        stopbits    = _stopbits;
        parity      = _parity;
        
    }
    
    @Override
    public int getLength(){ return 5; }
    
    @Override
    public void buildData(int _offset, byte[] _rawData){
        
        _rawData[_offset+0] = (byte)ifaceTypeId;
        _rawData[_offset+1] = (byte)ifaceNum;
        
        // Integer division truncates, so factor 1000000 at 9600 baud gives 104, sent as 0x00,
        // 0x68; a zero baudrate throws ArithmeticException.
        int word = factor/baudrate;
        if(230000 < baudrate){ word-=1; } // поправка делителя для скоростей выше 230000
        _rawData[_offset+2] = (byte)((word>>8)&0xFF);
        _rawData[_offset+3] = (byte)(word&0xFF);
        
        // биты 5-4 - паритетность
        // бит 3    - стоп-биты (0 - 1 стоп, 1 - 2 стоп)
        // биты 2-1 - число бит данных минус 5
        // бит 0    - 9 бит данных
        
        byte octet = (byte)((parity.getId()<<4)&0x30);
        // One stop bit leaves bit 3 clear, and two stop bits set it.
        octet |= (byte)(((stopbits-1)<<3)&0x08);
        
        // Eight data bits put 3 into bits 2-1 (0x06), while nine data bits set only bit 0 and
        // leave bits 2-1 zero; with parity id 0 and one stop bit, 8 data bits give octet 0x06.
        if(9 != databits){ octet |= (byte)((databits-5)<<1&0x06); }
        else{ octet |= 0x01; }
        
        _rawData[_offset+4] = octet;
        
    }
    
    
}
