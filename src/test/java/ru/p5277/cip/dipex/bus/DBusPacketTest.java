/*
 * Checks that DBusPacket builds and parses bus frames laid out as source address, destination
 * address, function code, body and a trailing CRC. It covers activate and command bodies, init
 * requests and temperature events. It also covers the parser's refusals and the sequence numbers
 * that pair replies with requests.
 */
package ru.p5277.cip.dipex.bus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HexFormat;

import org.junit.jupiter.api.Test;

import ru.p5277.cip.dipex.bus.enums.EEventMeasureType;
import ru.p5277.cip.dipex.bus.enums.EFunctCode;
import ru.p5277.cip.dipex.bus.functions.DBusFunctActivate;
import ru.p5277.cip.dipex.bus.functions.DBusFunctCommand;
import ru.p5277.cip.dipex.bus.functions.DBusFunctEvent;
import ru.p5277.cip.dipex.bus.functions.DBusFunctIdent;
import ru.p5277.cip.dipex.bus.functions.DBusFunctStateReq;
import ru.p5277.cip.dipex.bus.functions.DBusFunctUnsupported;

class DBusPacketTest {

    static byte[] hex(String _hex) {
        // Spaces are stripped, so frames can be written grouped by field.
        return HexFormat.of().parseHex(_hex.replace(" ", ""));
    }

    /**
     * Activate frames carry the uid and init data after function 02. Command frames use function
     * 06 with the command byte, then the extra data.
     */
    @Test
    void buildsActivateAndCommandFrames() {
        // CRC bytes worked out by hand with the 1-Wire CRC-8 (poly 0x8C reflected, init 0).
        assertArrayEquals(hex("00 12 02 1122334455667788 AA BB 3B"),
                new DBusPacket(0x12, new DBusFunctActivate(0x1122334455667788L, new byte[] {(byte) 0xAA, (byte) 0xBB})).getData());
        // command 3 on channel 2 gives 0x23
        assertArrayEquals(hex("00 05 06 23 70 3C"), new DBusPacket(0x05, new DBusFunctCommand(3, 2, new byte[] {0x70})).getData());
    }

    @Test
    void parsesInitRequestAndEvents() throws Exception {
        // Function 01 carries a two-byte type id, one more byte and the eight-byte uid.
        DBusPacket init = new DBusPacket(hex("00 00 01 0102 03 1122334455667788 B6"), 0);
        DBusFunctIdent ident = (DBusFunctIdent) init.getFunction();
        assertEquals(0x0102, ident.getTypeId());
        assertEquals(0x1122334455667788L, ident.getUId());

        // Event body: uid, measure type 00 for TEMPERATURE and channel 01. The value follows as
        // whole byte 0x17 and hundredths byte 0x19, giving 23.25.
        DBusPacket event = new DBusPacket(hex("12 FF 07 1122334455667788 00 01 17 19 15"), 0);
        DBusFunctEvent e = (DBusFunctEvent) event.getFunction();
        assertEquals(0x12, event.getSrcAddr());
        assertEquals(0xFF, event.getDstAddr());
        assertEquals(0x1122334455667788L, e.getUId());
        assertEquals(EEventMeasureType.TEMPERATURE, e.getMeasureType());
        assertEquals(1, e.getChannelNum());
        assertEquals(23.25f, (Float) e.getValue(), 0.001f);
        // 0xB2 is 0x80 plus 50, so the minus flag in the hundredths byte turns 05 and 50 into
        // -5.5.
        DBusFunctEvent negative = (DBusFunctEvent) new DBusPacket(hex("12 FF 07 1122334455667788 00 01 05 B2 E7"), 0).getFunction();
        assertEquals(-5.5f, (Float) negative.getValue(), 0.001f);
    }

    @Test
    void parserRules() throws Exception {
        // 4F is this frame's right CRC, as the last lines show, so 4E is refused, and a three-byte
        // frame is refused as well.
        assertThrows(Exception.class, () -> new DBusPacket(hex("12 00 05 AB 4E"), 0));
        assertThrows(Exception.class, () -> new DBusPacket(hex("12 00 05"), 0));

        // An unknown function code such as 0x20 parses instead of throwing.
        DBusPacket unknown = new DBusPacket(hex("12 00 20 26"), 0);
        assertTrue(unknown.getFunction() instanceof DBusFunctUnsupported);
        assertEquals(EFunctCode._UNSUPPORTED, unknown.getFunction().getCode());

        // A request to node 0x12 and a reply from it both give 0x112, so the two can be paired. A
        // broadcast to 0xFF has no sequence number.
        assertEquals(0x112, new DBusPacket(0x12, new DBusFunctStateReq()).getSeqNum());
        assertEquals(0x112, new DBusPacket(hex("12 00 05 AB 4F"), 0).getSeqNum());
        assertNull(new DBusPacket(0xFF, new DBusFunctStateReq()).getSeqNum());
    }
}
