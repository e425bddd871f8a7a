/*
 * Encodes a request that names an interface type and number, followed by optional interface
 * parameters; the frame is the code byte, two header bytes, then the parameters.
 */
package ru.p5277.cip.dipex.bus.functions;

import ru.p5277.cip.dipex.bus.enums.EFunctCode;

public class DBusFunctCommunicate extends DBusFunction {
    static private final EFunctCode EFC = EFunctCode.COMMUNICATE;
    private int ifaceTypeId;
    private int ifaceNum;
    private byte[] ifaceParams;

    public DBusFunctCommunicate(int _ifaceTypeId, Integer _ifaceNum, byte[] _ifaceParams) {
        ifaceTypeId = _ifaceTypeId;
        // A null interface number is sent as 0.
        ifaceNum = null == _ifaceNum ? 0 : _ifaceNum.intValue();
        ifaceParams = _ifaceParams;
    }

    @Override
    public EFunctCode getCode() {
        return (EFC);
    }

    @Override
    public int getLength() {
        return (3 + (null == ifaceParams ? 0 : ifaceParams.length));
    }

    @Override
    public void fillData(byte[] _data, int _offset) {
        _data[_offset + 0] = (byte) EFC.getId();
        // Both header values keep only their low 8 bits through the byte casts, so values above
        // 255 wrap.
        _data[_offset + 1] = (byte) ifaceTypeId;
        _data[_offset + 2] = (byte) ifaceNum;
        if (null != ifaceParams) {
            System.arraycopy(ifaceParams, 0, _data, _offset + 3, ifaceParams.length);
        }
    }
}
