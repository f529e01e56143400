/*
 * Fields default to empty strings, and database.getdm leaves them that way when nothing matches.
 */
package com.landerex;

/**
 * Violation code (dm), fine (fk) and points (jf) of one description.
 */
public class wfdm {
	public String dm = "", fk = "", jf = "";
}
