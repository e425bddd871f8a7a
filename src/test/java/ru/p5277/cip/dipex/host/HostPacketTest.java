/*
 * Checks HostPacket's requests to the host adapter and its parsing of the adapter's replies and
 * identity record. Each request opens with a function byte from F0 to F3. A reply opens with its
 * EHostCode and carries the rest as data.
 */
package ru.p5277.cip.dipex.host;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import c5277_interfaces.enums.ESerialParity;

import java.util.HexFormat;

import org.junit.jupiter.api.Test;

import ru.p5277.cip.dipex.host.enums.EHostCode;
import ru.p5277.cip.dipex.host.functions.HostFunctGetData;
import ru.p5277.cip.dipex.host.functions.HostFunctIdent;
import ru.p5277.cip.dipex.host.functions.HostFunctSendData;
import ru.p5277.cip.dipex.host.functions.HostFunctSetUart;
import ru.p5277.cip.dipex.host.functions.HostResponse;

class HostPacketTest {

    static byte[] hex(String _hex) {
        return HexFormat.of().parseHex(_hex.replace(" ", ""));
    }

    @Test
    void buildsHostRequests() throws Exception {
        // F0 asks for identity, F1 sets up the UART, F2 reads data and F3 sends the bytes that
        // follow it.
        assertArrayEquals(hex("F0 6469706578"), new HostPacket(new HostFunctIdent()).getData());
        // divider 1843200 / 9600 - 1 = 191, then 8N1
        assertArrayEquals(hex("F1 00 BF 06"), new HostPacket(new HostFunctSetUart(1843200, 9600, 8, 1, ESerialParity.NONE)).getData());
        // The no-argument form sends divider 0 and a zero settings byte.
        assertArrayEquals(hex("F1 00 00 00"), new HostPacket(new HostFunctSetUart()).getData());
        assertArrayEquals(hex("F2"), new HostPacket(new HostFunctGetData()).getData());
        assertArrayEquals(hex("F3 12 34"), new HostPacket(new HostFunctSendData(hex("12 34"))).getData());
    }

    @Test
    void setUartRejectsOutOfRangeParams() {
        // One bad field in a call is enough to throw, whatever the other fields hold.
        assertThrows(Exception.class, () -> new HostFunctSetUart(1843200, 2399, 8, 1, ESerialParity.NONE));
        assertThrows(Exception.class, () -> new HostFunctSetUart(1843200, 9600, 4, 1, ESerialParity.NONE));
        assertThrows(Exception.class, () -> new HostFunctSetUart(1843200, 9600, 8, 3, ESerialParity.NONE));
        assertThrows(Exception.class, () -> new HostFunctSetUart(1843200, 9600, 8, 1, ESerialParity.RESERVED));
    }

    @Test
    void parsesReply() throws Exception {
        // Byte 0 being 00 maps to RESP_OK, and everything after it is the data.
        HostResponse resp = (HostResponse) new HostPacket(hex("00 AA BB"), 0).getFunction();
        assertEquals(EHostCode.RESP_OK, resp.getCode());
        assertArrayEquals(hex("AA BB"), resp.getData());
    }

    @Test
    void identDataReadsTheAdaptersIdentity() {
        // A five-byte signature, type id 0x0102, firmware byte 03, then the eight-byte uid.
        IdentData ident = new IdentData(hex("4449504558 0102 03 1122334455667788"), 0);
        assertTrue(ident.isEqual());
        assertEquals(0x0102, ident.getDeviceTypeId());
        assertEquals(3, ident.getFwVersion());
        assertEquals(0x1122334455667788L, ident.getUId());

        // isEqual fails on one changed signature byte and on one extra byte after the uid, so the
        // length must match exactly.
        assertFalse(new IdentData(hex("4449504559 0102 03 1122334455667788"), 0).isEqual());
        assertFalse(new IdentData(hex("4449504558 0102 03 1122334455667788 00"), 0).isEqual());
    }
}
