/*
 * Pairs each event value encoding id with its size in bytes; _UNSUPPORTED has size 0.
 */
package ru.p5277.cip.dipex.bus.enums;

import java.util.HashMap;
import java.util.Map;

public enum EEventVarType {
	BYTE(0x00, 1),
	SDNF(0x01, 2),
	WORD(0x03, 2),
	PORT(0x03, 1),

	_UNSUPPORTED(0xFF, 0);
	
	private static final Map<Integer, EEventVarType> ids = new HashMap<Integer, EEventVarType>();
	private int id;
	private int size;

	EEventVarType(int _id, int _size) {
		id = _id;
		size = _size;
	}
	
	public int getId() {
		return id;
	}
	
	public int getSize() {
		return size;
	}
	
	static {
	    for (EEventVarType type : EEventVarType.values())
	        ids.put(type.getId(), type);
	 }

	/**
	 * The map is filled in declaration order, and lookups that find nothing return _UNSUPPORTED.
	 */
	public static EEventVarType fromInt(int _id) {
		EEventVarType result = ids.get(_id);
		if(null == result) result = _UNSUPPORTED;
	    return result;
	}
}
