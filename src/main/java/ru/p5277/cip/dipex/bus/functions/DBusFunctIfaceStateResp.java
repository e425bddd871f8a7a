/*
 * Decodes an interface-state reply into a state value and two 16-bit lengths read big-endian.
 * Though built from received bytes, getLength and fillData emit only the one code byte, so
 * re-encoding leaves out the parsed fields.
 */
package ru.p5277.cip.dipex.bus.functions;

import c5277_interfaces.Utils;

import ru.p5277.cip.dipex.bus.enums.EFunctCode;
import ru.p5277.cip.dipex.bus.enums.EIfaceState;

public class DBusFunctIfaceStateResp extends DBusFunction {
    static private final EFunctCode EFC = EFunctCode.IFACE_STATE_RESP;
    private EIfaceState state;
    private int sendDataLen = 0;
    private int recvDataLen = 0;

    public DBusFunctIfaceStateResp(byte[] _data, int _offset, int _len) throws Exception {
        // Five bytes are needed: one state byte and two for each length; any extra bytes are
        // ignored.
        if (5 > _len) {
            throw new Exception("Incorrect size");
        }
        int offset = 0;
        state = EIfaceState.fromInt(_data[_offset + offset++] & 0xFF);
        // Each length is unsigned big-endian, so 0x01 0x00 gives 256; Java evaluates the operands
        // left to right, so the high byte is read first.
        sendDataLen = (_data[_offset + offset++] & 0xFF) * 256 + (_data[_offset + offset++] & 0xFF);
        recvDataLen = (_data[_offset + offset++] & 0xFF) * 256 + (_data[_offset + offset++] & 0xFF);
    }

    public EIfaceState getState() {
        return (state);
    }

    public int getSendDataLen() {
        return (sendDataLen);
    }

    public int getRecvDataLen() {
        return (recvDataLen);
    }

    @Override
    public EFunctCode getCode() {
        return (EFC);
    }

    @Override
    public int getLength() {
        return (1);
    }

    @Override
    public void fillData(byte[] _data, int _offset) {
        _data[_offset + 0] = (byte) EFC.getId();
    }

    @Override
    public String toString() {
        // Only the receive length is printed; sendDataLen is reached through its getter.
        return (super.toString() + ",iface state:" + state + ", recv:0x" + Utils.Short2Hex(recvDataLen));
    }
}
