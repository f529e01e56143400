package com.landerex;

/**
 * One violation of a driver, element type of http.driverwfobjs.
 */
public class driverwfinfo {
}
