/*
 * Reads the vehicle's saved rows when it is built and shows each as one t; Add clears the old
 * lines first, so each call replaces the list.
 */
package com.landerex;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.List;

/**
 * List of a vehicle's violations, one line of text each.
 */
public class vehwfs extends LinearLayout {
	private Activity act;

	public vehwfs(Activity act, String vehicleId) {
		super(act);
		this.act = act;
		setOrientation(VERTICAL);
		Add(new database().getWfs(vehicleId), "");
	}

	public void Add(List<wfinfo> wfs, String str) {
		removeAllViews();
		for (wfinfo wf : wfs) {
			// Items are joined by two spaces, so a value "A<#>B<#>C<#>" shows as "A  B  C".
			addView(new t(act, String.join("  ", wf.items)));
		}
	}
}
