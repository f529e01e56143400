/*
 * Drives the real activities under Robolectric with nothing answering on the network, so every
 * site call fails and only local behavior is checked. The helpers reach views by child position.
 * On vehicleadd the fields are 0 to 3 and the button is 4; on the title bar, back, history and
 * query are 0, 1 and 2; on ln the progress bar is at 1, the captcha at 2 and the item that opens
 * chat at 6; these tests depend on that order. hold replaces the AsyncTask executor with a list,
 * so a test decides when the background query runs, and idle moves the paused main looper's clock
 * forward so timed updates can be stepped a second at a time. The tj counts start at zero in each
 * test, as emptyCaptchaSendsNothing expects.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dlwz.R;
import com.wz.wfhlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's jobs while no site answers: its screens, controls and database.
 */
@RunWith(RobolectricTestRunner.class)
public class appTest {

	// 在启动界面填写车辆并保存，返回打开infolist的Intent
	static Intent save(String sf, String hphm, String hpzl, String engine) {
		vehicleadd add = Robolectric.buildActivity(vehicleadd.class).setup().get();
		// content is the activity's content frame; its first child is the form layout built in
		// onCreate.
		ViewGroup form = (ViewGroup) content(add).getChildAt(0);
		String[] values = { sf, hphm, hpzl, engine };
		// Field i takes values[i], so the arguments map to sf, hphm, hpzl and engine in that
		// order.
		for (int i = 0; i < values.length; i++) {
			((EditText) form.getChildAt(i)).setText(values[i]);
		}
		// Child 4 is the save button; its click saves the vehicle and calls startActivity, which
		// Robolectric records instead of opening infolist.
		form.getChildAt(4).performClick();
		// Returns that recorded Intent, or null if the click started nothing.
		return shadowOf(add).getNextStartedActivity();
	}

	static infolist open(Intent it) {
		// setup() runs create, start and resume, so infolist has already read its extras and built
		// its views.
		return Robolectric.buildActivity(infolist.class, it).setup().get();
	}

	static ViewGroup content(Activity act) {
		return (ViewGroup) act.findViewById(android.R.id.content);
	}

	static ViewGroup title(Activity act) {
		return (ViewGroup) act.findViewById(R.id.rlmaintitle);
	}

	static ViewGroup ln(Activity act) {
		return (ViewGroup) act.findViewById(R.id.ln);
	}

	// 界面上所有文字
	static String texts(View v) {
		// Walks the tree depth first and ends each TextView's text with "|"; EditTexts are
		// TextViews too, so typed values appear, e.g. "辽B|12345|02|678|保存并查询|" for a refilled
		// form, while views that are neither add nothing.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	// 输入验证码并点击"查询"
	static void query(infolist act, String code) {
		((EditText) ((ViewGroup) ln(act).getChildAt(2)).getChildAt(1)).setText(code);
		// Child 1 of the captcha view is its EditText; child 2 of the title bar is the query
		// button.
		title(act).getChildAt(2).performClick();
	}

	static void idle(long seconds) throws InterruptedException {
		// The short real sleep gives threads started by the app time to post their results;
		// idleFor then moves the main looper's clock forward by the given seconds and runs every
		// message due by then.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	// 查询次数与失败次数
	static List<Integer> counts() {
		// Reads the single tj row directly, apart from database's own methods.
		Cursor c = new database().getReadableDatabase().rawQuery("select query, fail from tj", null);
		c.moveToFirst();
		return Arrays.asList(c.getInt(0), c.getInt(1));
	}

	static boolean same(Drawable d, int res) {
		// Drawables loaded from the same resource share one ConstantState, so comparing them by
		// identity tells which resource a background came from.
		return d.getConstantState() == RuntimeEnvironment.getApplication().getResources().getDrawable(res).getConstantState();
	}

	// 亮着的灯：0红 1黄 2绿
	static int lit(progressBar pb) {
		// Child 0 of the progress bar holds the three lamps; the assert in the loop fails the test
		// if two lamps are lit at once, and -1 comes back when none is.
		ViewGroup lamps = (ViewGroup) pb.getChildAt(0);
		int[] on = { R.drawable.dengr, R.drawable.dengy, R.drawable.dengg };
		int n = -1;
		for (int i = 0; i < 3; i++) {
			if (same(lamps.getChildAt(i).getBackground(), on[i])) {
				assertEquals("one lamp at a time", -1, n);
				n = i;
			}
		}
		return n;
	}

	// 后台查询先不执行，由测试决定何时执行
	static List<Runnable> hold() {
		List<Runnable> held = new ArrayList<Runnable>();
		// Every AsyncTask submitted from here on is put in the list instead of run, so no request
		// starts until run is called.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	static void run(List<Runnable> held) throws InterruptedException {
		// Runs the oldest held task to its end on a separate thread, away from the test thread
		// that plays the main looper; idle(0) then delivers whatever the task posted back.
		Thread t = new Thread(held.remove(0));
		t.start();
		t.join();
		idle(0);
	}

	@Test
	public void startSavesTheVehicleAndOpensItsQuery() {
		// The form values come back as extras, and the row stored under the returned id joins sf
		// and hphm into the full plate.
		Intent it = save("辽B", "12345", "02", "6789");
		assertEquals(infolist.class.getName(), it.getComponent().getClassName());
		assertEquals(Arrays.asList("辽B", "02", "12345", "6789"), Arrays.asList(it.getStringExtra("sf"), it.getStringExtra("hpzl"), it.getStringExtra("hphm"), it.getStringExtra("engine")));
		Cursor c = new database().getReadableDatabase().rawQuery("select sf || hphm from vehicle where id = ?", new String[] { it.getStringExtra("id") });
		assertTrue(c.moveToFirst());
		assertEquals("辽B12345", c.getString(0));
	}

	@Test
	public void queryScreenShowsTheVehicleAndItsSavedViolations() {
		Intent it = save("辽B", "12345", "02", "6789");
		wfinfo wf = new wfinfo();
		// The trailing <#> adds no empty field, since split drops it, so the expected line ends
		// with the status.
		wf.setvalue("辽B12345<#>2026-11-02 08:15<#>中山路<#>未处理<#>");
		// Saved before the screen opens, because infolist reads the list once, when it is created.
		new database().saveWfs(Integer.parseInt(it.getStringExtra("id")), Arrays.asList(wf), "test");
		infolist act = open(it);
		assertEquals("返回|违章历史|查询|", texts(title(act)));
		assertTrue(ln(act).getChildAt(2) instanceof yzm);
		String s = texts(ln(act));
		// Plate type 02 shows as the resource name that hpzl maps it to.
		assertTrue(s, s.contains("号牌号码：辽B12345\n号牌种类：小型汽车"));
		assertTrue(s, s.contains("机动车电子监控查询|数据同步:大连市公安局交通警察支队|辽B12345  2026-11-02 08:15  中山路  未处理|联系客服|查询结果仅供参考"));
		assertFalse(act.isFinishing());
	}

	@Test
	public void badStartsCloseTheQueryScreen() {
		// An engine part of three characters where four are asked for is rejected as the screen
		// opens: a toast, finish, and an Intent back to vehicleadd.
		infolist act = open(save("辽B", "12345", "02", "678"));
		assertEquals("需要填写车辆识别代号后4位", ShadowToast.getTextOfLatestToast());
		assertTrue(act.isFinishing());
		Intent back = shadowOf(act).getNextStartedActivity();
		Activity add = Robolectric.buildActivity(vehicleadd.class, back).setup().get();
		// The returned extras refill the form with the same four values.
		assertEquals("辽B|12345|02|678|保存并查询|", texts(content(add)));

		// An Intent with no extras at all also closes the screen at once.
		assertTrue(open(new Intent()).isFinishing());
	}

	@Test
	public void emptyCaptchaSendsNothing() {
		infolist act = open(save("辽B", "12345", "02", "6789"));
		// An empty code is refused before anything is sent: a toast appears, the captcha stays
		// visible, and neither counter moves.
		query(act, "");
		assertEquals("请正确输入验证码", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, ln(act).getChildAt(2).getVisibility());
		assertEquals(Arrays.asList(0, 0), counts());
	}

	@Test
	public void queryWithoutSiteTicksThenShowsTheConnectionError() throws Exception {
		// Held so that the ticking can be checked while the query is still waiting to run.
		List<Runnable> held = hold();
		infolist act = open(save("辽B", "12345", "02", "6789"));
		progressBar pb = (progressBar) ln(act).getChildAt(1);
		query(act, "1234");
		// The captcha view is hidden as soon as the query starts.
		assertEquals(View.GONE, ln(act).getChildAt(2).getVisibility());
		for (int i = 1; i <= 4; i++) {
			// The first check comes at once, then one per second: the label counts 1 to 4, the lit
			// lamp cycles 0, 1, 2, 0 as (i - 1) % 3, and the bar's text ends in 01 to 04.
			idle(i == 1 ? 0 : 1);
			assertEquals("查询(" + i + ")|", texts(title(act).getChildAt(2)));
			assertEquals((i - 1) % 3, lit(pb));
			assertEquals("|||0" + i + "|", texts(pb));
		}
		// The held task now fails to connect, which brings the error dialog, one query and one
		// failure in tj, and a hidden progress bar.
		run(held);
		idle(1);
		assertEquals("连接服务器出现错误，请确认网络连接正常，如果手机网络没有问题，可能为服务器问题，稍候再试。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(Arrays.asList(1, 1), counts());
		assertEquals(View.GONE, pb.getVisibility());
		// Three more seconds leave the label at 5, so the ticking stopped when the query ended.
		idle(3);
		assertEquals("查询(5)|", texts(title(act).getChildAt(2)));
	}

	@Test
	public void backAndItsKeyCloseTheScreenAndALateResultChangesNothing() throws Exception {
		List<Runnable> held = hold();
		Intent it = save("辽B", "12345", "02", "6789");
		infolist act = open(it);
		// The query is held, so its task has not run when back is pressed.
		query(act, "1234");
		idle(0);
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(act.isFinishing());
		// The label stays at 1 through three seconds, so finishing the screen stops the ticking.
		idle(3);
		assertEquals("查询(1)|", texts(title(act).getChildAt(2)));
		// The late failure neither opens a dialog nor counts a failure; only the query counted at
		// the click remains.
		run(held);
		idle(1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList(1, 0), counts());

		act = open(it);
		// Child 0 of the title bar, the back button, also finishes a freshly opened screen.
		title(act).getChildAt(0).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void historyShowsTheSavedViolations() {
		Intent it = save("辽B", "12345", "02", "6789");
		infolist act = open(it);
		wfinfo wf = new wfinfo();
		wf.setvalue("辽B12345<#>2026-11-10 17:40<#>黄河路<#>未处理<#>");
		// Saved after the query screen opened; the history screen reads the database when it is
		// created, so the row still shows.
		new database().saveWfs(Integer.parseInt(it.getStringExtra("id")), Arrays.asList(wf), "test");
		// Child 1 of the title bar opens wfhlist for the vehicle's id.
		title(act).getChildAt(1).performClick();
		Intent h = shadowOf(act).getNextStartedActivity();
		assertEquals(wfhlist.class.getName(), h.getComponent().getClassName());
		assertEquals("辽B12345  2026-11-10 17:40  黄河路  未处理|", texts(content(Robolectric.buildActivity(wfhlist.class, h).setup().get())));
	}

	@Test
	public void serviceOpensChatForThePlate() {
		infolist act = open(save("辽B", "12345", "02", "6789"));
		// Child 6 of ln opens chat, whose text shows sf and hphm joined.
		ln(act).getChildAt(6).performClick();
		Intent c = shadowOf(act).getNextStartedActivity();
		assertEquals("联系客服|车辆：辽B12345|", texts(content(Robolectric.buildActivity(chat.class, c).setup().get())));
	}

	@Test
	public void getdmGivesCodeFineAndPointsOfAKnownDescription() {
		// Reads the wfdm table that database.onCreate filled from resources; a description missing
		// there leaves all three fields empty.
		wfdm dm = new database().getdm("驾驶机动车违反道路交通信号灯通行的");
		assertEquals(Arrays.asList("1625", "200", "6"), Arrays.asList(dm.dm, dm.fk, dm.jf));
		dm = new database().getdm("机动车在人行横道上停车的");
		assertEquals(Arrays.asList("", "", ""), Arrays.asList(dm.dm, dm.fk, dm.jf));
	}

	@Test
	public void pagingStopsWhenAPageBringsNoRows() {
		http h = new http();
		// One header row, one data row and a total of 1; page is expected to stay at 1, so no
		// further page is asked for.
		h.getinfo("<table width=\"100%\"><tr><td>号牌号码</td></tr><tr><td align=\"center\">辽B12345</td><td align=\"center\">黄河路</td></tr></table><div>总共1条</div>");
		assertEquals(1, h.getvehicle().page);
	}

	@Test
	public void buttonsShowPlatesAndPressesAndTheBarFills() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// A seven-character plate gets a dot after its two-character prefix, while a six-character
		// one is shown unchanged.
		assertEquals("辽B·12345|", texts(new newbutton(act, "辽B12345", "")));
		assertEquals("辽B1234|", texts(new newbutton(act, "辽B1234", "")));
		// The type 3 button changes its background on press and again on release, to buttonoverbg
		// and then to buttonbg.
		newbutton b = new newbutton(act, "查询", 3);
		assertTrue(same(b.getBackground(), R.drawable.hphmbg));
		b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(same(b.getBackground(), R.drawable.buttonoverbg));
		b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(same(b.getBackground(), R.drawable.buttonbg));

		// A bar 320 wide, set to 49.9, is expected to give its first lamp-row child a minimum
		// width of 147.
		progressBar pb = new progressBar(act, 320);
		pb.setValue(49.9);
		assertEquals(147, ((TextView) ((ViewGroup) pb.getChildAt(0)).getChildAt(0)).getMinWidth());
	}

	@Test
	public void sitesOutOfReachLeaveTheConnectionError() {
		driver d = new driver();
		// With no server, each lookup sets state 8 with the connection message, and post returns
		// an empty string.
		new http().getdriverinfo(d);
		assertEquals(Arrays.asList(8, "连接服务器出现错误，请稍候再试。。。"), Arrays.asList(d.state, d.info));
		vehicle veh = siteTest.vehicle("12345", "6789");
		new http().getwfinfo1(veh);
		assertEquals(Arrays.asList(8, "连接服务器出现错误，请稍候再试。。。"), Arrays.asList(veh.state, veh.info));
		assertEquals("", new http().post("http://m.violation-lookup.example/android/qwfdm.asp", "dm=1345"));
	}
}
