/*
 * Runs before any activity is created, so database.context is set before any code calls the
 * no-argument database constructor.
 */
package com.landerex;

import android.app.Application;

/**
 * Hands database the Context it reaches SQLite through.
 */
public class app extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		database.context = this;
	}
}
