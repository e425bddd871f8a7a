/*
 * Decodes a fixed 37-byte GNSS record of packed BCD fields, each nibble indexing BCD_TABLE so that
 * digits, signs, the point and padding spaces become text. The fields are read at fixed offsets in
 * this order: timestamp, latitude, longitude, altitude, speed, course, three satellite counts,
 * temperature and a port byte. A field that is empty after trimming (all padding) becomes null.
 * Any other text that fails to parse throws.
 */
package ru.p5277.cip.dipex.network.packets;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class GNSS_Record {
    
    private final static String BCD_TABLE = "0123456789*#+-. ";
    
    private Long timestamp;
    private Double latitude, longitude;
    private Float altitude, speed, course;
    private Integer gpsSatInView, glnSatInView, satUsedOf;
    private Float temp;
    private Boolean port1, port2;
    
    public GNSS_Record(byte[] _data, int _offset) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
        // Nine bytes give 18 characters, matching yyyyMMddHHmmss.SSS. The parse uses the default
        // time zone, and dividing by 1000 keeps whole seconds since the epoch.
        timestamp = sdf.parse(BCD2Str(_data, _offset + 0, 9)).getTime() / 1000;
        
        String tmp = BCD2Str(_data, _offset + 9, 5);
        latitude = tmp.isEmpty() ? null : Double.parseDouble(tmp);
        tmp = BCD2Str(_data, _offset  + 14, 6);
        longitude = tmp.isEmpty() ? null : Double.parseDouble(tmp);
        tmp = BCD2Str(_data, _offset  + 20, 4);
        altitude = tmp.isEmpty() ? null : Float.parseFloat(tmp);
        tmp = BCD2Str(_data, _offset  + 24, 3);
        speed = tmp.isEmpty() ? null : Float.parseFloat(tmp);
        tmp = BCD2Str(_data, _offset  + 27, 3);
        course = tmp.isEmpty() ? null : Float.parseFloat(tmp);
        tmp = BCD2Str(_data, _offset  + 30, 1);
        gpsSatInView = tmp.isEmpty() ? null : Integer.parseInt(tmp);
        tmp = BCD2Str(_data, _offset  + 31, 1);
        glnSatInView = tmp.isEmpty() ? null : Integer.parseInt(tmp);        
        tmp = BCD2Str(_data, _offset  + 32, 1);
        satUsedOf = tmp.isEmpty() ? null : Integer.parseInt(tmp);
        tmp = BCD2Str(_data, _offset  + 33, 3);
        temp = tmp.isEmpty() ? null : Float.parseFloat(tmp);
        
        tmp = BCD2Str(_data, _offset  + 36, 1);
        if(!tmp.isEmpty()) {
            // The port byte is read as decimal text: for example, nibbles 0x0 0x3 give "03" = 3,
            // which sets both port1 and port2.
            int octet = Integer.parseInt(tmp);
            port1 = 0 != (octet & 0x01);
            port2 = 0 != (octet & 0x02); 
        } else {
            port1 = null;
            port2 = null;          
        }      
    }

    public Long getTimestamp() {
        return timestamp;
    }
    
    public Double getLatitude() {
        return latitude;
    }
    
    public Double getLongitude() {
        return longitude;
    }
    
    public Float getAltitude() {
        return altitude;
    }
    
    public Float getSpeed() {
        return speed;
    }
    
    public Float getCourse() {
        return course;
    }
    
    public Integer getGpsSatInView() {
        return gpsSatInView;
    }
    
    public Integer getGlnSatInView() {
        return glnSatInView;
    }
    
    public Integer getSatUsedOf() {
        return satUsedOf;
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
     * Each byte yields two characters, high nibble first, and nibble 0xF maps to a space, so
     * padding at either end falls away in trim. Example: 0x12 0x3F gives "123 " and then "123".
     */
    String BCD2Str(byte[] _data, int _offset, int _length) {
        StringBuilder result = new StringBuilder();
        
        for(int offset = 0; offset < _length; offset++) {
            // The mask is applied before the shift, so a negative byte still yields a value from 0
            // to 15.
            int bcd1 = (0x000000F0 & _data[_offset + offset]) >> 4;
            int bcd2 = (0x0000000F) & _data[_offset + offset];
            result.append(BCD_TABLE.substring(bcd1, bcd1 + 1)).append(BCD_TABLE.substring(bcd2, bcd2 + 1));        
        }
        
        return result.toString().trim();
    }   
}
