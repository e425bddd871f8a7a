/*
 * Encodes a command request as a code byte, then one byte that packs the command id and the
 * channel, then optional parameter bytes copied after them.
 */
package ru.p5277.cip.dipex.bus.functions;

import ru.p5277.cip.dipex.bus.enums.EFunctCode;

public class DBusFunctCommand extends DBusFunction {
    static private final EFunctCode EFC = EFunctCode.COMMAND;
    private int commandId;
    private int channelNum;
    private byte[] paramData;

    public DBusFunctCommand(int _commandId, int _channelNum, byte[] _paramData) {
        commandId = _commandId;
        channelNum = _channelNum;
        paramData = _paramData;
    }

    @Override
    public EFunctCode getCode() {
        return (EFC);
    }

    @Override
    public int getLength() {
        return (2 + (null == paramData ? 0 : paramData.length));
    }

    @Override
    public void fillData(byte[] _data, int _offset) {
        _data[_offset + 0] = (byte) EFunctCode.COMMAND.getId();
        // Command id fills the low nibble and channel the high nibble, so command 3 on channel 2
        // gives 0x23; ids must stay within 0–15 to keep clear of the channel bits.
        _data[_offset + 1] = (byte) (commandId | (channelNum << 4));
        if (null != paramData) {
            System.arraycopy(paramData, 0, _data, _offset + 2, paramData.length);
        }
    }
}
