/*
 * Runs the app against stub.sites on port 80, started once before this class's tests and stopped
 * after them, so the requests made by http get answers. The query helper opens the screen as
 * appTest does, waits for the captcha cookie, and reads the right answer with sites.code for that
 * cookie's session, as a person would read the picture. The server and the codes it has issued
 * outlive each test, yet tj still starts at zero, as the (1, 0) in the first test shows. Tests
 * that call http directly get their answers synchronously and check the fields it fills.
 */
package com.landerex;

import static com.landerex.appTest.counts;
import static com.landerex.appTest.idle;
import static com.landerex.appTest.ln;
import static com.landerex.appTest.open;
import static com.landerex.appTest.save;
import static com.landerex.appTest.texts;
import static com.landerex.appTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import stub.sites;

/**
 * The app's calls against the stand-in of the sites (stubs/).
 */
@RunWith(RobolectricTestRunner.class)
public class siteTest {
	/**
	 * Static so that all tests share one server; its port is fixed, so nothing else may listen on
	 * 80 while it runs.
	 */
	static sites sites = new sites();

	@BeforeClass
	public static void startSites() throws Exception {
		sites.start();
	}

	@AfterClass
	public static void stopSites() throws Exception {
		sites.stop();
	}

	// 从启动界面查询一辆车，验证码正确时照图片输入，直到查询结束
	static infolist query(String hphm, String engine, boolean rightCode) throws InterruptedException {
		infolist act = open(save("辽B", hphm, "02", engine));
		yzm y = (yzm) ln(act).getChildAt(2);
		// The captcha thread sets the cookie only after the picture arrives; 100 polls of 50 ms
		// wait at most about five seconds.
		for (int i = 0; i < 100 && y.getCookie().isEmpty(); i++) {
			Thread.sleep(50);
		}
		// Adding a 0 makes five digits, which can never equal the four-digit code.
		appTest.query(act, sites.code(y.getCookie()) + (rightCode ? "" : "0"));
		finish(act);
		return act;
	}

	// 点击"查询"后等到查询结束
	static void finish(infolist act) throws InterruptedException {
		// idle(0) lets the click's work start; then the clock moves one second at a time while the
		// progress bar shows, for up to 100 steps.
		idle(0);
		for (int i = 0; i < 100 && ln(act).getChildAt(1).getVisibility() == View.VISIBLE; i++) {
			idle(1);
		}
	}

	static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void rightCodeBringsAllViolationsOverTwoPagesAndSavesThem() throws Exception {
		// With two rows per page at the site, three violations take pages 1 and 2.
		infolist act = query("12345", "6789", true);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		String s = texts(ln(act));
		assertTrue(s, s.contains("违章数量：3\n数据更新：2026-12-15"));
		// Code, fine and points come from the code table; the third description has no entry, so
		// it shows "()" and two empty fields, which is where the six spaces before its status come
		// from.
		String rows = "辽B12345  2026-11-02 08:15  中山路与人民路交叉口  大连市公安局交通警察支队  驾驶机动车违反道路交通信号灯通行的(1625)  200  6  未处理|"
				+ "辽B12345  2026-11-10 17:40  黄河路  大连市公安局交通警察支队  机动车违反禁令标志指示的(1345)  200  3  未处理|"
				+ "辽B12345  2026-12-01 09:05  西南路  大连市公安局交通警察支队  机动车在人行横道上停车的()      已处理|";
		assertEquals(rows, texts(ln(act).getChildAt(5)));
		// All three rows are saved for the vehicle, while tj counts one query and no failure.
		assertEquals(3, new database().getWfs(act.getIntent().getStringExtra("id")).size());
		assertEquals(Arrays.asList(1, 0), counts());
		assertEquals(View.GONE, ln(act).getChildAt(1).getVisibility());

		// 再次查询仍从第1页开始
		title(act).getChildAt(2).performClick();
		finish(act);
		// The second run shows the same three rows, each once.
		assertEquals(rows, texts(ln(act).getChildAt(5)));
	}

	@Test
	public void wrongCodeOrVinPartEndsInTheSitesMessage() throws Exception {
		infolist act = query("12345", "6789", false);
		// The app's dialog adds its own ending to the site's alert text; the failure is counted
		// and nothing is saved.
		assertEquals("验证号错误,请回重新查询。", dialog());
		assertEquals(Arrays.asList(1, 1), counts());
		assertTrue(new database().getWfs(act.getIntent().getStringExtra("id")).isEmpty());

		query("12345", "6780", true);
		// With the right code but a wrong engine part, the dialog names the entered value, which
		// the site's alert does not contain.
		assertEquals("您输入的车辆识别代码[6780]错误，请重新输入。", dialog());
	}

	@Test
	public void vehicleWithoutViolationsShowsNone() throws Exception {
		// A known vehicle that has no violations at the site.
		String s = texts(ln(query("54321", "1234", true)));
		assertTrue(s, s.contains("违章数量：0\n"));
	}

	@Test
	public void driverPoints() {
		driver d = new driver();
		d.jszh = "210202198001011234";
		d.dabh = "210200123456";
		new http().getdriverinfo(d);
		// A known pair of licence and archive numbers gives state 0 with the name, points and
		// update date.
		assertEquals(Arrays.asList(0, "王明", "6", "2026-12-15"), Arrays.asList(d.state, d.queryname, d.ljjf, d.updatetime));
		d.jszh = "210202198001019999";
		// Any other licence number gives state 8 and the app's own wording of the site's alert.
		new http().getdriverinfo(d);
		assertEquals(Arrays.asList(8, "驾驶证号码输入错误，请核查！"), Arrays.asList(d.state, d.info));
	}

	static vehicle vehicle(String hphm, String engine) {
		// Province and plate type are fixed; only the plate number and the engine part vary.
		vehicle veh = new vehicle();
		veh.sf = "辽B";
		veh.hphm = hphm;
		veh.hpzl = "02";
		veh.engine = engine;
		return veh;
	}

	static String values(List<wfinfo> wfs) {
		String s = "";
		for (wfinfo wf : wfs) {
			// Raw values, each ended by "|", so that whole lists compare as one string.
			s += wf.value + "|";
		}
		return s;
	}

	@Test
	public void xmjjPageAndDwrGiveTheTables() {
		// The site sends seven cells per violation; the serial number is dropped and the other six
		// keep their order, with the plate type last.
		String rows = "辽B12345<#>2026-11-02 08:15<#>中山路与人民路交叉口<#>驾驶机动车违反道路交通信号灯通行的<#>未处理<#>02<#>|"
				+ "辽B12345<#>2026-11-10 17:40<#>黄河路<#>机动车违反禁令标志指示的<#>未处理<#>02<#>|"
				+ "辽B12345<#>2026-12-01 09:05<#>西南路<#>机动车在人行横道上停车的<#>已处理<#>02<#>|";
		http h = new http();
		h.getwfinfo1(vehicle("12345", "6789"));
		assertEquals(rows, values(h.getbswfs()));
		vehicle veh = vehicle("12345", "6780");
		new http().getwfinfo1(veh);
		// An unknown vehicle at this site gives state 9.
		assertEquals(Arrays.asList(9, "无该车辆基本信息，请确认您输入的信息正确。"), Arrays.asList(veh.state, veh.info));

		h = new http();
		veh = vehicle("12345", "6789");
		// getwfinfo2 takes its session from the cookie; the server answers with rows only when the
		// session sent in the call matches the cookie's.
		veh.cookie = "JSESSIONID=4f2a";
		long start = System.currentTimeMillis();
		h.getwfinfo2(veh);
		assertEquals(rows, values(h.getbswfs()));
		// 服务器保持连接时也不等到它空闲超时
		assertTrue(System.currentTimeMillis() - start < 10000);
		// SESSIONID0 is not a session name the server knows, so the sessions differ and it answers
		// with only a button, which the app reports as state 8.
		veh.cookie = "SESSIONID0=4f2a";
		h.getwfinfo2(veh);
		assertEquals(Arrays.asList(8, "验证码错误！请重新获取验证码！"), Arrays.asList(veh.state, veh.info));
	}

	@Test
	public void hbgajgGivesCookieTokenAndCheckCode() {
		vehicle veh = new vehicle();
		// The token comes from a hidden input; the server's token holds a "/", which the app is
		// expected to hand back encoded as %2F.
		String token = new http().getweifa_troning(veh);
		// The cookie is kept in the same "name=value; " form that yzm builds.
		assertTrue(veh.cookie, veh.cookie.matches("PHPSESSID=\\w+; "));
		assertTrue(token, token.contains("%2F") && !token.contains("/"));
		assertEquals(token, veh.weifa_troning);
		// Each fetch gets a fresh random token, so two fetches differ.
		assertNotEquals(token, new http().getweifa_troning(new vehicle()));
		http h = new http();
		// getsslcode returns the four digits issued for the session whose cookie it keeps on its
		// vehicle.
		String code = h.getsslcode();
		assertTrue(code.matches("\\d{4}"));
		assertEquals(code, sites.code(h.getvehicle().cookie));
	}

	@Test
	public void codeLookupByGetAndPost() {
		// The lookup works both by query string and by POST body, answering
		// code|description|fine|points.
		assertEquals("1625|驾驶机动车违反道路交通信号灯通行的|200|6", new http().getdm("dm=1625"));
		assertEquals("1345|机动车违反禁令标志指示的|200|3", new http().post("http://m.violation-lookup.example/android/qwfdm.asp", "dm=1345"));
		// An empty body matches no entry, so the answer is only a newline.
		assertFalse(new http().post("http://m.violation-lookup.example/android/qwfdm.asp", "").startsWith("1"));
	}
}
