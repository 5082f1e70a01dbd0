// Stand-in for the maker's SDK (com.alvoria.sdk): string helpers.
package com.alvoria.sdk.utils;

public class StringUtil {
	/** A string's characters, one string each. */
	public static String[] String2StringArr(String text) {
		String[] out = new String[text.length()];
		for (int i = 0; i < out.length; i++) {
			out[i] = text.substring(i, i + 1);
		}
		return out;
	}
}
