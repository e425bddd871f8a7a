/*
 * Checks DBusGateway's sending, its matching of replies to requests and its registration under a
 * parent gateway. It uses a fake adapter that replies from a queue of one-byte codes.
 */
package ru.p5277.cip.dipex.bus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static ru.p5277.cip.dipex.bus.DBusPacketTest.hex;

import c5277_interfaces.enums.EProcResult;

import org.junit.jupiter.api.Test;

import ru.p5277.cip.dipex.bus.functions.DBusFunctStateReq;
import ru.p5277.cip.dipex.bus.functions.DBusFunctStateResp;
import ru.p5277.cip.dipex.host.enums.EHostCode;

class DBusGatewayTest {
    final Fakes.Adapter adapter = new Fakes.Adapter();
    final Fakes.Gateway gateway = new Fakes.Gateway();

    DBusGatewayTest() {
        gateway.init(null, null, adapter, Fakes.uidParams("00000000000000A0"));
    }

    @Test
    void sendPrefixesSndDataAndRetriesWhileBusy() {
        adapter.replies.add(EHostCode.RESP_BUSY.getId());
        adapter.replies.add(EHostCode.RESP_BUSY.getId());
        // Each BUSY reply makes send repeat the same request. The empty queue then gives 0, which
        // parses as RESP_OK.
        assertEquals(EProcResult.OK, gateway.send(new DBusPacket(0x01, new DBusFunctStateReq())));
        assertEquals(3, adapter.sent.size());
        assertArrayEquals(hex("F3 00 01 04 A5"), adapter.sent.get(2));

        adapter.replies.add(EHostCode.RESP_INVALID.getId());
        // RESP_INVALID from the adapter comes back as INVALID_DATA.
        assertEquals(EProcResult.INVALID_DATA, gateway.send(new DBusPacket(0x01, new DBusFunctStateReq())));
    }

    @Test
    void communicateReturnsTheReplyWithTheRequestsSeqNum() throws Exception {
        DBusPacket reply = Fakes.received(hex("12 00 05 AB 4F"), EProcResult.PARTIAL);
        // The receiver yields the reply only for sequence number 0x112, which the request to node
        // 0x12 carries. A reply marked PARTIAL is still returned and parsed.
        gateway.receiver = (_seqNum, _timeout) -> Integer.valueOf(0x112).equals(_seqNum) ? reply : null;
        DBusFunctStateResp resp = (DBusFunctStateResp) gateway.communicate(new DBusPacket(0x12, new DBusFunctStateReq()));
        assertArrayEquals(hex("AB"), resp.getBody());
    }

    @Test
    void initUnderGatewayTakesAnAddressAndActivates() {
        Fakes.Gateway child = new Fakes.Gateway();
        // The child has its own adapter, yet its activation goes out through the parent's.
        assertEquals(EProcResult.OK, child.init(gateway, null, new Fakes.Adapter(), Fakes.uidParams("00000000000000B0")));
        assertSame(child, gateway.getDBus().getInstance(0xB0));
        // The child's uid already holds address 1, so a request with no preferred address returns
        // that one.
        assertEquals(1, gateway.getDBus().getAddr(0, 0xB0));
        assertArrayEquals(hex("F3 00 01 02 00000000000000B0 AD"), adapter.sent.get(0));
    }
}
