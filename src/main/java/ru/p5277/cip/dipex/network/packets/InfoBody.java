/*
 * Parses an info body: the IMSI from 8 BCD bytes, the IMEI from 9, then two big-endian 16-bit
 * periods and a flag byte. When the flag is 1, a GNSS_Record follows at byte 22 and supplies the
 * temperature and ports. Otherwise byte 22 holds the port bits and bytes 23 and 24 the
 * temperature, and 0xFF gives null. getLength and buildData throw, so a body can only be parsed.
 */
package ru.p5277.cip.dipex.network.packets;

public class InfoBody extends Body {
    
    private static final String BCD_TABLE = "0123456789*#+-. ";
    
    private Long IMSI, IMEI;
    private int gprsPeriod, gnssPeriod;
    private GNSS_Record record;
    private Float temp;
    private Boolean port1, port2;    
    
    public InfoBody(byte[] _rawData, int _offset, int _length) throws Exception {
        // Trailing 0xF nibbles decode to spaces and are trimmed; any other non-digit nibble makes
        // Long.parseLong throw.
        IMSI = Long.parseLong(BCD2Str(_rawData, _offset + 0, 8));
        IMEI = Long.parseLong(BCD2Str(_rawData, _offset + 8, 9));
        
        // Example: bytes 0x00 0x3C give 60.
        gprsPeriod = 256 * (_rawData[_offset + 17] & 0xFF) + 
                (_rawData[_offset + 18] & 0xFF);
        gnssPeriod = 256 * (_rawData[_offset + 19] & 0xFF) + 
                (_rawData[_offset + 20] & 0xFF);
        // Only the exact value 1 selects the GNSS layout; any other flag takes the plain port and
        // temperature layout.
        boolean isGnssRec = 1 == (_rawData[_offset + 21] & 0xFF);
        if(isGnssRec) {
            this.record = new GNSS_Record(_rawData, _offset + 22);
            this.temp = record.getTemp();
            this.port1 = record.getPort1();
            this.port2 = record.getPort2();            
        } else {
            int octet = _rawData[_offset + 22] & 0xFF;
            if(0xFF != octet) {
                this.port1 = 0 != (octet & 0x01);
                this.port2 = 0 != (octet & 0x02); 
            } else {
                this.port1 = null;
                this.port2 = null;          
            }
            // Byte 23 is the whole part, the low 7 bits of byte 24 are hundredths, and its top bit
            // is the sign. Example: 0x15 0x99 gives (21 + 25/100) * -1 = -21.25.
            if(0xFF != (_rawData[_offset + 23] & 0xFF) && 0xFF != (_rawData[_offset + 24] & 0xFF))
                this.temp = ((_rawData[_offset + 23] & 0xFF) + (_rawData[_offset + 24] & 0x7F) / (float) 100) * (0 != (_rawData[_offset + 24] & 0x80) ? -1 : 1);
            else
                this.temp = null;
        }
    }
    
    public Long getIMSI() {
        return IMSI;
    }
    
    public Long getIMEI() {
        return IMEI;
    }

    public int getGprsPeriod() {
        return gprsPeriod;
    }

    public int getGnssPeriod() {
        return gnssPeriod;
    }

    public GNSS_Record getGnssRecord() {
        return record;
    }

    public Float getTemp() {
        return temp;
    }
    
    public Boolean getPort1() {
        return port1;
    }
    
    public Boolean getPort2() {
        return port2;
    }

    /**
     * Same nibble-to-character decoding as GNSS_Record.BCD2Str, with its own copy of the table.
     */
    String BCD2Str(byte[] _data, int _offset, int _length) {
        StringBuilder result = new StringBuilder();
        
        for(int offset = 0; offset < _length; offset++) {
            int bcd1 = (0x000000F0 & _data[_offset + offset]) >> 4;
            int bcd2 = (0x0000000F) & _data[_offset + offset];
            result.append(BCD_TABLE.substring(bcd1, bcd1 + 1)).append(BCD_TABLE.substring(bcd2, bcd2 + 1));        
        }
        
        return result.toString().trim();
    }

    @Override
    public int getLength() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void buildData(int _offset, byte[] _raw_data) {
        throw new UnsupportedOperationException("Not supported yet.");
    }    
}
