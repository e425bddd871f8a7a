package ru.p5277.cip.dipex.bus;

import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.EParamType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.interfaces.Interface;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Function;

/**
 * Small fakes for the platform's side: the host adapter's interface, a gateway and a device.
 */
class Fakes {
    static final LogHandler LOG = (_type, _tag, _text) -> {
    };

    /**
     * Records what is sent. Host requests get the queued one-byte replies, RESP_OK once the queue
     * is empty; bus requests with a timeout are answered by the node.
     */
    static class Adapter extends Interface {
        final ArrayList<byte[]> sent = new ArrayList<>();
        final ArrayDeque<Integer> replies = new ArrayDeque<>();
        Function<DBusPacket, Packet> node = null;

        @Override
        public Packet communicate(Packet _packet, int _respLength, boolean _flag) {
            sent.add(_packet.getData());
            Integer code = replies.poll();
            return new Packet(new byte[] {(byte) (null == code ? 0 : code)}, 1);
        }

        @Override
        public Packet communicate(Packet _packet, int _respLength, int _timeout, boolean _flag) {
            sent.add(_packet.getData());
            return node.apply((DBusPacket) _packet);
        }
    }

    static class Gateway extends DBusGateway {
        Gateway() {
            super(LOG, 0);
        }
    }

    static class Device extends DBusDevice {
        Device() {
            super(LOG, null, 0);
        }

        @Override
        public byte[] getInitData() {
            return new byte[] {0x01, 0x02};
        }
    }

    static HashMap<Integer, String> uidParams(String _uid) {
        HashMap<Integer, String> params = new HashMap<>();
        params.put(EParamType.UID.getId(), _uid);
        return params;
    }

    /**
     * A received frame as the platform's interface hands it on, with its result.
     */
    static DBusPacket received(byte[] _frame, EProcResult _result) {
        try {
            return new DBusPacket(_frame, 0) {
                {
                    result = _result;
                }
            };
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }
    }
}
