/*
 * Stateless helpers: screen width in pixels, a long toast, and two log writers under fixed tags.
 */
package com.landerex;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class system {
	public int getScreenWidth(Activity act) {
		return act.getResources().getDisplayMetrics().widthPixels;
	}

	// 提示信息，关闭界面后仍显示
	public void alert(Activity act, String msg) {
		// Built on the application context rather than on the activity, so the toast does not
		// depend on the activity still existing.
		Toast.makeText(act.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	public void p(String s) {
		Log.d("test1", s);
	}

	public void saveLog(vehicle veh) {
		// Vehicle fields that were never set print as null.
		Log.i("query", veh.号牌号码 + " " + veh.wfs + " " + veh.state + " " + veh.info);
	}
}
