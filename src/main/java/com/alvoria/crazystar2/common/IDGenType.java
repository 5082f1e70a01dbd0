/*
 * Id generator categories; getValue is ordinal plus 100, so SOUND maps to 100.
 */
package com.alvoria.crazystar2.common;

public enum IDGenType {	
	SOUND;
	
	public int getValue() {
		return this.ordinal() + 100;
	}
}
