/*
 * Stacks a bold title line over a content line, both t views, from top to bottom.
 */
package com.landerex;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.LinearLayout;

/**
 * Panel with a bold title over its content, or the content alone.
 */
public class text extends LinearLayout {
	public text(Activity act, String title, String content) {
		super(act);
		setOrientation(VERTICAL);
		// A null title, which the two-argument constructor passes, adds only the content, so the
		// panel then has one child instead of two.
		if (title != null) {
			t tvtitle = new t(act, title);
			tvtitle.setTypeface(Typeface.DEFAULT_BOLD);
			addView(tvtitle);
		}
		addView(new t(act, content));
	}

	public text(Activity act, String content) {
		this(act, null, content);
	}
}
