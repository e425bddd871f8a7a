/*
 * Parses each non-blank line of standard input as a hex bus frame and passes it to
 * Gateway.receive, which runs it through the gateway's DBus with the shared adapter and handler
 * and sends back any reply frame. The handler's attach builds, initialises and records a Device
 * for each node the bus reports. The final loop therefore reaches only nodes whose init requests
 * arrived before input ended. Every outgoing request ends at the Adapter, which prints it.
 */
import c5277_interfaces.GatewayHandler;
import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.PnPInfo;
import c5277_interfaces.Utils;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.EParamType;
import c5277_interfaces.instances.Instance;
import c5277_interfaces.interfaces.Interface;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;

import ru.p5277.cip.dipex.bus.DBusDevice;
import ru.p5277.cip.dipex.bus.DBusGateway;
import ru.p5277.cip.dipex.bus.DBusPacket;
import ru.p5277.cip.dipex.host.enums.EHostCode;

/**
 * Plays the controller platform's part for one DIPEX gateway: reads the bus frames the host adapter
 * received, as hex, one per line, from standard input, hands each to the gateway, then asks every
 * attached device for its state and turns its channel 1 on.
 */
public class Example {

    /**
     * Stands in for the DIPEX host adapter device: prints each outgoing host request and answers
     * RESP_OK.
     */
    static class Adapter extends Interface {
        /**
         * Ignores _respLength and _flag, so every request gets the same one-byte reply and gateway
         * sends succeed on their first try.
         */
        @Override
        public Packet communicate(Packet _packet, int _respLength, boolean _flag) {
            byte[] data = _packet.getData();
            System.out.println("to adapter: " + Utils.Bytes2Hex(data, 0, data.length));
            return new Packet(new byte[] {(byte) EHostCode.RESP_OK.getId()}, 1);
        }

        /**
         * Drops the timeout and answers exactly as the untimed form does.
         */
        @Override
        public Packet communicate(Packet _packet, int _respLength, int _timeout, boolean _flag) {
            return communicate(_packet, _respLength, _flag);
        }
    }

    static class Gateway extends DBusGateway {
        Gateway(LogHandler _log) {
            super(_log, 0);
        }

        /**
         * Runs a received frame through the DBus with the inherited interface and handler. exec
         * gives null when nothing needs answering, such as a node's state reply. Otherwise it
         * gives a frame such as an activation, which goes back out through send.
         */
        void receive(DBusPacket _frame) {
            DBusPacket resp = dbus.exec(iface, _frame, handler);
            if (null != resp) {
                send(resp);
            }
        }
    }

    static class Device extends DBusDevice {
        Device(LogHandler _log) {
            super(_log, null, 0);
        }

        /**
         * These bytes follow the uid in this device's activation frame.
         */
        @Override
        public byte[] getInitData() {
            return new byte[] {0x01};
        }
    }

    public static void main(String[] _args) throws Exception {
        LogHandler log = (_type, _tag, _text) -> System.out.println(_type + " " + _tag + ": " + _text);
        Adapter adapter = new Adapter();
        Gateway gateway = new Gateway(log);
        ArrayList<Device> devices = new ArrayList<>();
        GatewayHandler handler = new GatewayHandler() {
            // Called for a node newly reported on the bus. Returning the device rather than null
            // lets the node be activated instead of deactivated.
            @Override
            public Instance attach(PnPInfo _pnpInfo) {
                Device device = new Device(log);
                HashMap<Integer, String> params = new HashMap<>();
                params.put(EParamType.UID.getId(), _pnpInfo.getUId());
                // The device takes the node's uid and sends its requests through the same gateway
                // and adapter.
                device.init(gateway, adapter, params);
                devices.add(device);
                return device;
            }

            @Override
            public void event(Instance _instance, Packet _packet) {
                // A DBusPacket or null goes through String.valueOf, and any other packet is
                // printed as hex of its whole data.
                String text = null == _packet || _packet instanceof DBusPacket ? String.valueOf(_packet)
                        : Utils.Bytes2Hex(_packet.getData(), 0, _packet.getData().length);
                System.out.println("event from " + _instance.getUId() + ": " + text);
            }
        };
        HashMap<Integer, String> params = new HashMap<>();
        params.put(EParamType.UID.getId(), "00000000000000A0");
        // No parent gateway is passed, and the handler given here is the one receive hands to DBus
        // for every frame.
        gateway.init(null, handler, adapter, params);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (null != (line = in.readLine())) {
            if (line.isBlank()) {
                continue;
            }
            try {
                // A frame with a wrong CRC or too few bytes makes the DBusPacket constructor
                // throw. The catch reports it and reading goes on with the next line.
                gateway.receive(new DBusPacket(HexFormat.of().parseHex(line.trim()), 0));
            } catch (Exception ex) {
                System.out.println("bad frame " + line.trim() + ": " + ex.getMessage());
            }
        }
        // Runs only once standard input is closed, on the devices attached while reading; channel
        // numbers start at 1.
        for (Device device : devices) {
            System.out.println(device.getUId() + " inquire: " + device.inquire(null, null));
            System.out.println(device.getUId() + " exec TURN_ON 1: " + device.exec(ECommandType.TURN_ON, 1, null));
        }
    }
}
