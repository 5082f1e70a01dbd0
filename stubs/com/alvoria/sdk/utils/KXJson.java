// Stand-in for the maker's SDK (com.alvoria.sdk): a parsed JSON value with typed look-ups.
package com.alvoria.sdk.utils;

import java.util.Map;

import org.json.simple.JSONValue;

public class KXJson {
	/** The parsed value: a HashMap for an object, an ArrayList for an array. */
	public Object json;

	public KXJson(Object json) {
		this.json = json;
	}

	public static KXJson parse(String text) {
		return new KXJson(JSONValue.parse(text));
	}

	private Object get(String key) {
		return (json instanceof Map) ? ((Map<?, ?>) json).get(key) : null;
	}

	public boolean containsKey(String key) {
		return json instanceof Map && ((Map<?, ?>) json).containsKey(key);
	}

	public String getStringForKey(String key) {
		Object value = get(key);
		return value == null ? null : String.valueOf(value);
	}

	public int getIntForKey(String key) {
		Object value = get(key);
		if (value instanceof Number) return ((Number) value).intValue();
		try {
			return Integer.parseInt(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public KXJson getJsonForKey(String key) {
		Object value = get(key);
		return value == null ? null : new KXJson(value);
	}

	@Override
	public String toString() {
		return JSONValue.toJSONString(json);
	}
}
