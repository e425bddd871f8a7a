/*
 * Maps measurement ids from events to constants, each paired with the EEventVarType that describes
 * its value encoding and byte size. Id 0x03 has no constant, so it maps to _UNSUPPORTED.
 */
package ru.p5277.cip.dipex.bus.enums;

import java.util.HashMap;
import java.util.Map;

public enum EEventMeasureType {
	TEMPERATURE(0x00, EEventVarType.SDNF),
	RELATIVE_HUMIDITY(0x01, EEventVarType.SDNF),
	ADC_RAW_VALUE(0x02, EEventVarType.WORD),
	CNTRPORT(0x04, EEventVarType.PORT),
	DATAPORT(0x05, EEventVarType.PORT),
	BRIGHT(0x06, EEventVarType.BYTE),

	_UNSUPPORTED(0xFF, EEventVarType._UNSUPPORTED);
	
	private static final Map<Integer, EEventMeasureType> ids = new HashMap<Integer, EEventMeasureType>();
	private int id;
	/**
	 * getVarType().getSize() gives the value width, for example 2 bytes for TEMPERATURE and 1 for
	 * BRIGHT.
	 */
	private EEventVarType varType;

	EEventMeasureType(int _id, EEventVarType _varType) {
		id = _id;
		varType = _varType;
	}
	
	public int getId() {
		return id;
	}
	
	public EEventVarType getVarType() {
		return varType;
	}
	
	static {
	    for (EEventMeasureType type : EEventMeasureType.values())
	        ids.put(type.getId(), type);
	 }

	/**
	 * Unknown ids give _UNSUPPORTED, whose variable type reports size 0.
	 */
	public static EEventMeasureType fromInt(int _id) {
		EEventMeasureType result = ids.get(_id);
		if(null == result) result = _UNSUPPORTED;
	    return result;
	}
}
