/*
 * Lists the bus function codes carried in the third frame byte. The constructor overload marks
 * which codes are responses, and fromInt maps unknown bytes to _UNSUPPORTED (0xFF).
 */
package ru.p5277.cip.dipex.bus.enums;

import java.util.HashMap;
import java.util.Map;

public enum EFunctCode {
	IDENT(0x00),
	INIT_REQ(0x01),
	ACTIVATE(0x02),
	DEACTIVATE(0x03),
	STATE_REQ(0x04),
	STATE_RESP(0x05, true),
	COMMAND(0x06),
	EVENT(0x07),
	UPLOAD(0x08),
	COMMUNICATE(0x09),
	DOWNLOAD(0x0A),
	IFACE_STATE_REQ(0x0B),
	IFACE_STATE_RESP(0x0C, true),
	TRIGGERS_GET(0x0D),
	TRIGGERS_SET(0x0E),
	TRIGGERS_RESP(0x0F, true),
	CODE_RESP(0x7F, true),

	_UNSUPPORTED(0xFF);
	
	private static final Map<Integer, EFunctCode> ids = new HashMap<Integer, EFunctCode>();
	private int id;
	/**
	 * The flag is true for exactly four codes: STATE_RESP, IFACE_STATE_RESP, TRIGGERS_RESP and
	 * CODE_RESP. Every other code uses the one-argument constructor and keeps false.
	 */
	private boolean isResponse = false;

	EFunctCode(int _id) {
		id = _id;
	}

	EFunctCode(int _id, boolean _isResponse) {
		id = _id;
		isResponse = _isResponse;
	}

	public int getId() {
		return id;
	}

	public boolean isResponse() {
		return isResponse;
	}

	static {
		for (EFunctCode type : EFunctCode.values())
			ids.put(type.getId(), type);
	}

	public static EFunctCode fromInt(int _id) {
		EFunctCode result = ids.get(_id);
		if (null == result) result = _UNSUPPORTED;
		return result;
	}
}
