/*
 * Queries traffic-violation and driver-point lookup sites over HTTP and turns the returned HTML
 * into objects. Each fetch method first stores its argument as the current driver or vehicle. It
 * then sends a request, either through Apache HttpClient or as a hand-written request over a plain
 * Socket, and scans the reply line by line for marker strings. Failures are not thrown: they set
 * state (8 for errors) and a user-facing info message on that object. Parsed violation rows go
 * through tabledo/dzjkwfdo or wfdo into the shared bswfs list, which callers read with getbswfs
 * after the fetch returns.
 */
package com.landerex;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class http {
	private int xh = 0;
	private int retest = 0;
	/**
	 * Current vehicle; every fetch method replaces it with its argument, so errors and cookies are
	 * always written to the object the caller last passed in.
	 */
	private vehicle vehicle = new vehicle();
	public String updateDataTime = "";
	/**
	 * Current driver; getdriverinfo sets it and driverinforead fills its fields, so driverinforead
	 * must run after getdriverinfo has stored a driver.
	 */
	private driver driverData = new driver();
	List<wfinfo> wdwfs = new ArrayList<wfinfo>();
	List<driverwfinfo> driverwfobjs = new ArrayList<driverwfinfo>();
	/**
	 * Accumulates parsed violation rows across pages and calls; nothing in this class clears it,
	 * so a caller wanting fresh results needs a new http instance.
	 */
	List<wfinfo> bswfs = new ArrayList<wfinfo>();
	List<NameValuePair> nvpsref = new ArrayList<NameValuePair>();

	public http() {

	}

	// 查询违法代码
	public String getdm(String ref) {
		String strreturn = "";
		// The caller supplies a ready-made query string, which is appended after the question mark
		// without further encoding.
		String strUrl = "http://m.violation-lookup.example/android/qwfdm.asp?" + ref;
		try {
			HttpGet httpGet = new HttpGet(strUrl);
			HttpClient httpclient = new DefaultHttpClient();
			// 设置连接超时和 Socket 超时
			HttpParams httpParams = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);
			HttpResponse response = httpclient.execute(httpGet);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					inputstream, "UTF-8"));
			// Only the first line of the reply is read and returned; on any exception the method
			// returns an empty string instead.
			String str = in.readLine();
			Log.d("test1", "查询返回信息:" + str);
			strreturn = str;
			in.close();
			inputstream.close();
		} catch (Exception e) {
			e.printStackTrace();
			strreturn = "";
		}
		return strreturn;
	}

	// POST方式提交
	public String post(String strUrl, String params) {
		StringBuilder sb = new StringBuilder();
		try {
			HttpPost httpPost = new HttpPost(strUrl);
			// The params string is sent unchanged as the form body, so the caller must URL-encode
			// it beforehand.
			httpPost.setEntity(new StringEntity(params, ContentType.create("application/x-www-form-urlencoded", "UTF-8")));
			HttpClient httpclient = new DefaultHttpClient();
			// 设置连接超时和 Socket 超时
			HttpParams httpParams = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					inputstream));
			// Lines are concatenated with no separator, so line breaks in the reply are lost; the
			// reader uses the platform default charset because none is given.
			String str = in.readLine();
			while (str != null) {
				sb.append(str);
				str = in.readLine();
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return sb.toString();
	}

	// 获取验证码
	public String getsslcode() {
		// The current time in milliseconds is appended as nocache so every request has a distinct
		// URL and is not served from a cache.
		String strUrl = "http://www.hbgajg.com/index.php?m=service&c=index&a=getcheckcode&nocache="
				+ (new Date()).getTime();
		String referer = "http://m.hbgajg.com/";
		StringBuilder sb = new StringBuilder();
		try {
			HttpGet httpGet = new HttpGet(strUrl);
			httpGet.setHeader("Referer", referer);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpGet);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			CookieStore mCookieStore = ((AbstractHttpClient) httpclient)
					.getCookieStore();
			List<Cookie> cookies = mCookieStore.getCookies();
			String cookie = "";
			// Each cookie is prepended, so the stored order is reversed: cookies A=1 then B=2 give
			// "B=2; A=1; ". This header value is later sent back by getwfinfo.
			for (int i = 0; i < cookies.size(); i++) {
				cookie = cookies.get(i).getName() + "="
						+ cookies.get(i).getValue() + "; " + cookie;
			}
			vehicle.cookie = cookie;
			BufferedReader in = new BufferedReader(new InputStreamReader(
					inputstream, "utf-8"));
			String str = in.readLine();
			while (str != null) {
				sb.append(str);
				str = in.readLine();
			}
		} catch (Exception e) {
			// On failure the error goes to the current vehicle, and the returned body is whatever
			// was read before the exception, possibly empty.
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请稍候再试。。。";
			e.printStackTrace();
		}
		return sb.toString();
	}

	// 获取驾驶人信息
	public void getdriverinfo(driver driver) {
		// The argument becomes driverData, so driverinforead later writes its parsed fields into
		// the very object passed in here.
		driverData = driver;
		StringBuilder sb2 = new StringBuilder();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		BasicNameValuePair m = new BasicNameValuePair("m", "jifen");
		BasicNameValuePair jszh = new BasicNameValuePair("jszh",
				driverData.jszh);
		BasicNameValuePair dsr = new BasicNameValuePair("dsr", driverData.dabh);
		BasicNameValuePair yanzhengma = new BasicNameValuePair("yanzhengma",
				driverData.yzm);
		nvps.add(m);
		nvps.add(jszh);
		nvps.add(dsr);
		nvps.add(yanzhengma);
		try {
			HttpEntity requesthttpentity = new UrlEncodedFormEntity(nvps,
					"UTF-8");
			HttpPost httpPost = new HttpPost(
					"http://jiaotong.runsky.com/chaxun/driverSearch.htm");
			httpPost.setHeader("Referer",
					"http://jiaotong.runsky.com/chaxun/driverSearch.htm");
			httpPost.setEntity(requesthttpentity);
			httpPost.setHeader("Cookie", driverData.cookie);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					inputstream, "GBK"));
			String str = in.readLine();
			while (str != null) {
				(new system()).p(str);
				sb2.append(str);
				// 是否返回需要显示的内容
				if ((str.indexOf(">功能提示</div>") > -1)
						|| (str.indexOf("辽ICP备09024479号") > -1)) {
					break;
				} else if (str.indexOf("alert(\"驾驶证号码输入错误") > -1) {
					driver.state = 8;
					driver.info = "驾驶证号码输入错误，请核查！";
					in.close();
					return;
				}
				str = in.readLine();
			}
			in.close();
			driverinforead(sb2.toString());// 读取司机资料到对象
		} catch (UnknownHostException e) {
			e.printStackTrace();
			driver.state = 8;
			driver.info = "连接服务器出现错误，请确认手机联网是否正常。";
		} catch (Exception e) {
			e.printStackTrace();
			driver.state = 8;
			driver.info = "连接服务器出现错误，请稍候再试。。。";
		}

	}

	// 读取司机资料到对象
	public void driverinforead(String html) {
		str str = new str();
		// The accumulated points sit in the first cell with colspan 3 and that border style; the
		// name sits in the first plain cell with the same style.
		String ljjf = str.getStr(html,
				"<td colspan=\"3\" style=\"border-right:#deedff 1px solid; border-top:#deedff 1px solid;\">",
				"</td>");
		String qname = str.getStr(html,
				"<td style=\"border-right:#deedff 1px solid; border-top:#deedff 1px solid;\">",
				"</td>");
		this.driverData.queryname = qname;
		this.driverData.ljjf = ljjf;
		// The update time is the text between the upload-date label and the following full-width
		// parenthesis.
		String updatetime = str.getStr(html, "数据包上传日期：", "（");
		this.driverData.updatetime = updatetime;
	}

	// 获取违法标识串
	public String getweifa_troning(vehicle veh) {
		this.vehicle = veh;

		// ------获取cookie-------回填到veh对象里面-----------------
		veh.cookie = "";
		StringBuilder sb = new StringBuilder();
		try {
			Socket s;
			// 可以指定ip地址,也可以指定host name
			s = new Socket("m.hbgajg.com", 80);
			OutputStream out = s.getOutputStream();
			PrintWriter output = new PrintWriter(out, true);
			// A raw HTTP/1.1 GET of the site root; the blank line that ends the last header is
			// required, otherwise the server keeps waiting for more headers.
			sb.append("GET / HTTP/1.1\r\n");
			sb.append("Host: m.hbgajg.com\r\n");
			sb.append("Connection: close\r\n");
			sb.append("Content-Length: 0\r\n");
			sb.append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\r\n");
			sb.append("Origin: http://m.hbgajg.com/\r\n");
			sb.append("User-Agent: Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.27 (KHTML, like Gecko) Chrome/26.0.1386.0 Safari/537.27\r\n");
			sb.append("Content-Type: application/x-www-form-urlencoded\r\n");
			sb.append("Referer: http://m.hbgajg.com/\r\n");
			sb.append("Accept-Encoding: sdch\r\n");
			sb.append("Accept-Language: zh-CN,zh;q=0.8\r\n");
			sb.append("Accept-Charset: GBK,utf-8;q=0.7,*;q=0.3\r\n\r\n");
			output.println(sb.toString());
			BufferedReader in = new BufferedReader(new InputStreamReader(
					s.getInputStream(), "GBK"));
			String str = in.readLine();
			while (str != null) {
				if (str.indexOf("Set-Cookie:") > -1) {// 包含最新cookie
					// A semicolon is appended so indexOf(";") always finds one even when the
					// cookie has no attributes. The substring starts at 12, the length of
					// "Set-Cookie: ", which assumes the header begins the line. Example:
					// "Set-Cookie: A=1; path=/" yields "A=1".
					str = str + ";";
					String rtCookie = str.substring(12, str.indexOf(";"));
					veh.cookie = veh.cookie + rtCookie + "; ";
				}
				// The first line that mentions the token is taken as the hidden input, and the
				// value between its value attribute and the closing "\"/>" is extracted.
				if (str.indexOf("weifa_troning") > -1) {
					veh.weifa_troning = (new str()).getStr(str,
							"<input name=\"weifa_troning\" type=\"hidden\" value=\"",
							"\"/>");
					// Slashes are pre-escaped as %2F so the token can be placed in a later query
					// string as is.
					veh.weifa_troning = veh.weifa_troning.replace("/", "%2F");
					in.close();
					s.close();
					break;
				}
				str = in.readLine();
			}
			s.close();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请确认手机联网是否正常。";
		} catch (Exception e) {
			e.printStackTrace();
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请稍候再试。。。";
		}
		// If no token line arrives, the previously stored weifa_troning value is returned
		// unchanged.
		return veh.weifa_troning;
	}

	private String getcookie() {
		String cookie = "";
		String imgUrl = "http://www.xianjj.com/";
		try {
			HttpGet httpGet = new HttpGet(imgUrl);
			httpGet.setHeader("Referer", "http://www.xianjj.com/");
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpGet);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			CookieStore mCookieStore = ((AbstractHttpClient) httpclient)
					.getCookieStore();
			List<Cookie> cookies = mCookieStore.getCookies();
			int i = 0;
			// Only the first cookie in the store is used, formatted as "name=value;".
			if (i < cookies.size()) {
				cookie = cookies.get(i).getName() + "="
						+ cookies.get(i).getValue() + ";";
				Log.d("test1", cookie);
			}
		} catch (Exception e) {
			vehicle.state = 8;
			vehicle.info = "连接查询服务器出现错误，请稍候再试。";
			e.printStackTrace();
			cookie = "";
		}
		return cookie;
	}

	// 获取违法信息界面html------》List对象
	public void getwfinfo(vehicle vehicleold) {
		this.vehicle = vehicleold;
		// ------封装提交时的params参数-------------
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The plate is split into its first character (the province abbreviation) and the rest,
		// with the trailer and learner suffix characters removed. Example: "辽B1234挂" gives
		// hphm_city "辽" and hphm "B1234".
		String temphphm = this.vehicle.号牌号码.substring(1);// 号牌号码第1位是省份简称
		temphphm = temphphm.replace("挂", "");
		temphphm = temphphm.replace("学", "");
		BasicNameValuePair hpzl = new BasicNameValuePair("hpzl",
				this.vehicle.hpzl);
		BasicNameValuePair hphmcity = new BasicNameValuePair("hphm_city",
				this.vehicle.号牌号码.substring(0, 1));// 省份简写一个汉字
		BasicNameValuePair hphm = new BasicNameValuePair("hphm", temphphm);
		BasicNameValuePair clsbdh = new BasicNameValuePair("wfxw",
				this.vehicle.engine);
		BasicNameValuePair page = new BasicNameValuePair("page",
				this.vehicle.page + "");
		BasicNameValuePair yanzhengma = new BasicNameValuePair("yanzhengma",
				this.vehicle.yzm);
		// 号牌种类
		nvps.add(hpzl);
		// 号牌地区(简称)
		nvps.add(hphmcity);
		// 号牌号码
		nvps.add(hphm);
		// 号牌号码
		nvps.add(hphm);
		// 车辆识别代号
		nvps.add(clsbdh);
		// 页码
		nvps.add(page);
		// 验证码
		nvps.add(yanzhengma);
		// ------封装整合-------------

		StringBuilder sb = new StringBuilder();
		String strUrl = "http://jiaotong.runsky.com/chaxun/vioVehFind.htm";
		String referer = "http://jiaotong.runsky.com/chaxun/vioVehFind.htm";
		try {
			HttpEntity requesthttpentity = new UrlEncodedFormEntity(nvps,
					"GBK");
			HttpPost httpPost = new HttpPost(strUrl);
			httpPost.setHeader("Referer", referer);
			httpPost.setHeader("Cookie", vehicle.cookie);// 设置cookie
			httpPost.setEntity(requesthttpentity);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = new BufferedInputStream(httpentity.getContent());
			byte[] buffer = new byte[512];
			// mark/reset lets the first 512 bytes be inspected and then replayed, so the reader
			// below still sees the whole page. read may fill fewer than 512 bytes, and only that
			// prefix is examined.
			inputstream.mark(buffer.length);
			inputstream.read(buffer);
			inputstream.reset();
			String all = new String(buffer, "UTF-8").toLowerCase();
			Log.v("test1", all);
			String charset;
			// Finding the site title in the UTF-8 decoding of the prefix selects UTF-8; otherwise
			// the page is read as GBK.
			if (all.indexOf("大连交通违章查询官方网站") > 0) {
				charset = "UTF-8";
			} else {
				charset = "GBK";
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(
					inputstream, charset));
			String str = in.readLine();
			while (str != null) {
				sb.append(str);
				// Each error marker sets state 8 with a matching message and returns before
				// getinfo, so no rows are added for this page.
				if (str.indexOf("正在更新数据，") > -1) {
					vehicle.state = 8;
					vehicle.info = "服务器正在更新数据，请稍候查询。";
					in.close();
					return;
				}
				if (str.indexOf("alert(\"验证号错误\");") > -1) {
					vehicle.state = 8;
					vehicle.info = "验证号错误,请回重新查询。";
					in.close();
					return;
				}
				if (str.indexOf("alert(\"您输入的车辆识别代码错误") > -1) {
					vehicle.state = 8;
					vehicle.info = "您输入的车辆识别代码["
							+ vehicle.engine
							+ "]错误，请重新输入。";
					in.close();
					return;
				}
				// Reading stops at the line loading the statistics script, and everything read so
				// far is parsed by getinfo.
				if (str.indexOf("http://fztj.runsky.com:80/realtime/page.js.aspx") > -1) {
					break;
				}
				(new system()).p(str);
				str = in.readLine();
			}
			in.close();
			// getinfo may call getwfinfo again for the next page, so this call can recurse once
			// per page.
			getinfo(sb.toString());
		} catch (Exception e) {
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请确认网络连接正常，如果手机网络没有问题，可能为服务器问题，稍候再试。";
			e.printStackTrace();
		}
	}

	// 解析html------》List对象
	public void getinfo(String userStr) {
		// 去除<!-- -->注释
		Pattern p = Pattern.compile("<!--.[^-]+.-->");
		Matcher m2 = p.matcher(userStr);
		userStr = m2.replaceAll("");
		userStr = userStr.trim();
		// 更新日期
		str str = new str();
		String strdate = str.getStr(userStr, "数据包上传日期：", "（公安内网");
		vehicle.updatetime = strdate;

		// The row count before this page is remembered, so rows added by this page can be detected
		// below.
		int found = bswfs.size();
		// The lookarounds match greedily from the first "<table width" to the last "</table>",
		// leaving out both markers.
		Pattern p1 = Pattern.compile("(?<=<table width)[\\S\\s]+(?=</table>)");
		m2 = p1.matcher(userStr);
		boolean result = m2.find();
		if (result) {
			tabledo(m2.group());
		}
		// 获取记录总数，未取全且本页有记录时查询下一页
		String getpages = str.getStr(userStr, "总共", "条");
		if (getpages.length() > 0) {
			int pages = Integer.parseInt(getpages);
			// The next page is fetched only while the stated total exceeds the rows collected and
			// this page added at least one row. Example: total 25 with 10 rows per page fetches
			// pages 2 and 3, then stops at 25; a page adding nothing also stops the loop.
			if (pages > bswfs.size() && bswfs.size() > found) {
				vehicle.page = vehicle.page + 1;
				getwfinfo(vehicle);
			}
		}
	}

	// 获取数据更新时间
	public String getupdatetime() {
		return "";
	}

	// 拆分并分析所有的行，循环调用dzjkwfdo进行单行分析
	public void tabledo(String userStr) {
		// Any '#' already in the text is removed first so '#' can act as the row separator;
		// "</tr>" becomes '#' and all whitespace and &nbsp; are dropped.
		userStr = userStr.replace(" ", "").replace("\n", "").replace("\t", "")
				.replace("\r", "").replace("&nbsp;", "").replace("#", "")
				.replace("<tr>", "").replace("</tr>", "#");
		String[] tds = userStr.split("#");// 得到tr集合
		// Element 0 holds everything before the first row end, which is the header row, so parsing
		// starts at 1.
		for (int i = 1; i < tds.length; i++) {// [0]为标题行
			dzjkwfdo(tds[i]);// 处理电子监控违法数据
		}
	}

	public void dzjkwfdo(String userStr) {
		StringBuilder sb = new StringBuilder();
		// Removes only td tags that carry attributes; whitespace was already stripped in tabledo,
		// so "<td align..." arrives as "<tdalign...>".
		Pattern p = Pattern.compile("<td.[^>]+.>");
		Matcher m = p.matcher(userStr);
		userStr = m.replaceAll("");// 去掉带属性的<td ...>标签
		userStr = userStr.trim();
		userStr = userStr.replace("</td>", "#");
		userStr = userStr.replace("<br>", " ");

		String[] tds = userStr.split("#");
		// Only rows with exactly six cells are kept. Cell 4 is looked up in the local database to
		// append its code (dm), fine (fk) and points (jf). Example: cells a..f give
		// "a<#>b<#>c<#>d<#>e(dm)<#>fk<#>jf<#>f<#>".
		if (tds.length == 6) {// 6条数据
			wfinfo wf = new wfinfo();
			sb.append(tds[0] + "<#>");
			sb.append(tds[1] + "<#>");
			sb.append(tds[2] + "<#>");
			sb.append(tds[3] + "<#>");
			wfdm wfobj = (new database()).getdm(tds[4]);// 获取违法代码与信息
			sb.append(tds[4] + "(" + wfobj.dm + ")<#>");
			sb.append(wfobj.fk + "<#>");
			sb.append(wfobj.jf + "<#>");
			sb.append(tds[5] + "<#>");
			wf.setvalue(sb.toString());
			bswfs.add(wf);
		}
	}

	// 获取违法信息界面html------》List对象
	public void getwfinfo1(vehicle veh) {
		this.vehicle = veh;
		StringBuilder sb = new StringBuilder();
		String ref = "/xxfw/showClzhxxcxPagePo.action?pagePo.hphm=[SF][HPHM]&pagePo.hpzl=[HPZL]&pagePo.clsbdh=[ENG]&pagePo.clqk=3";
		String ss = "";
		try {
			// On an encoding failure ss stays empty and [SF] is replaced by nothing.
			ss = URLEncoder.encode(veh.sf.substring(0, 1), "GBK");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		ref = ref.replace("[SF]", ss);
		ref = ref.replace("[HPZL]", encodeParam(veh.hpzl, "GBK"));
		// The plate parameter is the second character of sf followed by hphm, GBK-encoded; the
		// first character of sf fills [SF].
		ref = ref.replace("[HPHM]",
				encodeParam(veh.sf.substring(1, 2) + veh.hphm, "GBK"));
		ref = ref.replace("[ENG]", encodeParam(veh.engine, "GBK"));
		try {
			Socket s;
			// 可以指定ip地址,也可以指定host name
			s = new Socket("www.xmjj.gov.cn", 80);
			OutputStream out = s.getOutputStream();
			PrintWriter output = new PrintWriter(out, true);
			sb.append("GET " + ref + " HTTP/1.1\r\n");
			sb.append("Host: www.xmjj.gov.cn\r\n");
			sb.append("Connection: close\r\n");
			sb.append("Content-Length: 0\r\n");
			sb.append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\r\n");
			sb.append("Origin: http://www.xmjj.gov.cn\r\n");
			sb.append("User-Agent: Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.27 (KHTML, like Gecko) Chrome/26.0.1386.0 Safari/537.27\r\n");
			sb.append("Content-Type: application/x-www-form-urlencoded\r\n");
			sb.append("Referer: http://www.xmjj.gov.cn/xxfw/showjdczhxxMain.action\r\n");
			sb.append("Accept-Encoding: sdch\r\n");
			sb.append("Accept-Language: zh-CN,zh;q=0.8\r\n");
			sb.append("Accept-Charset: GBK,utf-8;q=0.7,*;q=0.3\r\n");
			// The stored cookie is sent as is, followed by the blank line that ends the headers.
			sb.append("Cookie: " + veh.cookie + "\r\n\r\n");
			output.println(sb.toString());
			Log.d("test1", sb.toString());
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(),"GBK"));
			String strget = in.readLine();
			while (strget != null) {
				Log.d("test1", strget);
				sb.append(strget);
				// This marker sets state 9 but reading continues, and wfdo still runs on whatever
				// was received.
				if (strget.indexOf("无该车辆基本信息") > -1) {
					vehicle.state = 9;
					vehicle.info = "无该车辆基本信息，请确认您输入的信息正确。";
				}
				// Reading ends at the first line containing "</body>". The buffer still begins
				// with the request text, and that combined string is what wfdo receives.
				if (strget.indexOf("</body>") > -1) {
					in.close();
					s.close();
					break;
				}
				strget = in.readLine();
			}
			s.close();
			wfdo(sb.toString());
		} catch (UnknownHostException e) {
			e.printStackTrace();
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请确认手机联网是否正常。";
		} catch (Exception e) {
			e.printStackTrace();
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请稍候再试。。。";
		}
	}

	// 获取违法信息界面html------》List对象
	public void getwfinfo2(vehicle veh) {
		this.vehicle = veh;
		StringBuilder sb = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		sb2.append("callCount=1\r\n");
		sb2.append("page=/xxfw/showjdczhxxMain.action\r\n");
		// Drops the first 11 characters of the cookie to form the session id. This line runs
		// outside the try, so a cookie shorter than 11 characters throws out of the method instead
		// of setting state 8.
		sb2.append("httpSessionId=" + veh.cookie.substring(11) + "\r\n");
		sb2.append("c0-scriptName=YzAction\r\n");
		sb2.append("c0-methodName=jdczhxxyzcx\r\n");
		sb2.append("c0-id=0\r\n");
		// Parameters are URL-encoded as UTF-8 here, whereas getwfinfo1 encodes them as GBK.
		sb2.append("c0-param0=string:"
				+ encodeParam(veh.sf.substring(1, 2) + veh.hphm, "UTF-8")
				+ "\r\n");
		sb2.append("c0-param1=string:" + encodeParam(veh.hpzl, "UTF-8")
				+ "\r\n");
		sb2.append("c0-param2=string:" + encodeParam(veh.engine, "UTF-8")
				+ "\r\n");
		sb2.append("batchId=0");
		// 发送请求
		try {
			Socket s;
			// 可以指定ip地址,也可以指定host name
			s = new Socket("www.xmjj.gov.cn", 80);
			OutputStream out = s.getOutputStream();
			PrintWriter output = new PrintWriter(out, true);
			sb.append("POST /xxfw/dwr/call/plaincall/YzAction.jdczhxxyzcx.dwr HTTP/1.1\r\n");
			sb.append("Host: www.xmjj.gov.cn\r\n");
			sb.append("Connection: close\r\n");
			// The length is a character count. It equals the byte count only because every body
			// line is ASCII once its values are URL-encoded.
			sb.append("Content-Length: " + sb2.toString().length() + "\r\n");
			sb.append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\r\n");
			sb.append("Origin: http://www.xmjj.gov.cn\r\n");
			sb.append("User-Agent: Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.27 (KHTML, like Gecko) Chrome/26.0.1386.0 Safari/537.27\r\n");
			sb.append("Content-Type: application/x-www-form-urlencoded\r\n");
			sb.append("Referer: http://www.xmjj.gov.cn/xxfw/showjdczhxxMain.action\r\n");
			sb.append("Accept-Encoding: sdch\r\n");
			sb.append("Accept-Language: zh-CN,zh;q=0.8\r\n");
			sb.append("Accept-Charset: GBK,utf-8;q=0.7,*;q=0.3\r\n");
			sb.append("Cookie: " + veh.cookie + "\r\n\r\n");
			sb.append(sb2.toString());
			output.println(sb.toString());
			Log.d("test1", sb.toString());
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(),"GBK"));
			String strget = in.readLine();
			while (strget != null) {
				Log.d("test1", strget);
				sb.append(strget);
				// Any line with that word past its first character is taken as a captcha
				// rejection; the method then returns without calling wfdo.
				if (strget.indexOf("提交") > 0) {
					vehicle.state = 8;
					vehicle.info = "验证码错误！请重新获取验证码！";
					s.close();
					return;
				}
				strget = in.readLine();
			}
			s.close();
			wfdo(sb.toString());
		} catch (UnknownHostException e) {
			e.printStackTrace();
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请确认手机联网是否正常。";
		} catch (Exception e) {
			e.printStackTrace();
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请稍候再试。。。";
		}
	}

	/**
	 * Returns an empty string when the charset is unsupported, so a bad charset name silently
	 * blanks the parameter.
	 */
	private String encodeParam(String value, String charset) {
		try {
			return URLEncoder.encode(value, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	public List<wfinfo> getwdwfs() {
		return wdwfs;
	}

	public List<wfinfo> getbswfs() {
		return bswfs;
	}

	public vehicle getvehicle() {
		return this.vehicle;
	}
	
	public void wfdo(String userStr) {
		// 获取table
		List<String> trs = (new str()).getArrayStr(
				userStr,
				"<table width=\"95%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">",
				"</table>");
		for (int i = 0; i < trs.size(); i++) {
			String tempstr = (new str()).getSimpleStr(trs.get(i));
			List<String> tds = (new str()).getArrayStr(tempstr, "<td>", "</td>");
			for (int j = 0; j < tds.size(); j++) {
				Log.d("test1",j+":"+ tds.get(j));
			}
			// Records need more than six cells. Cell 0 is skipped and cells 1 to 6 form a
			// six-field record, unlike the eight fields built by dzjkwfdo.
			if (tds.size() > 6) {
				StringBuilder sb = new StringBuilder();
				sb.append(tds.get(1) + "<#>");
				sb.append(tds.get(2) + "<#>");
				sb.append(tds.get(3) + "<#>");
				sb.append(tds.get(4) + "<#>");
				sb.append(tds.get(5) + "<#>");
				sb.append(tds.get(6) + "<#>");
				wfinfo info = new wfinfo();
				info.setvalue(sb.toString());
				bswfs.add(info);
			}
		}
	}

}
