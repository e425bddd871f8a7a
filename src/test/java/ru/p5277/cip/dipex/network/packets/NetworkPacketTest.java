/*
 * Checks NetworkPacket's framing, each body type it parses and the two communicate bodies it
 * builds. A frame is a zero byte, an EBridgeFunction code, a two-byte sequence number high byte
 * first, the body and a CRC over everything before it. parse builds received frames that way, so
 * tests give only header and body. Info fields use nibbles where E marks the decimal point, D a
 * minus sign and F padding.
 */
package ru.p5277.cip.dipex.network.packets;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import c5277_interfaces.Packet;
import c5277_interfaces.Utils;
import c5277_interfaces.enums.ESerialParity;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

import ru.p5277.cip.dipex.bus.enums.EBridgeFunction;

class NetworkPacketTest {
    /**
     * IMSI in eight bytes and IMEI in nine, both padded with F nibbles. Then the GPRS and GNSS
     * periods follow as 012C = 300 and 003C = 60.
     */
    static final String IMSI_IMEI_PERIODS = "250991234567890F 356938035643809FFF 012C 003C";
    /**
     * BCD: 2026-12-17 12:30:45.000, 55.7558, 37.6173, -12.5 m, 10.5, 270, 8, 5 and 10 satellites,
     * -5.25 degrees, both ports on.
     */
    static final String GNSS_RECORD = "20261217123045E000 55E7558FFF 37E6173FFFFF D12E5FFF 10E5FF 270FFF 08 05 10 D5E25F 03";

    static byte[] hex(String _hex) {
        return HexFormat.of().parseHex(_hex.replace(" ", ""));
    }

    /**
     * A received frame: the header and body given, the CRC appended.
     */
    static NetworkPacket parse(String _hex) throws Exception {
        // The appended 00 makes room for the CRC, which is computed over every byte before it.
        byte[] frame = hex(_hex + "00");
        frame[frame.length - 1] = Utils.CRC81w(frame, 0, frame.length - 1);
        // The Packet gets the full length, so the CRC is the last byte parsed.
        return new NetworkPacket(new Packet(frame, frame.length));
    }

    @Test
    void parsesHello() throws Exception {
        // Function 0x20, sequence 1, then type id, firmware byte and uid, with the remaining bytes
        // as info data.
        NetworkPacket packet = parse("00 20 0001 0102 03 1122334455667788 AABB");
        SendInfoBody body = (SendInfoBody) packet.getBody();
        assertEquals(1, packet.getSeqNum());
        assertEquals(0x0102, body.getDeviceTypeId());
        assertEquals(3, body.getFwVersion());
        assertArrayEquals(hex("1122334455667788"), body.getUId());
        assertArrayEquals(hex("AABB"), body.getInfoData());
    }

    @Test
    void parsesInfoWithoutGnssRecord() throws Exception {
        // After the periods comes 00 for no GNSS record and 03 for both ports on. The temperature
        // 19 85 reads as 25 and 5 hundredths with 0x80 as minus: -25.05.
        String body = IMSI_IMEI_PERIODS + " 00 03 1985";
        InfoBody info = (InfoBody) parse("00 03 0002 " + body).getBody();
        // InfoPacket reads the same body without a frame around it and must agree field by field.
        InfoPacket infoPacket = new InfoPacket(hex(body));
        for (Object[] read : new Object[][] {
                {info.getIMSI(), info.getIMEI(), info.getGprsPeriod(), info.getGnssPeriod(), info.getPort1(), info.getPort2(), info.getTemp()},
                {infoPacket.getIMSI(), infoPacket.getIMEI(), infoPacket.getGprsPeriod(), infoPacket.getGnssPeriod(),
                        infoPacket.getPort1(), infoPacket.getPort2(), infoPacket.getTemp()}}) {
            assertArrayEquals(new Object[] {250991234567890L, 356938035643809L, 300, 60, true, true, -25.05f}, read);
        }
        assertNull(info.getGnssRecord());
    }

    @Test
    void parsesInfoWithGnssRecord() throws Exception {
        // With flag 01 the ports and temperature come at the end of the record instead, the
        // temperature as D5E25F.
        InfoBody info = (InfoBody) parse("00 03 0002 " + IMSI_IMEI_PERIODS + " 01 " + GNSS_RECORD).getBody();
        GNSS_Record record = info.getGnssRecord();
        // The record's date and time are read in the system default zone, so the expected epoch
        // seconds use that zone too.
        assertEquals(LocalDateTime.of(2026, 12, 17, 12, 30, 45).atZone(ZoneId.systemDefault()).toEpochSecond(), record.getTimestamp());
        assertEquals(55.7558, record.getLatitude());
        assertEquals(37.6173, record.getLongitude());
        assertEquals(-12.5f, record.getAltitude());
        assertEquals(10.5f, record.getSpeed());
        assertEquals(270f, record.getCourse());
        assertArrayEquals(new Integer[] {8, 5, 10}, new Integer[] {record.getGpsSatInView(), record.getGlnSatInView(), record.getSatUsedOf()});
        assertEquals(-5.25f, info.getTemp());
        assertTrue(info.getPort1() && info.getPort2());
    }

    @Test
    void parsesAcksAndOk() throws Exception {
        // In 0x8005 the top bit set means the buffer is not empty, and the rest gives 5 lost
        // bytes.
        AsyncCommunicateBody async = (AsyncCommunicateBody) parse("00 24 0003 8005 AABB").getBody();
        assertFalse(async.bufferIsEmpty());
        assertEquals(5, async.getLostBytes());
        assertArrayEquals(hex("AABB"), async.getData());

        assertArrayEquals(hex("AABBCC"), ((SyncCommunicateAckBody) parse("00 27 0004 AABBCC").getBody()).getData());

        // A frame of only the header, function 0x00, has no body.
        NetworkPacket ok = parse("00 00 0007");
        assertEquals(EBridgeFunction.GPRS_OK, ok.getEbr());
        assertEquals(7, ok.getSeqNum());
        assertNull(ok.getBody());
    }

    @Test
    void rejectsBadFrames() {
        // The CRC position holds a literal 00 instead of the computed CRC. The next frames start
        // with 01 rather than 00, or use function 0x30.
        assertThrows(Exception.class, () -> new NetworkPacket(new Packet(hex("00 00 0007 00"), 5)));
        assertThrows(Exception.class, () -> parse("01 00 0007"));
        assertThrows(Exception.class, () -> parse("00 30 0007"));
    }

    @Test
    void buildsCommunicatePackets() {
        // Sequence 300 goes out as 012C. false with 300 lost bytes becomes 0x8000 | 0x012C = 812C.
        NetworkPacket async = new NetworkPacket(EBridgeFunction.GPRS_ASYNC_COMMUNICATE, 300, new AsyncCommunicateBody(false, 300, hex("AABB")));
        async.buildData();
        // CRC worked out by hand with the 1-Wire CRC-8
        assertArrayEquals(hex("00 23 012C 812C AABB 24"), async.getData());

        UARTParamsBody uart = new UARTParamsBody(UARTParamsBody.IFACE_TYPE_ID_UART, 0, 1843200, 9600, 8, 1, ESerialParity.NONE);
        // Function 0x26 and sequence 1 come first, then the UART settings, the two timeouts as 64
        // and 0A and the data.
        NetworkPacket sync = new NetworkPacket(EBridgeFunction.GPRS_SYNC_COMMUNICATE, 1, new SyncCommunicateBody(uart, 100, 10, hex("55")));
        sync.buildData();
        // divider 1843200 / 9600 = 192 as 0x00 0xC0, then 8N1, the timeouts and the data
        assertArrayEquals(hex("00 26 0001 0C 00 00C0 06 64 0A 55 97"), sync.getData());
    }
}
