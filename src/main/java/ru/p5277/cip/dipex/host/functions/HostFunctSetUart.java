/*
 * Builds the four-byte SET_UART request that configures a serial line: the code byte, a big-endian
 * 16-bit divisor and a format byte. The no-argument constructor leaves baudrate at 0, which
 * fillData encodes as three zero bytes and toString reports as disable. The checked constructor
 * accepts 2400 to 1048576 baud, 5 to 9 data bits, 1 or 2 stop bits and any parity except RESERVED
 * and UNSUPPORTED, and throws otherwise.
 */
package ru.p5277.cip.dipex.host.functions;

import c5277_interfaces.enums.ESerialParity;

import ru.p5277.cip.dipex.host.enums.EHostCode;

//0xF1
public class HostFunctSetUart extends HostFunction {
    
    private static final EHostCode EHC = EHostCode.SET_UART;
    
    private int factor, baudrate, databits, stopbits;
    private ESerialParity parity;

    //disable
    public HostFunctSetUart() {
        baudrate = 0;
    }
    
    public HostFunctSetUart(int _factor, int _baudrate, int _databits, int _stopbits, ESerialParity _parity) throws Exception {
        if(2400 <= _baudrate && 1048576 >= _baudrate && //baudrates
                ESerialParity.RESERVED != _parity && ESerialParity.UNSUPPORTED != _parity &&
                (1 == _stopbits || 2 == _stopbits) && 5 <= _databits && 9 >= _databits) {
            factor = _factor;
            baudrate = _baudrate;
            databits = _databits;
            stopbits = _stopbits;
            parity = _parity;
        } else
            throw new Exception("Incorrect params");
    }
    
    @Override
    public EHostCode getCode() {
        return EHC;
    }
    
    @Override
    public int getLength() {
        return 4;
    }
    
    @Override
    public void fillData(byte[] _data, int _offset) {
        _data[_offset + 0] = (byte) EHC.getId();
        if(0 == baudrate)
            _data[_offset + 1] =
            _data[_offset + 2] =
                _data[_offset + 3] = 0;
        else {
            // The divisor uses integer division: for example, factor 1000000 at 9600 baud gives
            // 104 - 1 = 103, which is sent as 0x00 0x67.
            int word = (factor / baudrate) - 1;
            _data[_offset + 1] = (byte)((word >> 8) & 0xFF);
            _data[_offset + 2] =  (byte)(word & 0xFF);
            // Format byte: parity id in bits 4 and 5, stop bits minus one in bit 3, and data bits
            // 5 to 8 as 0 to 3 in bits 1 and 2, or bit 0 alone for 9 data bits. Example: 8 data
            // bits, 1 stop bit and parity id 0 give (8-5)<<1 = 0x06.
            byte octet = (byte)((parity.getId() << 4) & 0x30);
            octet |= (byte)(((stopbits - 1) << 3) & 0x08);
            if(9 != databits) //8 || 7 || 6 || 5
                octet |= (byte)(((databits - 5) << 1) & 0x06);
            else
                octet |= 0x01;
            _data[_offset + 3] = octet;
        }
    }

    @Override
    public String toString() {
        return super.toString() + (0 == baudrate ? " disable" : (Integer.toString(baudrate) + " " + Integer.toString(databits) +
                parity.getLetter() + Integer.toString(stopbits)));
    }
}
