/*
 * Gateway instance that owns a DBus for the devices and nested gateways below it and carries their
 * frames to the host interface. Each frame is prefixed with the SND_DATA host code, and the host
 * answers with a single status byte. BUSY answers are polled again. send only checks that status.
 * communicate also waits on receiver for the reply matching the packet's sequence number. A
 * gateway whose parent is another DBusGateway registers on the parent's bus and activates through
 * it, as a device does. A gateway under a controller skips that step.
 */
package ru.p5277.cip.dipex.bus;

import c5277_interfaces.DeviceInfo;
import c5277_interfaces.GatewayHandler;
import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EParamType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.events.Event;
import c5277_interfaces.instances.ControllerInstance;
import c5277_interfaces.instances.GatewayInstance;
import c5277_interfaces.instances.Instance;
import c5277_interfaces.interfaces.Interface;
import c5277_interfaces.listeners.InterfaceReceiver;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.p5277.cip.dipex.bus.functions.DBusFunctActivate;
import ru.p5277.cip.dipex.bus.functions.DBusFunction;
import ru.p5277.cip.dipex.host.enums.EHostCode;

public abstract class DBusGateway extends GatewayInstance {
    protected ControllerInstance ci = null;
    protected InterfaceReceiver receiver = null;
    /**
     * Shared flag for subclasses; this class never reads it or writes it.
     */
    protected AtomicBoolean receiverLock = new AtomicBoolean(false);
    /**
     * Children of this gateway are registered on this bus; a nested gateway registers itself on
     * its parent's bus instead.
     */
    protected DBus dbus = new DBus(this);
    protected DBusGateway gw = null;
    protected Integer addr = null;
    protected GatewayHandler handler;

    public DBusGateway(LogHandler _log, long _timeDelta) {
        super(_log, _timeDelta);
    }

    /**
     * Without a parent gateway the result stays OK and nothing is sent; enabled is set here only
     * for a nested gateway. A missing UID or non-hex UID gives FAULT for a nested gateway only.
     */
    @Override
    public EProcResult init(Instance _parentInstance, GatewayHandler _handler, Interface _iface, HashMap<Integer, String> _params) {
        super.init(_parentInstance, _handler, _iface, _params);
        handler = _handler;
        EProcResult result = EProcResult.OK;
        long timestamp;
        if (null != _parentInstance) {
            if (_parentInstance instanceof ControllerInstance) {
                ci = (ControllerInstance) _parentInstance;
            } else if (_parentInstance instanceof GatewayInstance) {
                // Any GatewayInstance parent is cast to DBusGateway, because its bus and send
                // method are needed.
                gw = (DBusGateway) _parentInstance;
            }
        }
        try {
            addr = Integer.parseInt(_iface.getParams().get(EParamType.BUS_ADDR.getId()));
        } catch (Exception ex) {
            addr = 0;
        }

        try {
            uid = _params.get(EParamType.UID.getId());
            if (null != gw) {
                long luid = Long.parseLong(uid, 16);
                addr = gw.getDBus().getAddr(addr, luid);
                gw.getDBus().putInstance(this, luid);
                timestamp = System.currentTimeMillis();
                // retry activation while the host reports busy, for up to a second
                do {
                    result = gw.send(new DBusPacket(addr, new DBusFunctActivate(luid, getInitData())));
                } while ((EProcResult.BUSY == result) && (System.currentTimeMillis() - timestamp < 1000));
                enabled.set(EProcResult.OK == result);
            }
        } catch (Exception ex) {
            result = EProcResult.FAULT;
        }
        return result;
    }

    /**
     * Returns OK only when the host answers RESP_OK. It does not wait for the device's own reply.
     * Another status byte or a failed exchange gives INVALID_DATA.
     */
    public EProcResult send(DBusPacket _packet) {
        EProcResult result = EProcResult.INVALID_DATA;
        log(ELogType.DBG, "DBUS", "send " + _packet);
        int waits = 0;

        byte[] reqData;
        Packet respBp;
        Packet reqvBp;
        reqData = new byte[1 + _packet.getLength()];
        reqData[0] = (byte) EHostCode.SND_DATA.getId();
        System.arraycopy(_packet.getData(), 0, reqData, 1, _packet.getLength());
        reqvBp = new Packet(reqData, reqData.length);

        do {
            respBp = iface.communicate(reqvBp, 1, false);
            if (EProcResult.OK == respBp.getResult()) {
                int octet = respBp.getData()[0] & 0xFF;
                if (EHostCode.RESP_BUSY.getId() == octet) {
                    // BUSY is retried 15 times, 50 ms apart, about 750 ms in all, before the loop
                    // gives up with INVALID_DATA.
                    if (waits > 14) {
                        break;
                    } else {
                        try {
                            Thread.sleep(50);
                        } catch (Exception iex) {
                        }
                        waits++;
                        continue;
                    }
                } else if (EHostCode.RESP_OK.getId() == octet) {
                    result = EProcResult.OK;
                }
            }
            break;
        } while (true);
        return result;
    }

    /**
     * Same framing and BUSY polling as send, but here an interrupted sleep throws to the caller.
     * Null comes back on busy timeout, on a non-OK status, or when no matching reply arrives.
     */
    public DBusFunction communicate(DBusPacket _reqPacket) throws Exception {
        DBusFunction result = null;
        Packet resp_packet;
        int waits = 0;

        byte[] reqData;
        Packet reqvPacket;
        reqData = new byte[1 + _reqPacket.getLength()];
        reqData[0] = (byte) EHostCode.SND_DATA.getId();
        System.arraycopy(_reqPacket.getData(), 0, reqData, 1, _reqPacket.getLength());
        reqvPacket = new Packet(reqData, reqData.length);

        do {
            resp_packet = iface.communicate(reqvPacket, 1, false);
            if (EProcResult.OK == resp_packet.getResult()) {
                int octet = resp_packet.getData()[0] & 0xFF;
                if (EHostCode.RESP_BUSY.getId() == octet) {
                    if (waits > 14) {
                        break;
                    } else {
                        Thread.sleep(50);
                        waits++;
                        continue;
                    }
                } else if (EHostCode.RESP_OK.getId() == octet) {
                    // receiver starts null and must be assigned before this runs. The reply is
                    // matched by sequence number with a wait argument of 200, and only a packet
                    // marked PARTIAL is taken as carrying a bus function.
                    resp_packet = receiver.getPacket(_reqPacket.getSeqNum(), 200);
                    if (null != resp_packet && EProcResult.PARTIAL == resp_packet.getResult()) {
                        result = ((DBusPacket) resp_packet).getFunction();
                    }
                }
            }
            break;
        } while (true);
        return result;
    }

    /**
     * The gateway has no measures or channels of its own; device work goes through its children.
     */
    public EProcResult inquire(HashMap<Integer, Object> _measures, HashMap<Integer, Event> _events) {
        return EProcResult.UNSUPPORTED;
    }

    public EProcResult exec(ECommandType _command, int _channel_num, byte[] _params) {
        return EProcResult.UNSUPPORTED;
    }

    public boolean touch() {
        return false;
    }

    public EProcResult info(DeviceInfo _info, boolean _uidAddressing) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String toString() {
        return super.toString() + " UID:" + uid;
    }

    /**
     * Null unless a subclass overrides it, so a nested gateway's activate frame then carries no
     * init data.
     */
    public byte[] getInitData() {
        return null;
    }

    public DBus getDBus() {
        return dbus;
    }
}
