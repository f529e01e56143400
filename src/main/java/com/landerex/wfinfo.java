/*
 * Keeps the raw string, as it is saved to the database, next to the fields split out of it.
 */
package com.landerex;

/**
 * One violation: its fields in the order the site gives them.
 */
public class wfinfo {
	public String value = "";
	public String[] items = new String[0];

	// 字段以"<#>"分隔
	public void setvalue(String str) {
		value = str;
		// split drops trailing empty pieces, so "A<#>B<#>" gives two items, not three; an empty
		// string gives one empty item.
		items = str.split("<#>");
	}
}
