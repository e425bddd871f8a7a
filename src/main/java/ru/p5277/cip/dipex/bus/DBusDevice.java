/*
 * Base for devices on the bus that sit below a DBusGateway. init registers the device on the
 * gateway's DBus and activates it with the subclass's getInitData. inquire and exec then send
 * state requests and channel commands through gw.send without waiting for a reply. getTriggers and
 * setTriggers move the trigger table in 128-byte blocks over the interface, with retries.
 * setDefaultConfiguration builds the configuration records for per-channel triggers. These records
 * use the static choice maps and the float regex declared here.
 */
package ru.p5277.cip.dipex.bus;

import c5277_configuration.BlockendCR;
import c5277_configuration.BlockstartCR;
import c5277_configuration.ChannelBlockstartCR;
import c5277_configuration.ChoiceboxCR;
import c5277_configuration.ConfigurationRecord;
import c5277_configuration.EKeyword;
import c5277_configuration.KeywordCR;
import c5277_configuration.TextfieldCR;

import c5277_interfaces.DeviceHandler;
import c5277_interfaces.DeviceInfo;
import c5277_interfaces.DeviceStorage;
import c5277_interfaces.LogHandler;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELang;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EParamType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.events.Event;
import c5277_interfaces.instances.DeviceEvInstance;
import c5277_interfaces.instances.Instance;
import c5277_interfaces.interfaces.Interface;

import java.util.HashMap;

import ru.p5277.cip.dipex.bus.enums.ECRName;
import ru.p5277.cip.dipex.bus.enums.ERespCode;
import ru.p5277.cip.dipex.bus.functions.DBusFunctActivate;
import ru.p5277.cip.dipex.bus.functions.DBusFunctCodeResp;
import ru.p5277.cip.dipex.bus.functions.DBusFunctCommand;
import ru.p5277.cip.dipex.bus.functions.DBusFunctDownload;
import ru.p5277.cip.dipex.bus.functions.DBusFunctStateReq;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersResp;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersSet;
import ru.p5277.cip.dipex.bus.functions.DBusFunctUpload;

public abstract class DBusDevice extends DeviceEvInstance {
    protected static final String REGEX_TEMPERATURE = "^-{0,1}[0-9]{1,3}(\\.[0-9]{1,2}){0,1}";
    protected static final String REGEX_HUMIDITY = "^([0-9]{1,3}\\.[0-9]{1,2}){0,1}";
    /**
     * Accepts 100, or 1 to 99 with no leading zero; 0 does not match.
     */
    protected static final String REGEX_PERCENTS = "(^100)|(^[1-9][0-9]?)";
    protected static final String REGEX_FLOAT = "^\\d{1,10}(\\.\\d{1,3}){0,1}";
    /**
     * Anchored at both ends: whole numbers 0 to 1023 with no leading zeros.
     */
    protected static final String REGEX_ADC_VALUE = "^([0-9]|[1-8][0-9]|9[0-9]|[1-8][0-9]{2}|9[0-8][0-9]|99[0-9]|10[01][0-9]|102[0-3])$";

    /**
     * Shared by all instances and filled only once, by the first constructor call that finds each
     * map empty.
     */
    protected static final HashMap<Integer, String> BOOLEAN_MAP = new HashMap<>();
    protected static final HashMap<Integer, String> INFORM_MAP = new HashMap<>();
    protected static final HashMap<Integer, String> CONDITIONS_MAP = new HashMap<>();

    private DBusGateway gw = null;
    private Integer addr = null;

//--- PUBLIC ------------------------------------------------------------------------------------------------------
    public DBusDevice(LogHandler _log, DeviceStorage _storage, long _timeDelta) {
        super(_log, _storage, _timeDelta);
        if (BOOLEAN_MAP.isEmpty()) {
            BOOLEAN_MAP.put(0, "no");
            BOOLEAN_MAP.put(1, "yes");
        }
        if (INFORM_MAP.isEmpty()) {
            INFORM_MAP.put(0, "No inform");
            INFORM_MAP.put(1, "Inform by changes");
        }
        if (CONDITIONS_MAP.isEmpty()) {
            // Keys 1 to 4 are the condition codes; "1" (=) is the default chosen in
            // setDefaultConfiguration.
            CONDITIONS_MAP.put(1, "=");
            CONDITIONS_MAP.put(2, "\u2260");
            CONDITIONS_MAP.put(3, ">");
            CONDITIONS_MAP.put(4, "<");
        }
    }

    /**
     * Returns FAULT when the UID is missing or not hex, or when an exception is thrown. Otherwise
     * it returns the send result, and the device is enabled only on OK.
     */
    public EProcResult init(Instance _parentInstance, Interface _iface, HashMap<Integer, String> _params) {
        EProcResult result = EProcResult.FAULT;
        gw = (DBusGateway) _parentInstance;
        iface = _iface;
        params = _params;
        try {
            addr = Integer.parseInt(_iface.getParams().get(EParamType.BUS_ADDR.getId()));
        } catch (Exception ex) {
            // A missing or unreadable BUS_ADDR becomes 0, which makes getAddr pick a free address
            // for a UID it has not seen.
            addr = 0;
        }
        try {
            uid = _params.get(EParamType.UID.getId());
            long luid = Long.parseLong(uid, 16);
            addr = gw.getDBus().getAddr(addr, luid);
            // Registration on the gateway's bus is what lets DBus.exec route this device's
            // STATE_RESP and EVENT frames to it.
            gw.getDBus().putInstance(this, luid);

            result = gw.send(new DBusPacket(addr, new DBusFunctActivate(luid, getInitData())));
            enabled.set(EProcResult.OK == result);
        } catch (Exception ex) {
            result = EProcResult.FAULT;
        }
        return result;
    }

    synchronized public void inquire() {
        inquire(null, null);
    }

    /**
     * Both maps are ignored. The reply is not awaited: it returns as a STATE_RESP that DBus.exec
     * delivers through the handler, so a successful send is reported as IN_ORDER. UNSUPPORTED
     * means init never set an address.
     */
    synchronized public EProcResult inquire(HashMap<Integer, Object> l_measures, HashMap<Integer, Event> l_events) {
        EProcResult result = EProcResult.UNSUPPORTED;
        if (null != addr) {
            DBusPacket packet = new DBusPacket(addr, new DBusFunctStateReq());
            result = gw.send(packet);
            if (EProcResult.OK == result) {
                result = EProcResult.IN_ORDER;
            }
        }
        return result;
    }

    /**
     * Channels 1 to 16 are sent as bus indexes 0 to 15. Example: TURN_ON on channel 3 becomes
     * command 2 on index 2. Any channel outside that range returns FAULT without sending.
     */
    public EProcResult exec(ECommandType _command, int _channelNum, byte[] _paramData) {
        EProcResult result = EProcResult.FAULT;
        if (1 <= _channelNum && 16 >= _channelNum) {
            int command = ECmdType2CmdId(_command);
            if (ECommandType.SET_TIMER == _command) {
                // translate the on/off command ids in the timer parameters into bus command ids
                command = 9;
                int cmd = _paramData[0] & 0xFF;
                if (ECommandType.TURN_OFF.getId() == cmd) {
                    _paramData[0] = 1;
                } else if (ECommandType.TURN_ON.getId() == cmd) {
                    _paramData[0] = 2;
                }
                cmd = _paramData[5] & 0xFF;
                if (ECommandType.TURN_OFF.getId() == cmd) {
                    _paramData[5] = 1;
                } else if (ECommandType.TURN_ON.getId() == cmd) {
                    _paramData[5] = 2;
                }
            } else if (0 == command) {
                log(ELogType.ERR, "Unsupported command type:" + _command.toString());
                return EProcResult.UNSUPPORTED;
            }
            result = gw.send(new DBusPacket(addr, new DBusFunctCommand(command, _channelNum - 1, _paramData)));
        } else {
            log(ELogType.ERR, "Unsupported channel num[1-16]:" + Integer.toString(_channelNum));
        }

        return result;
    }

    /**
     * Reads _dataLength bytes in blocks of up to 128. Example: 300 gives offsets 0, 128 and 256
     * with sizes 128, 128 and 44. Each block gets up to four attempts, and one failed block stops
     * the loop and makes the method return null. A length of 0 sends nothing and returns an empty
     * response.
     */
    public DBusFunctTriggersResp getTriggers(int _dataLength) throws Exception {
        EProcResult epr = EProcResult.OK;
        byte data[] = new byte[_dataLength];

        for (int offset = 0; (EProcResult.OK == epr && (offset < _dataLength)); offset += 128) {
            int tries = 0;
            int size = _dataLength - offset > 128 ? 128 : _dataLength - offset;

            DBusPacket reqv_packet = new DBusPacket(addr.byteValue(), new DBusFunctDownload(offset, size));
            do {
                DBusPacket respPacket = (DBusPacket) iface.communicate(reqv_packet, size, 1000, false);

                if (EProcResult.OK == respPacket.getResult()) {
                    DBusFunctCodeResp cr = (DBusFunctCodeResp) respPacket.getFunction();
                    // A block counts only with an OK code and a body of exactly the requested
                    // size; a short body is retried like an error.
                    if (ERespCode.OK == cr.getRespCode() && cr.getBody().length == size) {
                        System.arraycopy(cr.getBody(), 0, data, offset, size);
                        break;
                    }
                }
                // tries is checked before it is incremented, so the request goes out four times in
                // all before the read is given up.
                if (tries >= 3) {
                    epr = EProcResult.REJECTED;
                    break;
                }
                tries++;
            } while (true);
        }

        return EProcResult.OK == epr ? new DBusFunctTriggersResp(data, 0, data.length) : null;
    }

    /**
     * Sends the data in blocks of up to 128 bytes. Each block carries its index, its offset, its
     * length and a flag marking the last block. Example: 300 bytes give three blocks, the last 44
     * long; 256 bytes give two, the last 128 long.
     */
    public EProcResult setTriggers(DBusFunctTriggersSet _function) throws Exception {
        EProcResult result = EProcResult.OK;
        int blocksQnt = (_function.getData().length / 128) + (0 == _function.getData().length % 128 ? 0 : 1);
        // Empty data still sends one block, of length 0 and marked last.
        if (0 == blocksQnt) {
            blocksQnt = 1;
        }
        for (int num = 0; (EProcResult.OK == result && (num < blocksQnt)); num++) {
            int tries = 0;
            int waits = 0;

            DBusPacket reqvPacket = new DBusPacket(addr,
                    new DBusFunctUpload(num,
                            _function.getData(),
                            (num * 128),
                            (num != blocksQnt - 1 ? 128 : (_function.getData().length - num * 128)),
                            true,
                            (num == blocksQnt - 1)));

            do {
                DBusPacket respPacket = (DBusPacket) iface.communicate(reqvPacket, 0, 50, false);
                if (EProcResult.OK == respPacket.getResult()) {
                    if (ERespCode.OK == ((DBusFunctCodeResp) respPacket.getFunction()).getRespCode()) {
                        break;
                    } else if (ERespCode.BUSY == ((DBusFunctCodeResp) respPacket.getFunction()).getRespCode()) {
                        if (waits >= 3) {
                            result = EProcResult.REJECTED;
                            break;
                        } else {
                            tries = 0;
                            Thread.sleep(200);
                            waits++;
                            continue;
                        }
                    }
                }
                if (tries >= 3) {
                    result = EProcResult.REJECTED;
                    break;
                }
                tries++;
            } while (true);
        }
        return result;
    }

    public void receiverInit(DeviceHandler dh) {
    }

    /**
     * Bus command codes. 6 and 7 have no mapping, and 0 is returned for unsupported types, which
     * exec rejects.
     */
    protected byte ECmdType2CmdId(ECommandType _ect) {
        switch (_ect) {
            case TURN_OFF:
                return 1;
            case TURN_ON:
                return 2;
            case SWITCH:
                return 3;
            case INC_POWER:
                return 4;
            case DEC_POWER:
                return 5;
            case SET_POWER:
                return 8;
            case SET_TIMER:
                return 9;
            default:
                return 0;
        }
    }

    /**
     * Reverse of ECmdType2CmdId: each code it returns maps back to the same type, and anything
     * else gives UNSUPPORTED.
     */
    protected ECommandType CmdId2ECmdType(int _cmdId) {
        switch (_cmdId) {
            case 1:
                return ECommandType.TURN_OFF;
            case 2:
                return ECommandType.TURN_ON;
            case 3:
                return ECommandType.SWITCH;
            case 4:
                return ECommandType.INC_POWER;
            case 5:
                return ECommandType.DEC_POWER;
            case 8:
                return ECommandType.SET_POWER;
            case 9:
                return ECommandType.SET_TIMER;
            default:
                return ECommandType.UNSUPPORTED;
        }
    }

    public EProcResult info(DeviceInfo _info, boolean _uidAddressing) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Sent as the payload of every activate frame, both from init and from DBus.exec when the
     * device identifies itself.
     */
    public abstract byte[] getInitData();

    /**
     * Builds a flat, nested list of records keyed by index. Each put reads the key before index++
     * runs in the constructor argument, so each record's key equals its own index. A channel takes
     * 30 records: a block start, four triggers of seven records each, and a block end. Two outer
     * records wrap the whole list, so two channels give 62 records, keys 0 to 61.
     */
    protected void setDefaultConfiguration(HashMap<Integer, ConfigurationRecord> _records, int _channelsQnt, ELang _lang) {
        int index = 0;
        _records.put(index, new BlockstartCR(index++, ECRName.TRIGGERS.getText(_lang), true));
        for (int channelNum = 1; channelNum <= _channelsQnt; channelNum++) {
            // The channel number goes in the top byte and the counter-port measure id in the low
            // bits. Example: channel 2 gives 2 << 24 ORed with that id.
            _records.put(index, new ChannelBlockstartCR(index++, Integer.toString((channelNum << 24) | EMeasureType.CNTR_PORT.getId())));
            for (int triggerNum = 1; triggerNum <= 4; triggerNum++) {
                _records.put(index, new BlockstartCR(index++, ECRName.TRIGGER.getText(_lang) + " N" + Integer.toString(triggerNum)));
                _records.put(index, new KeywordCR(index++, ECRName.TR_DEVICE.getText(_lang), EKeyword.DEVICE_UID));
                _records.put(index, new KeywordCR(index++, ECRName.TR_MEASURE.getText(_lang), EKeyword.DEVICE_MEASURE));
                _records.put(index, new ChoiceboxCR(index++, ECRName.TR_CONDITION.getText(_lang), "1", CONDITIONS_MAP));
                _records.put(index, new TextfieldCR(index++, ECRName.TR_VALUE.getText(_lang), "", REGEX_FLOAT));
                _records.put(index, new KeywordCR(index++, ECRName.TR_COMMAND.getText(_lang), "", Integer.toString(channelNum), EKeyword.DEVICE_COMMAND));
                _records.put(index, new BlockendCR(index++));
            }
            _records.put(index, new BlockendCR(index++));
        }
        _records.put(index, new BlockendCR(index++));
    }
}
