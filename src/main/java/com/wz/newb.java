/*
 * Forwards its three arguments to newbutton unchanged and adds settitle, which changes the shown
 * text after creation.
 */
package com.wz;

import android.content.Context;

import com.landerex.newbutton;

/**
 * Title-bar button: newbutton's text-only form.
 */
public class newb extends newbutton {
	public newb(Context context, String title, int type) {
		super(context, title, type);
	}

	public void settitle(String title) {
		setText(title);
	}
}
