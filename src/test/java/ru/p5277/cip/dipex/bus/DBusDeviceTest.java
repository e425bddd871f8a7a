/*
 * Checks the requests a DBusDevice sends through the host adapter and the results it returns. Each
 * test gets a fresh fake gateway, adapter and device. init sends the device's activation first, so
 * later requests sit at index 1 onward in adapter.sent.
 */
package ru.p5277.cip.dipex.bus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.p5277.cip.dipex.bus.DBusPacketTest.hex;

import c5277_configuration.BlockendCR;
import c5277_configuration.BlockstartCR;
import c5277_configuration.ConfigurationRecord;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELang;
import c5277_interfaces.enums.EProcResult;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class DBusDeviceTest {
    final Fakes.Adapter adapter = new Fakes.Adapter();
    final Fakes.Gateway gateway = new Fakes.Gateway();
    final Fakes.Device device = new Fakes.Device();

    DBusDeviceTest() {
        gateway.init(null, null, adapter, Fakes.uidParams("00000000000000A0"));
    }

    EProcResult init() {
        return device.init(gateway, adapter, Fakes.uidParams("1122334455667788"));
    }

    @Test
    void initActivatesWithUIdAndInitData() {
        assertEquals(EProcResult.OK, init());
        // F3 host prefix, then source 00, destination 01, function 02, the uid, the init data and
        // the CRC.
        assertArrayEquals(hex("F3 00 01 02 1122334455667788 0102 36"), adapter.sent.get(0));
    }

    @Test
    void inquireSendsStateRequestOnceInitialised() {
        // Index 1 below shows that the UNSUPPORTED call before init sent nothing.
        assertEquals(EProcResult.UNSUPPORTED, device.inquire(null, null));
        init();
        assertEquals(EProcResult.IN_ORDER, device.inquire(null, null));
        assertArrayEquals(hex("F3 00 01 04 A5"), adapter.sent.get(1));
    }

    @Test
    void execSendsCommandOnChannelsOneToSixteen() {
        init();
        assertEquals(EProcResult.OK, device.exec(ECommandType.TURN_ON, 3, null));
        // 0x22 holds channel 3 as 2 in the high nibble and TURN_ON's id, 2, in the low one.
        assertArrayEquals(hex("F3 00 01 06 22 9E"), adapter.sent.get(1));
        assertEquals(EProcResult.FAULT, device.exec(ECommandType.TURN_ON, 0, null));
        assertEquals(EProcResult.FAULT, device.exec(ECommandType.TURN_ON, 17, null));
        // Channels 0 and 17 fail before anything is sent, leaving only the activation and the one
        // command.
        assertEquals(2, adapter.sent.size());

        byte[] timer = {(byte) ECommandType.TURN_OFF.getId(), 0, 0, 5, 0, (byte) ECommandType.TURN_ON.getId()};
        assertEquals(EProcResult.OK, device.exec(ECommandType.SET_TIMER, 1, timer));
        // The timer bytes follow the command byte for channel 1 unchanged.
        assertArrayEquals(hex("F3 00 01 06 09 01 00 00 05 00 02 45"), adapter.sent.get(2));
    }

    @Test
    void defaultConfigurationOfTwoChannels() {
        HashMap<Integer, ConfigurationRecord> records = new HashMap<>();
        device.setDefaultConfiguration(records, 2, ELang.ENG);
        // Two channels give 62 records, with a block start at key 0 and a block end at key 61.
        assertEquals(62, records.size());
        assertTrue(records.get(0) instanceof BlockstartCR);
        assertTrue(records.get(61) instanceof BlockendCR);
    }
}
