/*
 * A TextView at size 16, counted in sp, the unit setTextSize uses by default.
 */
package com.landerex;

import android.app.Activity;
import android.widget.TextView;

/**
 * One line of text.
 */
public class t extends TextView {
	public t(Activity act, String str) {
		super(act);
		setTextSize(16);
		setText(str);
	}
}
