/*
 * Lists response status codes and looks them up by id; this enum has no separate sentinel
 * constant.
 */
package ru.p5277.cip.dipex.bus.enums;

import java.util.HashMap;
import java.util.Map;

public enum ERespCode {
	OK(0x00),
	INVALID_DATA(0x01),
	OVERSIZE(0x02),
	UNSUPPORTED(0x03),
	BUSY(0x04);
	
	private static final Map<Integer, ERespCode> ids = new HashMap<Integer, ERespCode>();
	private int id;

	ERespCode(int _id) {
		id = _id;
	}
	
	public int getId() {
		return id;
	}
	
	static {
	    for (ERespCode type : ERespCode.values())
	        ids.put(type.getId(), type);
	 }

	public static ERespCode fromInt(int _id) {
		ERespCode result = ids.get(_id);
		// Unknown ids fall back to UNSUPPORTED (0x03), so the result cannot tell a received 0x03
		// from an unrecognised value.
		if(null == result) result = UNSUPPORTED;
	    return result;
	}
}
