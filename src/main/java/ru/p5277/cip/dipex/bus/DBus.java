/*
 * Keeps the address book of a single device bus and answers the frames that arrive on it. exec is
 * the entry point for each incoming DBusPacket. On IDENT or INIT_REQ it reserves a bus address
 * through getAddr, asks the GatewayHandler to attach a child instance, and builds an activate or
 * deactivate reply. On STATE_RESP and EVENT it passes data to the handler for a child that is
 * already known. Three maps are shared between these paths: address to UID, UID to address, and
 * UID to instance. getAddr writes the first two under the object lock, while putInstance and exec
 * fill the third.
 */
package ru.p5277.cip.dipex.bus;

import c5277_interfaces.GatewayHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.PnPInfo;
import c5277_interfaces.Utils;
import c5277_interfaces.enums.EInterfaceType;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EParamType;
import c5277_interfaces.instances.GatewayInstance;
import c5277_interfaces.instances.Instance;
import c5277_interfaces.interfaces.Interface;

import java.util.concurrent.ConcurrentHashMap;

import ru.p5277.cip.dipex.bus.functions.DBusFunctActivate;
import ru.p5277.cip.dipex.bus.functions.DBusFunctDeactivate;
import ru.p5277.cip.dipex.bus.functions.DBusFunctEvent;
import ru.p5277.cip.dipex.bus.functions.DBusFunctIdent;
import ru.p5277.cip.dipex.bus.functions.DBusFunctStateResp;

public class DBus {
    /**
     * Mirror of addrsByUId; getAddr updates both together, so an entry in one always has its
     * reverse entry in the other.
     */
    private final ConcurrentHashMap<Integer, Long>  uidsByAddr = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, Integer>  addrsByUId = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, Instance> instancesByUId = new ConcurrentHashMap<>();

    public final static int CONTROLLER_ADDR = 0;
    public final static int BROADCAST_ADDR = 0xFF;
    /**
     * Addresses handed out run from MIN_ADDR to MAX_ADDR, which leaves 0 for the controller and
     * 0xFF for broadcast.
     */
    private final static int MAX_ADDR = 254;
    private final static int MIN_ADDR = 1;
    private final GatewayInstance inst;


    public DBus(GatewayInstance _inst) {
        inst = _inst;
    }

    /**
     * Returns the reply to put on the bus, or null when none is needed, as for state responses,
     * events, a full address pool or an attached instance that is neither a device nor a gateway.
     */
    public DBusPacket exec(Interface _iface, DBusPacket _packet, GatewayHandler _handler) {
        DBusPacket respPacket = null;
        inst.log(ELogType.DBG, "DBUS", "got " + _packet.toString());
        switch (_packet.getFunction().getCode()) {
            case INIT_REQ:
            case IDENT:
                DBusFunctIdent fi = (DBusFunctIdent) _packet.getFunction();
                int addr = getAddr(_packet.getSrcAddr(), fi.getUId());
                // getAddr gives -1 when the pool is full, so nothing is attached or answered in
                // that case.
                if (MIN_ADDR <= addr) {
                    PnPInfo pnpInfo = new PnPInfo(
                            inst.getUId(),
                            2,
                            fi.getTypeId(),
                            Utils.Long2Hex(fi.getUId()),
                            "UID:" + Utils.Long2Hex(fi.getUId()),
                            fi.getTypeId() >= 256,
                            "", "",
                            EInterfaceType.DBUS.getId(),
                            null, null);
                    // The address was already reserved above, so it stays bound to this UID even
                    // when attach returns null and a deactivate is sent instead.
                    Instance childInstance = _handler.attach(pnpInfo);
                    inst.log(ELogType.DBG, toString(), "got instance:" + childInstance);
                    if (null != childInstance) {
                        inst.log(ELogType.DBG, toString(), "reserved addr:" + Integer.toString(addr));
                        instancesByUId.put(fi.getUId(), childInstance);
                        // The init methods of DBusDevice and DBusGateway read BUS_ADDR from their
                        // interface parameters and pass it back to getAddr, which then finds the
                        // same reserved entry.
                        _iface.getParams().put(EParamType.BUS_ADDR.getId(), Integer.toString(addr));
                        inst.log(ELogType.DBG, toString(), "uid:" + childInstance.getParams().get(EParamType.UID.getId()));
                        if (childInstance instanceof DBusDevice) {
                            inst.log(ELogType.DBG, toString(), "device activate");
                            // The child's UID string is parsed as hex into the long that the
                            // activate function carries.
                            respPacket = new DBusPacket(addr, new DBusFunctActivate(Long.parseLong(childInstance.getUId(), 16), ((DBusDevice) childInstance).getInitData()));
                        } else if (childInstance instanceof DBusGateway) {
                            inst.log(ELogType.DBG, toString(), "gateway activate");
                            respPacket = new DBusPacket(addr, new DBusFunctActivate(Long.parseLong(childInstance.getUId(), 16), ((DBusGateway) childInstance).getInitData()));
                        } else {
                            inst.log(ELogType.DBG, toString(), "no activate");
                        }
                    } else {
                        inst.log(ELogType.DBG, toString(), "deactivate");
                        respPacket = new DBusPacket(addr, new DBusFunctDeactivate(fi.getUId()));
                    }
                } else {
                    inst.log(ELogType.ERR, toString(), "address poll is full");
                }
                break;
            case STATE_RESP:
                DBusFunctStateResp sr = (DBusFunctStateResp) _packet.getFunction();
                // Only responses addressed to the controller count; the sender is identified by
                // its source address, so a device with no entry in uidsByAddr is ignored.
                if ((CONTROLLER_ADDR == _packet.getDstAddr())) {
                    Long uid = uidsByAddr.get(_packet.getSrcAddr());
                    if (null != uid) {
                        Instance childInstance = instancesByUId.get(uid);
                        if (null != childInstance) {
                            _handler.event(childInstance, null == sr.getBody() ? null : new Packet(sr.getBody(), sr.getBody().length));
                        }
                    }
                }
                break;
            case EVENT:
                DBusFunctEvent e = (DBusFunctEvent) _packet.getFunction();
                // Events are only accepted as broadcasts, and the child is found by the UID inside
                // the function rather than by source address; the whole packet goes to the
                // handler.
                if ((BROADCAST_ADDR == _packet.getDstAddr())) {
                    Instance childInstance = instancesByUId.get(e.getUId());
                    if (null != childInstance) {
                        _handler.event(childInstance, _packet);
                    }
                }
                break;
        }
        return respPacket;
    }

    /**
     * Synchronized so that lookup and reservation happen as one step. A UID seen before keeps its
     * address whatever _addr is. A new UID keeps its proposed address if it is free and not 0.
     * Otherwise the lowest free address is taken. Example: with 1 and 2 taken, a new UID proposing
     * 0 gets 3, proposing 7 gets 7, and proposing 1 gets 3.
     */
    public synchronized int getAddr(int _addr, long _uid) {
        Integer result = addrsByUId.get(_uid);
        if (null == result) {
            if (CONTROLLER_ADDR == _addr || null != uidsByAddr.get(_addr)) {
                for (int addr = MIN_ADDR; addr <= MAX_ADDR; addr++)
                    if (null == uidsByAddr.get(addr)) {
                        result = addr;
                        uidsByAddr.put(addr, _uid);
                        addrsByUId.put(_uid, addr);
                        break;
                    }
            } else {
                result = _addr;
                uidsByAddr.put(_addr, _uid);
                addrsByUId.put(_uid, _addr);
            }
        }
        // Null, meaning no free slot, and values below MIN_ADDR both come back as -1.
        return null != result && MIN_ADDR <= result ? result : -1;
    }

    public Instance getInstance(long _uid) {
        return instancesByUId.get(_uid);
    }

    public void putInstance(Instance _instance, long _uid) {
        instancesByUId.put(_uid, _instance);
    }

    public String toString() {
        return this.getClass().getSimpleName();
    }
}
