/*
 * Shows a title over a line that names the plate; a missing "str" extra prints as the word null,
 * because string concatenation turns null into it.
 */
package com.landerex;

import android.app.Activity;
import android.os.Bundle;

/**
 * Customer-service screen for the plate in the extra "str".
 */
public class chat extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new text(this, "联系客服", "车辆：" + getIntent().getStringExtra("str")));
	}
}
