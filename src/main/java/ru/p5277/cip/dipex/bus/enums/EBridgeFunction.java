/*
 * Maps bridge function ids to constants. Request codes sit at 0x20..0x2A and reply codes at
 * 0x00..0x05, all in one id space, with 0xFF reserved for _UNSUPPORTED.
 */
package ru.p5277.cip.dipex.bus.enums;

import java.util.HashMap;
import java.util.Map;

public enum EBridgeFunction {
	GPRS_HELLO(0x20),
	GPRS_BRIDGE_UP(0x21),
	GPRS_BRIDGE_DOWN(0x22),
	GPRS_ASYNC_COMMUNICATE(0x23),
	GPRS_ASYNC_COMMUNICATE_ACK(0x24),
	GPRS_WAIT(0x25),
	GPRS_SYNC_COMMUNICATE(0x26),
	GPRS_SYNC_COMMUNICATE_ACK(0x27),
	GPRS_ECHO(0x28),
	GPRS_SET_PERIOD(0x29),
	GPRS_GET_INFO(0x2A),
	GPRS_OK(0x00),
	GPRS_ERROR(0x01),
	GPRS_ACCESS_DENIED(0x02),
	GPRS_INFO(0x03),
	GPRS_NEW_DATA(0x04),
	GPRS_BRIDGE_IS_UP(0x05),

	_UNSUPPORTED(0xFF);
	
	private static final Map<Integer, EBridgeFunction> ids = new HashMap<Integer, EBridgeFunction>();
	private int id;

	EBridgeFunction(int _id) {
		id = _id;
	}
	
	public int getId() {
		return id;
	}
	
	static {
	    for (EBridgeFunction type : EBridgeFunction.values()) {
	        ids.put(type.getId(), type);
	    }
	 }

	/**
	 * An id missing from the map yields _UNSUPPORTED rather than null, so callers never have to
	 * check for null.
	 */
	public static EBridgeFunction fromInt(int _id) {
		EBridgeFunction result = ids.get(_id);
		if(null == result) result = _UNSUPPORTED;
	    return result;
	}
}
