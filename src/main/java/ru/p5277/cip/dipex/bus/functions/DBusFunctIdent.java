/*
 * Serves both directions of identification: the no-argument constructor makes a one-byte request,
 * while the parsing constructor decodes an 11-byte reply of type id, version and identifier.
 * fillData writes only the code byte, whichever constructor was used.
 */
package ru.p5277.cip.dipex.bus.functions;

import c5277_interfaces.Utils;

import java.nio.ByteBuffer;

import ru.p5277.cip.dipex.bus.enums.EFunctCode;

public class DBusFunctIdent extends DBusFunction {
    static private final EFunctCode EFC = EFunctCode.IDENT;
    private int typeId;
    private int version;
    /**
     * Stays null until a reply is parsed; toString uses this to tell a request from a reply.
     */
    private Long uid = null;

    public DBusFunctIdent() {
    }

    public DBusFunctIdent(byte[] _data, int _offset, int _len) throws Exception {
        // The reply must be exactly 11 bytes: two type bytes, one version byte and eight
        // identifier bytes.
        if (_len != 11) {
            throw new Exception("Incorrect size");
        }
        // Unsigned big-endian, so 0x01 0x02 gives 258.
        typeId = (_data[_offset + 0] & 0xFF) * 256 + (_data[_offset + 1] & 0xFF);
        version = _data[_offset + 2] & 0xFF;
        ByteBuffer bb = ByteBuffer.wrap(_data, _offset + 3, 8);
        uid = bb.getLong();
    }

    @Override
    public EFunctCode getCode() {
        return (EFC);
    }

    public long getUId() {
        // Unboxes uid, so on an instance built by the no-argument constructor this throws
        // NullPointerException.
        return (uid);
    }

    public int getTypeId() {
        return (typeId);
    }

    public int get_version() {
        return (version);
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
        return (super.toString() + (null == uid ? "" : ", type_id:0x" + Utils.Short2Hex(typeId) + ", UID:0x" + Utils.Long2Hex(uid.longValue())));
    }
}
