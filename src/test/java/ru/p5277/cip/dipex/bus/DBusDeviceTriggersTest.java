/*
 * Checks how a DBusDevice reads and writes a node's trigger table in chunks. The constructor
 * routes the fake adapter's timed requests to answer, which plays the node. answer serves DOWNLOAD
 * requests from table and takes each reply's response code from codes. Tests steer retries by
 * queueing codes and by setting extraBytes. The last test checks the DBusFunctTriggersSet
 * encodings against DBusFunctTriggersResp without any bus traffic.
 */
package ru.p5277.cip.dipex.bus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import c5277_interfaces.Packet;
import c5277_interfaces.Utils;
import c5277_interfaces.enums.EProcResult;

import java.util.ArrayDeque;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import ru.p5277.cip.dipex.bus.enums.ERespCode;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersResp;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersSet;

class DBusDeviceTriggersTest {
    final Fakes.Adapter adapter = new Fakes.Adapter();
    final Fakes.Device device = new Fakes.Device();
    /**
     * The node's trigger table and the response codes it gives, OK once the queue is empty.
     */
    final byte[] table = new byte[300];
    final ArrayDeque<ERespCode> codes = new ArrayDeque<>();
    /**
     * Added to each DOWNLOAD reply beyond the length asked, to make a reply longer than requested.
     */
    int extraBytes = 0;

    DBusDeviceTriggersTest() {
        Fakes.Gateway gateway = new Fakes.Gateway();
        gateway.init(null, null, adapter, Fakes.uidParams("00000000000000A0"));
        device.init(gateway, adapter, Fakes.uidParams("1122334455667788"));
        // Drops the activation frame sent by init, so each test counts only its own requests.
        adapter.sent.clear();
        adapter.node = this::answer;
        for (int i = 0; i < table.length; i++) {
            // Byte i is i * 7 cut to 8 bits, so a chunk taken from the wrong offset would not
            // match.
            table[i] = (byte) (i * 7);
        }
    }

    /**
     * Answers a request as a bus node would, with a CODE_RESP frame: DOWNLOAD gets its part of the
     * table.
     */
    Packet answer(DBusPacket _request) {
        byte[] req = _request.getData();
        byte[] body = new byte[0];
        // Byte 2 of a request is its function. For DOWNLOAD, bytes 3 and 4 give the offset high
        // byte first and byte 5 the length, so 01 00 2C serves table bytes 256 to 299.
        if (0x0A == req[2]) {
            int offset = (req[3] & 0xFF) * 256 + (req[4] & 0xFF);
            body = Arrays.copyOfRange(table, offset, offset + (req[5] & 0xFF) + extraBytes);
        }
        byte[] frame = new byte[5 + body.length];
        // The reply comes from the node the request went to and goes back to address 0, with
        // function 0x7F and the code in byte 3.
        frame[0] = req[1];
        frame[2] = 0x7F;
        frame[3] = (byte) (codes.isEmpty() ? ERespCode.OK : codes.poll()).getId();
        System.arraycopy(body, 0, frame, 4, body.length);
        // The CRC covers every byte before it, which the DBusPacket parser checks.
        frame[frame.length - 1] = Utils.CRC81w(frame, 0, frame.length - 1);
        return Fakes.received(frame, EProcResult.OK);
    }

    @Test
    void getTriggersReadsTheTableInChunks() throws Exception {
        // 300 bytes are asked as 128 from offset 0, 128 from 128 and the remaining 44 from 256.
        DBusFunctTriggersResp resp = device.getTriggers(300);
        assertArrayEquals(table, resp.getBody());
        assertEquals(3, adapter.sent.size());
        int[][] asked = {{0x00, 0x00, 0x80}, {0x00, 0x80, 0x80}, {0x01, 0x00, 44}};
        for (int i = 0; i < 3; i++) {
            byte[] req = adapter.sent.get(i);
            assertArrayEquals(asked[i], new int[] {req[3] & 0xFF, req[4] & 0xFF, req[5] & 0xFF});
        }
    }

    @Test
    void getTriggersGivesUpOnAFailingChunk() throws Exception {
        // With every reply one byte longer than asked, the single 10-byte chunk is requested four
        // times before null is returned.
        extraBytes = 1;
        assertNull(device.getTriggers(10));
        assertEquals(4, adapter.sent.size());

        extraBytes = 0;
        adapter.sent.clear();
        // Four INVALID_DATA codes fail the chunk's four requests in the same way.
        codes.addAll(Arrays.asList(ERespCode.INVALID_DATA, ERespCode.INVALID_DATA, ERespCode.INVALID_DATA, ERespCode.INVALID_DATA));
        assertNull(device.getTriggers(10));
        assertEquals(4, adapter.sent.size());

        adapter.sent.clear();
        // Zero bytes need no chunk, so nothing is sent.
        device.getTriggers(0);
        assertEquals(0, adapter.sent.size());
    }

    @Test
    void setTriggersSendsBlocksOf128TheLastFlagged() throws Exception {
        DBusFunctTriggersSet set = new DBusFunctTriggersSet(300);
        // 300 bytes go out as blocks of 128, 128 and 44.
        assertEquals(EProcResult.OK, device.setTriggers(set));
        assertEquals(3, adapter.sent.size());
        byte[] last = adapter.sent.get(2);
        // Source and destination, the four header bytes checked below, 44 data bytes and the CRC.
        assertEquals(2 + 4 + 44 + 1, last.length);
        // UPLOAD in its extended form, block 2 flagged last, 44 bytes
        assertArrayEquals(new byte[] {(byte) 0x88, 0x06, (byte) 0x82, 44}, Arrays.copyOfRange(last, 2, 6));
    }

    @Test
    void setTriggersRetriesWhileBusyThenRejects() throws Exception {
        codes.addAll(Arrays.asList(ERespCode.BUSY, ERespCode.BUSY));
        // Two BUSY replies, then OK from the empty queue, give three sends and OK.
        assertEquals(EProcResult.OK, device.setTriggers(new DBusFunctTriggersSet(10)));
        assertEquals(3, adapter.sent.size());

        codes.addAll(Arrays.asList(ERespCode.BUSY, ERespCode.BUSY, ERespCode.BUSY, ERespCode.BUSY));
        // Four BUSY replies in a row make the set give up with REJECTED.
        assertEquals(EProcResult.REJECTED, device.setTriggers(new DBusFunctTriggersSet(10)));
    }

    @Test
    void tableValuesReadBackAsPut() throws Exception {
        // 17 bytes hold one, two and eight bytes for the plain values, then two per Sdnf value
        // starting at offset 11.
        DBusFunctTriggersSet set = new DBusFunctTriggersSet(17);
        set.putByte((byte) 0x7A);
        set.putShort(0x1234);
        set.putLong(0x1122334455667788L);
        // Sdnf puts the whole part in one byte and the hundredths in the next, with 0x80 added to
        // the second byte for a negative value. null is written as FF FF.
        set.putSdnf(12.345f);
        set.putSdnf(-1.5f);
        set.putSdnf(null);
        // 12.345 rounds half-up to 12.35, written as 12 and 35
        assertArrayEquals(new byte[] {12, 35, 1, (byte) (50 | 0x80), (byte) 0xFF, (byte) 0xFF}, Arrays.copyOfRange(set.getData(), 11, 17));

        // Reads back from offset 0 in the order the values were put.
        DBusFunctTriggersResp resp = new DBusFunctTriggersResp(set.getData(), 0, 17);
        assertEquals(0x7A, resp.getByte());
        assertEquals(0x1234, resp.getShort());
        assertEquals(0x1122334455667788L, resp.getLong());
        assertEquals(12.35f, resp.getSdnf(), 0.001f);
        assertEquals(-1.5f, resp.getSdnf(), 0.001f);
        assertNull(resp.getSdnf());

        DBusFunctTriggersSet other = new DBusFunctTriggersSet(2);
        other.putSdnf(20.999f);
        // 20.999 rounds to 21.00, carrying into the whole part.
        assertArrayEquals(new byte[] {21, 0}, other.getData());
        // 256 and -256 throw because their whole part does not fit one byte.
        assertThrows(Exception.class, () -> other.putSdnf(256f));
        assertThrows(Exception.class, () -> other.putSdnf(-256f));
    }
}
