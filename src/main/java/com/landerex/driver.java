/*
 * A holder that http.getdriverinfo fills in place; tests read state, info and the result fields
 * back after the call.
 */
package com.landerex;

/**
 * One driver and the state of the points query of http.getdriverinfo.
 */
public class driver {
	public String jszh = "", dabh = "", yzm = "", cookie = "", info = "", queryname = "", ljjf = "", updatetime = "";
	public int state = 0;
}
