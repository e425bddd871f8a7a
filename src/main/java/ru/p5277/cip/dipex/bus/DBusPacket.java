/*
 * Models one bus frame laid out as source address, destination address, function block and a
 * trailing CRC byte. Incoming bytes are checked for length and CRC, then the function code byte
 * picks which DBusFunction subclass parses the payload. Outgoing frames take the controller as
 * source. getData rebuilds the bytes from the fields, and getSeqNum derives a matching key from
 * the peer address and the function's group.
 */
package ru.p5277.cip.dipex.bus;

import c5277_interfaces.Packet;
import c5277_interfaces.Utils;
import c5277_interfaces.enums.EProcResult;

import ru.p5277.cip.dipex.bus.enums.EFunctCode;
import ru.p5277.cip.dipex.bus.functions.DBusFunctCodeResp;
import ru.p5277.cip.dipex.bus.functions.DBusFunctEvent;
import ru.p5277.cip.dipex.bus.functions.DBusFunctIdent;
import ru.p5277.cip.dipex.bus.functions.DBusFunctIfaceStateResp;
import ru.p5277.cip.dipex.bus.functions.DBusFunctStateResp;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersResp;
import ru.p5277.cip.dipex.bus.functions.DBusFunctUnsupported;
import ru.p5277.cip.dipex.bus.functions.DBusFunction;

public class DBusPacket extends Packet {
	/**
	 * Addresses are held as ints in 0..255 because the parser masks each byte with 0xFF, so bytes
	 * at 0x80 and above stay positive.
	 */
	protected int srcAddr;
	protected int dstAddr;
	protected DBusFunction function = null;
	/**
	 * Only the result-only constructor leaves this false, and toString then prints no frame part.
	 */
	protected boolean parsed = false;
	
	public DBusPacket(EProcResult _result) {
		super(_result);
	}
	
	public DBusPacket(Packet _packet) throws Exception {
		this(_packet.getData(), 0);
	}
	
	/**
	 * At least four bytes must follow _offset: source, destination, function code and CRC. The CRC
	 * is compared with the array's last byte, so the frame must run to the end of _data. Example:
	 * _offset 0 with 7 bytes puts the code at index 2, the payload at indices 3..5 (length 7 - 4 =
	 * 3) and the CRC at index 6.
	 */
	public DBusPacket(byte[] _data, int _offset) throws Exception {
		if(_data.length - _offset < 4) throw new Exception("Invalid data:0x" + Utils.Bytes2Hex(_data, _offset, _data.length - _offset));
		srcAddr = _data[_offset + 0] & 0xFF;
		dstAddr = _data[_offset + 1] & 0xFF;
		EFunctCode efc = EFunctCode.fromInt(_data[_offset + 2] & 0xFF);
		byte crc = Utils.CRC81w(_data, _offset, _data.length - (_offset + 1));
		if(crc != _data[_data.length - 1]) throw new Exception("Incorrect CRC");
		switch(efc) {
		case INIT_REQ :
			function = new DBusFunctIdent(_data, _offset + 3, _data.length - (_offset + 4));
			break;
		case STATE_RESP :
			function = new DBusFunctStateResp(_data, _offset + 3, _data.length - (_offset + 4));
			break;
		case EVENT :
			function = new DBusFunctEvent(_data, _offset + 3, _data.length - (_offset + 4));
			break;
		case IFACE_STATE_RESP :
			function = new DBusFunctIfaceStateResp(_data, _offset + 3, _data.length - (_offset + 4));
			break;
		case CODE_RESP :
			function = new DBusFunctCodeResp(_data, _offset + 3, _data.length - (_offset + 4));
			break;
		case TRIGGERS_RESP :
			function = new DBusFunctTriggersResp(_data, _offset + 3, _data.length - (_offset + 4));
			break;
		// Codes with no parser here, including unknown bytes mapped to _UNSUPPORTED, keep only the
		// code and read no payload.
		default :
			function = new DBusFunctUnsupported(efc);
		}
		parsed = true;
	}
	
	public DBusPacket(int _dstAddr, DBusFunction _function) {
		srcAddr = DBus.CONTROLLER_ADDR;
		dstAddr = _dstAddr;
		function = _function;
		parsed = true;
	}

	public int getLength() {
		return 2 + function.getLength() + 1;
	}
	
	@Override
	public byte[] getData() {
		byte[] result = new byte[2 + function.getLength() + 1];
		result[0] = (byte)srcAddr;
		result[1] = (byte)dstAddr;
		function.fillData(result, 2);
		// The CRC is written last so that it covers every byte the function wrote from index 2
		// onward.
		result[result.length - 1] = Utils.CRC81w(result, 0, result.length - 1);
		return result;
	}

	public int getDstAddr() {
		return dstAddr;
	}
	
	public int getSrcAddr() {
		return srcAddr;
	}

	public DBusFunction getFunction() {
		return function;
	}
	
	public Object getSeqNum() {
		// No sequence number when both addresses are host (0x00) or broadcast (0xFF)
		if((DBus.CONTROLLER_ADDR == srcAddr || DBus.BROADCAST_ADDR == srcAddr) && (DBus.CONTROLLER_ADDR == dstAddr || DBus.BROADCAST_ADDR == dstAddr)) return null;
		// The key uses the address that is not the controller. STATE, IFACE_STATE and the
		// upload/download/triggers codes each form a group, so a request and its response give the
		// same key; all other codes fall in group 0. Example: controller to device 0x12 with
		// STATE_REQ gives 0x12 + 1 * 256 = 274.
		int result = (DBus.CONTROLLER_ADDR == srcAddr) ? dstAddr : srcAddr;
		int group = 0;
		if(EFunctCode.STATE_REQ == function.getCode() || EFunctCode.STATE_RESP == function.getCode())
			group = 1;
		else if(EFunctCode.IFACE_STATE_REQ == function.getCode() || EFunctCode.IFACE_STATE_RESP == function.getCode())
			group = 2;
		else if(EFunctCode.UPLOAD == function.getCode() || EFunctCode.COMMUNICATE == function.getCode() ||
									EFunctCode.DOWNLOAD == function.getCode() || EFunctCode.CODE_RESP == function.getCode() ||
									EFunctCode.TRIGGERS_GET == function.getCode() ||EFunctCode.TRIGGERS_SET == function.getCode() ||
									EFunctCode.TRIGGERS_RESP == function.getCode())
			group = 3;
		result += group * 256;
		return result;
	}
	
	@Override
	public String toString() {
		return (null == result ? (parsed ? "" : "NULL") : (result + " ")) + (parsed ? ("[" + Utils.Byte2Hex(srcAddr) + ">" + 
			Utils.Byte2Hex(dstAddr) + "]" + function.toString()) : "");
	}
}
