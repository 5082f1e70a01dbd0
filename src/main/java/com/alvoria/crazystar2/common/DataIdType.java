/*
 * Data ids for request tasks: getValue is ordinal plus 100, so UserAccount is 100 and reordering
 * shifts them all.
 */
package com.alvoria.crazystar2.common;

public enum DataIdType {
	UserAccount,
	PayCheck,
	PayLog,
	PayChannelLog,
	
	Update_upload,
	Update_download;
	
	public int getValue() {
		return this.ordinal() + 100;
	}
}
