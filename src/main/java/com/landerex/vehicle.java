/*
 * Fields without an initializer start as null and print that way when concatenated, as in
 * system.saveLog and vehinfo.
 */
package com.landerex;

/**
 * One vehicle and the state of its query. page is the page http.getwfinfo asks for next.
 */
public class vehicle {
	public String id, sf, hpzl, hphm, engine, zs, 号牌号码, 号牌种类, cookie = "", yzm = "", info = "", wfs = "", updatetime = "", weifa_troning = "";
	public int state = 0, page = 1;
}
