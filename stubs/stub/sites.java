package stub;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the sites the app queries, which can't be reached here: jiaotong.runsky.com (the
 * Dalian traffic police: captcha, violations, driver points), www.xmjj.gov.cn, m.hbgajg.com,
 * www.hbgajg.com and m.violation-lookup.example. stubs/hosts points their names at 127.0.0.1,
 * where this server answers on port 80, written by hand on a plain socket. As HTTP/1.1 servers do,
 * it keeps a connection open for the next request unless the request says "Connection: close",
 * and closes it after 20 idle seconds. Every answer is computed from the request and the small
 * data below.
 */
public class sites {
	// 号牌号码, 号牌种类, 车辆识别代号后4位
	static final String[][] VEHICLES = { { "辽B12345", "02", "6789" }, { "辽B54321", "02", "1234" } };
	// 每辆车的违章: 时间, 地点, 违法行为, 处理状态
	static final String[][][] VIOLATIONS = {
			{ { "2026-11-02 08:15", "中山路与人民路交叉口", "驾驶机动车违反道路交通信号灯通行的", "未处理" },
					{ "2026-11-10 17:40", "黄河路", "机动车违反禁令标志指示的", "未处理" },
					{ "2026-12-01 09:05", "西南路", "机动车在人行横道上停车的", "已处理" } },
			{} };
	// 驾驶证号, 档案编号, 姓名, 累计记分
	static final String[][] DRIVERS = { { "210202198001011234", "210200123456", "王明", "6" } };
	// 违法代码|违法行为|罚款|记分
	static final String[] CODES = { "1625|驾驶机动车违反道路交通信号灯通行的|200|6", "1345|机动车违反禁令标志指示的|200|3",
			"1301|机动车逆向行驶的|200|3" };
	static final String UPDATED = "2026-12-15";
	// 验证码图片上的数字, 每个3x5点
	static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111" };
	static final String TD = "<td style=\"border-right:#deedff 1px solid; border-top:#deedff 1px solid;\">";

	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final Random random = new Random();
	private ServerSocket server;

	public void start() throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80));
		new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					Thread t = new Thread(() -> answer(s));
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}).start();
	}

	public void stop() throws IOException {
		server.close();
	}

	// 会话的验证码, 如同人看图片
	public String code(String cookie) {
		return codes.get(session(cookie));
	}

	static String session(String cookie) {
		Matcher m = Pattern.compile("(?:JSESSIONID|PHPSESSID)=([^;\\s]+)").matcher(cookie == null ? "" : cookie);
		return m.find() ? m.group(1) : "";
	}

	private void answer(Socket s) {
		try (s) {
			s.setSoTimeout(20000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			String request = line(in);
			// 请求行前的空行跳过
			while (request != null && (request.isEmpty() || answer(request, in, s.getOutputStream()))) {
				request = line(in);
			}
		} catch (SocketTimeoutException e) {
			// 空闲连接关闭
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 回答一个请求, 返回连接是否保持
	private boolean answer(String request, InputStream in, OutputStream out) throws IOException {
		String[] first = request.split(" ");
		Map<String, String> headers = new HashMap<String, String>();
		for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
			headers.put(h.substring(0, h.indexOf(':')).toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
		}
		// Only a body announced by Content-Length is read; a chunked request body, which HTTP/1.1
		// servers must accept, is left in the stream and read as the next request line.
		byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
		// The target is taken as a bare path; a full URL with scheme and host, which HTTP/1.1
		// servers must also accept, matches no path here and gets a 404.
		String path = first[1].split("\\?")[0];
		String query = first[1].contains("?") ? first[1].substring(first[1].indexOf('?') + 1) : "";
		String cookie = headers.get("cookie");
		String connection = "close".equalsIgnoreCase(headers.get("connection")) ? "close" : "keep-alive";
		if (path.equals("/images/image.jsp")) {
			String id = Long.toHexString(random.nextLong());
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(id, code);
			reply(out, connection, "Set-Cookie: JSESSIONID=" + id + "; Path=/\r\nContent-Type: image/png\r\n", png(code));
		} else if (path.equals("/chaxun/vioVehFind.htm")) {
			String head = "<html><head><title>大连交通违章查询官方网站</title></head>";
			String page = head + "<body>\n" + dalian(form(new String(body, "GBK"), "GBK"), session(cookie)) + "</body></html>\n";
			reply(out, connection, "Content-Type: text/html; charset=UTF-8\r\n", page.getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/chaxun/driverSearch.htm")) {
			reply(out, connection, "Content-Type: text/html; charset=GBK\r\n", driver(form(new String(body, "UTF-8"), "UTF-8")).getBytes("GBK"));
		} else if (path.equals("/xxfw/showClzhxxcxPagePo.action")) {
			Map<String, String> f = form(query, "GBK");
			reply(out, connection, "Content-Type: text/html; charset=GBK\r\n", xmjj(f.get("pagePo.hphm"), f.get("pagePo.hpzl"), f.get("pagePo.clsbdh")).getBytes("GBK"));
		} else if (path.equals("/xxfw/dwr/call/plaincall/YzAction.jdczhxxyzcx.dwr")) {
			Map<String, String> f = form(new String(body, "UTF-8").replace("\r\n", "&").replace("string:", ""), "UTF-8");
			String page = f.get("httpSessionId").split(";")[0].trim().equals(session(cookie))
					? xmjj(f.get("c0-param0"), f.get("c0-param1"), f.get("c0-param2"))
					: "dwr.engine._remoteHandleCallback('0','0',\"<input type='button' value='提交'/>\");\n";
			reply(out, connection, "Content-Type: text/javascript; charset=GBK\r\n", page.getBytes("GBK"));
		} else if (path.equals("/")) {
			String token = Long.toString(random.nextLong() >>> 1, 36) + "/" + Long.toString(random.nextLong() >>> 1, 36);
			String page = "<html><body><form>\n<input name=\"weifa_troning\" type=\"hidden\" value=\"" + token + "\"/>\n</form></body></html>\n";
			reply(out, connection, "Set-Cookie: PHPSESSID=" + Long.toHexString(random.nextLong()) + "; path=/\r\nContent-Type: text/html; charset=GBK\r\n", page.getBytes("GBK"));
		} else if (path.equals("/index.php") && query.contains("a=getcheckcode")) {
			String id = Long.toHexString(random.nextLong());
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(id, code);
			reply(out, connection, "Set-Cookie: PHPSESSID=" + id + "; path=/\r\nContent-Type: text/plain\r\n", code.getBytes());
		} else if (path.equals("/android/qwfdm.asp")) {
			Map<String, String> f = form(query + "&" + new String(body, "UTF-8"), "UTF-8");
			String found = "";
			for (String c : CODES) {
				if (c.startsWith(f.get("dm") + "|") || c.contains("|" + f.get("wfxw") + "|")) {
					found = c;
				}
			}
			reply(out, connection, "Content-Type: text/plain; charset=UTF-8\r\n", (found + "\n").getBytes(StandardCharsets.UTF_8));
		} else {
			out.write(("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: " + connection + "\r\n\r\n").getBytes());
		}
		out.flush();
		return connection.equals("keep-alive");
	}

	// 连接已关闭时为null
	static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c = in.read();
		for (; c > -1 && c != '\n'; c = in.read()) {
			b.write(c);
		}
		return c < 0 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1).trim();
	}

	static void reply(OutputStream out, String connection, String headers, byte[] body) throws IOException {
		out.write(("HTTP/1.1 200 OK\r\n" + headers + "Content-Length: " + body.length + "\r\nConnection: " + connection + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
	}

	static Map<String, String> form(String s, String charset) throws IOException {
		Map<String, String> f = new HashMap<String, String>();
		for (String p : s.split("&")) {
			if (p.contains("=")) {
				f.put(p.substring(0, p.indexOf('=')), URLDecoder.decode(p.substring(p.indexOf('=') + 1), charset));
			}
		}
		return f;
	}

	// 号牌号码可以不带省份简称
	static int find(String hphm, String hpzl) {
		for (int i = 0; i < VEHICLES.length; i++) {
			if ((VEHICLES[i][0].equals(hphm) || VEHICLES[i][0].substring(1).equals(hphm)) && VEHICLES[i][1].equals(hpzl)) {
				return i;
			}
		}
		return -1;
	}

	// 大连: 每页2条, 页码从1开始
	String dalian(Map<String, String> f, String session) {
		if (!f.get("yanzhengma").equals(codes.get(session))) {
			return "<script>alert(\"验证号错误\");</script>\n";
		}
		int v = find(f.get("hphm_city") + f.get("hphm"), f.get("hpzl"));
		if (v > -1 && !VEHICLES[v][2].equals(f.get("wfxw"))) {
			return "<script>alert(\"您输入的车辆识别代码错误！\");</script>\n";
		}
		String[][] wfs = v < 0 ? new String[0][] : VIOLATIONS[v];
		StringBuilder sb = new StringBuilder("<table width=\"100%\" border=\"1\">\n<tr><td class=\"th\">号牌号码</td><td class=\"th\">违法时间</td><td class=\"th\">违法地点</td><td class=\"th\">采集机关</td><td class=\"th\">违法行为</td><td class=\"th\">处理状态</td></tr>\n");
		int page = Integer.parseInt(f.get("page"));
		for (int i = (page - 1) * 2; i < Math.min(wfs.length, page * 2); i++) {
			String[] cells = { VEHICLES[v][0], wfs[i][0].replace(" ", "<br>"), wfs[i][1], "大连市公安局交通警察支队", wfs[i][2], wfs[i][3] };
			sb.append("<tr>");
			for (String c : cells) {
				sb.append("<td align=\"center\">" + c + "</td>");
			}
			sb.append("</tr>\n");
		}
		return sb + "</table>\n<div>总共" + wfs.length + "条</div>\n<div>数据包上传日期：" + UPDATED + "（公安内网）</div>\n";
	}

	static String driver(Map<String, String> f) {
		for (String[] d : DRIVERS) {
			if (d[0].equals(f.get("jszh")) && d[1].equals(f.get("dsr"))) {
				return "<html><body><table>\n<tr>" + TD + d[2] + "</td>\n<td colspan=\"3\" " + TD.substring(4) + d[3] + "</td></tr>\n</table>\n"
						+ "<div>数据包上传日期：" + UPDATED + "（公安内网）</div>\n<div class=\"title\">功能提示</div>\n</body></html>\n";
			}
		}
		return "<html><body><script>alert(\"驾驶证号码输入错误！\");</script></body></html>\n";
	}

	// 每条违章一个table, 7格: 序号, 号牌号码, 违法时间, 违法地点, 违法行为, 处理状态, 号牌种类
	static String xmjj(String hphm, String hpzl, String clsbdh) {
		int v = find(hphm, hpzl);
		if (v < 0 || !VEHICLES[v][2].equals(clsbdh)) {
			return "<html><body>\n<div>无该车辆基本信息</div>\n</body></html>\n";
		}
		StringBuilder sb = new StringBuilder("<html><body>\n");
		for (int i = 0; i < VIOLATIONS[v].length; i++) {
			String[] cells = { i + 1 + "", VEHICLES[v][0], VIOLATIONS[v][i][0], VIOLATIONS[v][i][1], VIOLATIONS[v][i][2], VIOLATIONS[v][i][3], VEHICLES[v][1] };
			sb.append("<table width=\"95%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>");
			for (String c : cells) {
				sb.append("<td class=\"c\">" + c + "</td>");
			}
			sb.append("</tr>\n</table>\n");
		}
		return sb + "</body></html>\n";
	}

	// 4位验证码画成PNG
	static byte[] png(String code) throws IOException {
		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 80; x++) {
			for (int y = 0; y < 30; y++) {
				img.setRGB(x, y, 0xffffff);
			}
		}
		for (int i = 0; i < 4; i++) {
			String d = DIGITS[code.charAt(i) - '0'];
			for (int p = 0; p < 15; p++) {
				for (int k = 0; d.charAt(p) == '1' && k < 16; k++) {
					img.setRGB(6 + i * 18 + p % 3 * 4 + k % 4, 5 + p / 3 * 4 + k / 4, 0x203080);
				}
			}
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}
}
