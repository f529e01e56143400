/*
 * Holds one t that stays empty until setvalue rewrites it from the vehicle; vehicle fields that
 * were never set show as null.
 */
package com.landerex;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Panel with the vehicle's plate, plate type, number of violations and the site's update time.
 */
public class vehinfo extends LinearLayout {
	private t tv;

	public vehinfo(Activity act) {
		super(act);
		tv = new t(act, "");
		addView(tv);
	}

	public void setvalue(vehicle veh) {
		tv.setText("号牌号码：" + veh.号牌号码 + "\n号牌种类：" + veh.号牌种类 + "\n违章数量：" + veh.wfs + "\n数据更新：" + veh.updatetime);
	}
}
