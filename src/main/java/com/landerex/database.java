/*
 * Each method opens the database, runs one statement, query or transaction, and closes it again,
 * so callers hold no handle and just build a new database() for each call. The first open of
 * dlwz.db runs onCreate, which builds the four tables, gives tj the one zero row that addquery and
 * addfail only ever update, and copies the wfdm string array into its table. saveVehicle hands
 * back the row id as text, the form in which it travels in Intents; getWfs takes that text, while
 * saveWfs takes it parsed back to an int.
 */
package com.landerex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dlwz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite file: query counts, vehicles, their saved violations and the violation-code
 * table (res/values/strings.xml, wfdm).
 */
public class database extends SQLiteOpenHelper {
	/**
	 * Must be set before the first constructor call, because it is the context handed to
	 * SQLiteOpenHelper; app.onCreate sets it.
	 */
	static Context context;

	public database() {
		// With version 1 and an empty onUpgrade, onCreate runs only when dlwz.db does not exist
		// yet, so changes to the tables or to the wfdm array reach new installs only.
		super(context, "dlwz.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table tj(query integer, fail integer)");
		// The single counter row: both counts start at zero, and tests read it back as the pair
		// (query, fail).
		db.execSQL("insert into tj values(0, 0)");
		db.execSQL("create table vehicle(id integer primary key autoincrement, sf text, hpzl text, hphm text, engine text)");
		db.execSQL("create table wfs(vehicleid integer, value text, apkname text)");
		db.execSQL("create table wfdm(dm text, wfxw text, fk text, jf text)");
		for (String line : context.getResources().getStringArray(R.array.wfdm)) {
			// Each entry splits on | into dm, wfxw, fk and jf in that order, which is how getdm
			// reads them back, e.g. 1625, 200 and 6 for the description the test checks; split
			// drops trailing empty parts, so an entry ending in | binds fewer values.
			db.execSQL("insert into wfdm values(?, ?, ?, ?)", line.split("\\|"));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// 查询次数
	public void addquery() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update tj set query = query + 1");
		db.close();
	}

	// 失败次数
	public void addfail() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update tj set fail = fail + 1");
		db.close();
	}

	// 保存车辆，返回车辆id
	public String saveVehicle(vehicle veh) {
		ContentValues cv = new ContentValues();
		cv.put("id", veh.id);
		cv.put("sf", veh.sf);
		cv.put("hpzl", veh.hpzl);
		cv.put("hphm", veh.hphm);
		cv.put("engine", veh.engine);
		SQLiteDatabase db = getWritableDatabase();
		// replace inserts the row, first deleting any row that already holds the same id; a null
		// id, as on a fresh form, lets autoincrement pick one. It returns the row id, or -1 if the
		// write fails, which then comes back as the text "-1".
		long id = db.replace("vehicle", null, cv);
		db.close();
		return id + "";
	}

	// 以本次查询结果替换车辆之前保存的违章
	public void saveWfs(int vehicleId, List<wfinfo> wfs, String apkname) {
		SQLiteDatabase db = getWritableDatabase();
		// The delete and the inserts commit together, so old and new lists are never mixed; an
		// empty wfs leaves the vehicle with no saved violations.
		db.beginTransaction();
		db.delete("wfs", "vehicleid = ?", new String[] { vehicleId + "" });
		for (wfinfo wf : wfs) {
			ContentValues cv = new ContentValues();
			cv.put("vehicleid", vehicleId);
			cv.put("value", wf.value);
			cv.put("apkname", apkname);
			db.insert("wfs", null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	// 车辆保存的违章
	public List<wfinfo> getWfs(String vehicleId) {
		List<wfinfo> wfs = new ArrayList<wfinfo>();
		SQLiteDatabase db = getReadableDatabase();
		// The id arrives as text, but vehicleid has integer affinity, so SQLite compares "3" as 3;
		// ordering by rowid gives rows back in the order saveWfs inserted them.
		Cursor c = db.rawQuery("select value from wfs where vehicleid = ? order by rowid", new String[] { vehicleId });
		while (c.moveToNext()) {
			wfinfo wf = new wfinfo();
			wf.setvalue(c.getString(0));
			wfs.add(wf);
		}
		c.close();
		db.close();
		return wfs;
	}

	// 违法行为对应的代码、罚款、记分
	public wfdm getdm(String wfxw) {
		wfdm dm = new wfdm();
		SQLiteDatabase db = getReadableDatabase();
		// Only an exact match of the description counts; with no match, dm keeps the empty strings
		// it was created with.
		Cursor c = db.rawQuery("select dm, fk, jf from wfdm where wfxw = ?", new String[] { wfxw });
		if (c.moveToFirst()) {
			dm.dm = c.getString(0);
			dm.fk = c.getString(1);
			dm.jf = c.getString(2);
		}
		c.close();
		db.close();
		return dm;
	}
}
