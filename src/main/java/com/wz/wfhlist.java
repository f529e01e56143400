/*
 * Puts a vehwfs for the id in the "vehicleid" extra inside a ScrollView, so a list longer than the
 * screen can scroll. The rows are read from the database once, when the screen is created, so they
 * include anything saved before it opened.
 */
package com.wz;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;

import com.landerex.vehwfs;

/**
 * History: the saved violations of the vehicle in the extra "vehicleid".
 */
public class wfhlist extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScrollView sv = new ScrollView(this);
		sv.addView(new vehwfs(this, getIntent().getStringExtra("vehicleid")));
		setContentView(sv);
	}
}
