/*
 * Drives DBus as the platform does, feeding parsed frames to the gateway's DBus and checking the
 * reply it returns and what reaches the handler. The handler attaches a fake device for each new
 * node unless attachAny is cleared. It records every event it gets in events. The last test checks
 * DBus.getAddr's address pool on its own.
 */
package ru.p5277.cip.dipex.bus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static ru.p5277.cip.dipex.bus.DBusPacketTest.hex;

import c5277_interfaces.GatewayHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.PnPInfo;
import c5277_interfaces.instances.Instance;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class DBusTest {
    final Fakes.Adapter adapter = new Fakes.Adapter();
    final Fakes.Gateway gateway = new Fakes.Gateway();
    final ArrayList<Object[]> events = new ArrayList<>();
    /**
     * Cleared to make attach refuse the node.
     */
    boolean attachAny = true;

    final GatewayHandler handler = new GatewayHandler() {
        @Override
        public Instance attach(PnPInfo _pnpInfo) {
            if (!attachAny) {
                return null;
            }
            // The device gets the node's uid from the PnP info.
            Fakes.Device device = new Fakes.Device();
            device.init(gateway, adapter, Fakes.uidParams(_pnpInfo.getUId()));
            return device;
        }

        @Override
        public void event(Instance _instance, Packet _packet) {
            events.add(new Object[] {_instance, _packet});
        }
    };

    DBusTest() {
        gateway.init(null, handler, adapter, Fakes.uidParams("00000000000000A0"));
    }

    DBusPacket exec(String _frame) throws Exception {
        // as the platform joins it: the frame goes to the gateway's DBus with the gateway's handler
        return gateway.getDBus().exec(adapter, new DBusPacket(hex(_frame), 0), gateway.handler);
    }

    @Test
    void initRequestOfNewNodeIsActivated() throws Exception {
        // An init request from an unknown uid is answered with activate, giving the node address
        // 01 and the device's init data.
        DBusPacket resp = exec("00 00 01 0102 03 1122334455667788 B6");
        assertArrayEquals(hex("00 01 02 1122334455667788 0102 36"), resp.getData());
        assertEquals("1122334455667788", gateway.getDBus().getInstance(0x1122334455667788L).getUId());
    }

    @Test
    void initRequestNotAttachedIsDeactivated() throws Exception {
        attachAny = false;
        // A node the handler refuses gets function 03 with its uid and no init data.
        assertArrayEquals(hex("00 01 03 1122334455667788 40"), exec("00 00 01 0102 03 1122334455667788 B6").getData());
    }

    @Test
    void stateRepliesAndBroadcastEventsReachTheChild() throws Exception {
        exec("00 00 01 0102 03 1122334455667788 B6");
        Instance child = gateway.getDBus().getInstance(0x1122334455667788L);

        // A state reply from node 01 needs no answer, so exec gives null. The body goes to the
        // handler together with the child.
        assertNull(exec("01 00 05 AB FF"));
        assertSame(child, events.get(0)[0]);
        assertArrayEquals(hex("AB"), ((Packet) events.get(0)[1]).getData());

        // An event broadcast to FF with the child's uid reaches it, while the same event addressed
        // to 00 does not.
        exec("01 FF 07 1122334455667788 00 01 17 19 44");
        assertEquals(2, events.size());
        assertSame(child, events.get(1)[0]);
        exec("01 00 07 1122334455667788 00 01 17 19 CA");
        assertEquals(2, events.size());
    }

    @Test
    void getAddrKeepsKnownTakesFreeAndRunsOut() {
        DBus dbus = new DBus(gateway);
        // A free preferred address is granted, and a uid already holding one keeps it whatever it
        // asks for.
        assertEquals(5, dbus.getAddr(5, 100));
        assertEquals(5, dbus.getAddr(9, 100));
        // With 0 or a taken preference, the lowest free address is given: 1, then 2.
        assertEquals(1, dbus.getAddr(0, 101));
        assertEquals(2, dbus.getAddr(5, 102));
        for (long uid = 103; uid < 103 + 251; uid++) {
            dbus.getAddr(0, uid);
        }
        // After 254 distinct uids have asked, a new uid gets -1.
        assertEquals(-1, dbus.getAddr(0, 999));
    }
}
