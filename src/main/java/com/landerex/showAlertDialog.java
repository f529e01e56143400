/*
 * Shows a message with a single button whose null listener only dismisses the dialog.
 */
package com.landerex;

import android.app.Activity;
import android.app.AlertDialog;

public class showAlertDialog {
	public void show(Activity act, String msg) {
		new AlertDialog.Builder(act).setMessage(msg).setPositiveButton("确定", null).show();
	}
}
