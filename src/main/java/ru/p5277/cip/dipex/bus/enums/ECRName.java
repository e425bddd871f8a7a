/*
 * Maps configuration-record name ids to constants that carry an English label and, for most of
 * them, a Russian label. Lookup by id falls back to _UNSUPPORTED.
 */
package ru.p5277.cip.dipex.bus.enums;

import c5277_interfaces.enums.ELang;

import java.util.HashMap;
import java.util.Map;

public enum ECRName {
	TRIGGERS(0x01, "Triggers", "Триггеры"),
	TRIGGER(0x02, "Trigger", "Триггер"),
	THRESHOLDS(0x03, "Thresholds", "Пороги"),
	TR_DEVICE(0x64, "Device", "Устройство"),
	TR_MEASURE(0x65, "Measure", "Показание"),
	TR_CONDITION(0x66, "Condition", "Условие"),
	TR_VALUE(0x67, "Value", "Значение"),
	TR_COMMAND(0x68, "Command", "Команда"),
	TR_BRIGHT(0x69, "Bright", "Яркость"),
	TR_PWM(0x6A, "PWM", "ШИМ"),
	TH_INFORM_BY_CHANGES(0xC8, "Inform by changes", "Информировать при изменениях"),

	_UNSUPPORTED(0xFF, "---");

	private static final Map<Integer, ECRName> ids = new HashMap<Integer, ECRName>();
	private int id;
	private String enText = null;
	private String ruText = null;

	/**
	 * This constructor leaves ruText null, so getText returns the English label for every
	 * language.
	 */
	ECRName(int _id, String _text) {
		id = _id;
		enText = _text;
	}

	ECRName(int _id, String _enText, String _ruText) {
		id = _id;
		enText = _enText;
		ruText = _ruText;
	}

	public int getId() {
		return id;
	}

	/**
	 * Russian text is used only when RUS is requested and a Russian label exists; otherwise the
	 * English label is returned.
	 */
	public String getText(ELang _lang) {
		if(ELang.RUS == _lang && null != ruText) return ruText;
		return enText;
	}
	
	@Override
	public String toString() {
		return enText;
	}

	static {
		for (ECRName type : ECRName.values()) {
			ids.put(type.getId(), type);
		}
	}

	/**
	 * Unknown ids return _UNSUPPORTED, whose label is "---".
	 */
	public static ECRName fromInt(int _id) {
		ECRName result = ids.get(_id);
		if(null == result) result = _UNSUPPORTED;
		return result;
	}
}
