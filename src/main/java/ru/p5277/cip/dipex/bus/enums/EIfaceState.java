/*
 * Lists interface state ids from 0x00 to 0x05 and looks them up by id.
 */
package ru.p5277.cip.dipex.bus.enums;

import java.util.HashMap;
import java.util.Map;

public enum EIfaceState {
	IFACE_ST_READY(0x00),
	IFACE_ST_SEND(0x01),
	IFACE_ST_WAIT(0x02),
	IFACE_ST_RECV(0x03),
	IFACE_ST_DONE(0x04),
	IFACE_ST_ERROR(0x05),

	_UNSUPPORTED(0xFF);
	
	private static final Map<Integer, EIfaceState> ids = new HashMap<Integer, EIfaceState>();
	private int id;

	EIfaceState(int _id) {
		id = _id;
	}
	
	public int getId() {
		return id;
	}
	
	static {
	    for (EIfaceState type : EIfaceState.values())
	        ids.put(type.getId(), type);
	 }

	/**
	 * Any id outside 0x00..0x05 yields _UNSUPPORTED.
	 */
	public static EIfaceState fromInt(int _id) {
		EIfaceState result = ids.get(_id);
		if(null == result) result = _UNSUPPORTED;
	    return result;
	}
}
