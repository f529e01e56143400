/*
 * Builds the screen in code: four EditTexts filled from the Intent extras, then the save button,
 * all in one vertical LinearLayout. A click copies the four fields into the vehicle, saves it to
 * get a row id, and starts infolist with the id and the four fields under the same extra names
 * this screen reads. An Intent that carries them back therefore reopens the form already filled
 * in, as badStartsCloseTheQueryScreen shows.
 */
package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The app's start: the vehicle form. Saving keeps the id the vehicle came with and opens
 * infolist for it.
 */
public class vehicleadd extends Activity {
	/**
	 * Lets the inner listener class refer to the activity.
	 */
	private Activity act = this;
	private vehicle vehicle = new vehicle();
	private EditText etsf, ethphm, ethpzl, etengine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		// Null on a fresh start, so the first save inserts a new row; once it is set, later saves
		// replace that row.
		vehicle.id = it.getStringExtra("id");
		LinearLayout ln = new LinearLayout(act);
		ln.setOrientation(LinearLayout.VERTICAL);
		// Fields are added in this order and the button last, so tests reach them as children 0 to
		// 3 and 4 of the layout.
		etsf = field(ln, "省份及城市代号，如辽B", it.getStringExtra("sf"));
		ethphm = field(ln, "号牌号码，如12345", it.getStringExtra("hphm"));
		ethpzl = field(ln, "号牌种类代码，小型汽车为02", it.getStringExtra("hpzl"));
		etengine = field(ln, "车辆识别代号后4位", it.getStringExtra("engine"));
		newbutton btsave = new newbutton(act, "保存并查询");
		btsave.setOnClickListener(new onclicksave());
		ln.addView(btsave);
		setContentView(ln);
	}

	private EditText field(LinearLayout ln, String hint, String value) {
		EditText et = new EditText(act);
		et.setHint(hint);
		// A null extra sets empty text, so the hint shows instead.
		et.setText(value);
		ln.addView(et);
		return et;
	}

	class onclicksave implements OnClickListener {
		@Override
		public void onClick(View v) {
			vehicle.sf = etsf.getText().toString();
			vehicle.hphm = ethphm.getText().toString();
			vehicle.hpzl = ethpzl.getText().toString();
			vehicle.engine = etengine.getText().toString();
			// The returned id stays in the vehicle, so pressing save again on the same screen
			// rewrites the same row instead of adding another vehicle.
			vehicle.id = new database().saveVehicle(vehicle);
			// Extra names must match the ones onCreate reads, so an Intent sent back here refills
			// the same fields.
			Intent it = new Intent();
			it.putExtra("id", vehicle.id);
			it.putExtra("sf", vehicle.sf);
			it.putExtra("hpzl", vehicle.hpzl);
			it.putExtra("hphm", vehicle.hphm);
			it.putExtra("engine", vehicle.engine);
			it.setClass(act, infolist.class);
			act.startActivity(it);
		}
	}
}
