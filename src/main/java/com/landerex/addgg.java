/*
 * An empty LinearLayout, horizontal by default, built on the given Activity; it adds no child
 * views of its own.
 */
package com.landerex;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad banner: ad services are not rebuilt here. It holds the banner's place and
 * contacts no ad service.
 */
public class addgg extends LinearLayout {
	public addgg(Activity act) {
		super(act);
	}
}
