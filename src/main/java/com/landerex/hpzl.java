/*
 * Loads two parallel resource arrays once and maps a plate-type code to the name found at the same
 * index.
 */
package com.landerex;

import android.app.Activity;

import com.dlwz.R;

/**
 * Plate types: codes and their Chinese names (res/values/strings.xml).
 */
public class hpzl {
	private String[] dm, mc;

	public hpzl(Activity act) {
		dm = act.getResources().getStringArray(R.array.hpzldm);
		mc = act.getResources().getStringArray(R.array.hpzlmc);
	}

	public String getValuezhw(String code) {
		for (int i = 0; i < dm.length; i++) {
			if (dm[i].equals(code)) {
				return mc[i];
			}
		}
		// An unknown or null code falls through to an empty string; mc must be at least as long as
		// dm, or a match near the end would throw.
		return "";
	}
}
