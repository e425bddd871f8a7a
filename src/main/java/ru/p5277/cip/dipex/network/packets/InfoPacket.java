/*
 * Parses a whole Packet with the same info layout as InfoBody, reading the rawData and offset
 * inherited from Packet. The IMSI, IMEI, two periods and GNSS flag come first. A flag of 1 takes
 * the temperature and ports from the GNSS_Record at offset 22; otherwise they come from the raw
 * port byte and two temperature bytes, where 0xFF gives null.
 */
package ru.p5277.cip.dipex.network.packets;

import c5277_interfaces.Packet;

public class InfoPacket extends Packet {

    private static final String BCD_TABLE = "0123456789*#+-. ";
    
    private Long IMSI, IMEI;
    private int gprsPeriod, gnssPeriod;
    private GNSS_Record record;
    private Float temp;
    private Boolean port1, port2;    
    
    public InfoPacket(byte[] _rawData) throws Exception {
        // The rawData and offset read below belong to Packet, which receives the array here.
        super(_rawData);
        IMSI = Long.parseLong(BCD2Str(rawData, offset + 0, 8));
        IMEI = Long.parseLong(BCD2Str(rawData, offset + 8, 9));
        
        gprsPeriod = 256 * (rawData[offset + 17] & 0xFF) + 
                (rawData[offset + 18] & 0xFF);
        gnssPeriod = 256 * (rawData[offset + 19] & 0xFF) + 
                (rawData[offset + 20] & 0xFF);
        // Example: flag 0x01 decodes a 37-byte GNSS_Record starting at offset 22, so the data
        // needs at least 59 bytes past offset.
        boolean isGnssRec = 1 == (rawData[offset + 21] & 0xFF);
        if(isGnssRec) {
            this.record = new GNSS_Record(rawData, offset + 22);
            this.temp = record.getTemp();
            this.port1 = record.getPort1();
            this.port2 = record.getPort2();            
        } else {
            // Bit 0 is port1 and bit 1 is port2, and other bits are ignored: for example, 0x05
            // gives port1 true and port2 false.
            int octet = rawData[offset + 22] & 0xFF;
            if(0xFF != octet) {
                this.port1 = 0 != (octet & 0x01);
                this.port2 = 0 != (octet & 0x02); 
            } else {
                this.port1 = null;
                this.port2 = null;          
            }
            // Both temperature bytes must differ from 0xFF. Example: 0x05 0x32 gives 5 + 50/100 =
            // 5.5, positive because the top bit of 0x32 is clear.
            if(0xFF != (rawData[offset + 23] & 0xFF) && 0xFF != (rawData[offset + 24] & 0xFF))
                this.temp = ((rawData[offset + 23] & 0xFF) + (rawData[offset + 24] & 0x7F) / (float) 100) * (0 != (rawData[offset + 24] & 0x80) ? -1 : 1);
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

    public GNSS_Record get_gnss_record() {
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
     * Each nibble indexes BCD_TABLE: for example, 0x25 0x01 0x0F gives "25010 ", which trims to
     * "25010".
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
}
