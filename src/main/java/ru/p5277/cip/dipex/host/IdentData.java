/*
 * Checks whether a reply payload is a device identification and, if it is, extracts its fields.
 * The payload must be exactly 16 bytes from the offset: the ASCII marker "DIPEX", a big-endian
 * 16-bit device type, one firmware byte and an 8-byte big-endian uid. A mismatch or any exception
 * leaves isEqual false and the numbers at zero, which toString reports as "[NOT EQUAL]".
 */
package ru.p5277.cip.dipex.host;

import c5277_interfaces.Utils;

import java.nio.ByteBuffer;

public class IdentData {
    
    private boolean isEqual = false;
    private int device_type_id, fwVersion;
    private long uid;
    
    public IdentData(byte[] l_data, int l_offset) {
        try {
            byte[] phrase = "DIPEX".getBytes("ASCII");
            // 11 counts the type (2), firmware (1) and uid (8) bytes that follow the 5-byte
            // marker, so one extra or missing byte rejects the payload.
            if(11 + phrase.length != l_data.length - l_offset)
                return;
            
            boolean phraseFound = true;
            for(int pos = 0; pos < phrase.length; pos++) {
                if(l_data[l_offset + pos] != phrase[pos]) {
                    phraseFound = false;
                    break;
                }
            }

            if(phraseFound) {
                // Example: bytes 0x01 0x2C give 256*1 + 44 = 300.
                device_type_id = 256 * (l_data[l_offset + phrase.length + 0] & 0xFF) +
                                        (l_data[l_offset + phrase.length + 1] & 0xFF);
                fwVersion =     l_data[l_offset + phrase.length + 2] & 0xFF;
                
                // A new ByteBuffer is big-endian, so the first of the eight copied bytes becomes
                // the most significant byte of uid.
                ByteBuffer bb = ByteBuffer.allocate(8);
                bb.put(l_data, l_offset + phrase.length + 3, 8);
                bb.flip();
                uid = bb.getLong();
                
                isEqual = true;
            }
        } catch (Exception e) {
            ;
        }
    }
    
    public boolean isEqual() {
        return isEqual;
    }
    
    public int getDeviceTypeId() {
        return device_type_id;
    }
    
    public int getFwVersion() {
        return fwVersion;
    }
    
    public long getUId() {
        return uid;
    }
    
    @Override
    public String toString() {
        return isEqual ? "type_id:0x" + Utils.Short2Hex(device_type_id) + ", fw:0x" + Utils.Byte2Hex(fwVersion) + ", uid:0x" + Utils.Long2Hex(uid)
                : "[NOT EQUAL]";
    }
}
