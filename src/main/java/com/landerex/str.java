/*
 * Stateless helpers for pulling text out of html; getStr takes the first result of getArrayStr, or
 * an empty string when there is none.
 */
package com.landerex;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers for cutting values out of html.
 */
public class str {
	// begin与end之间的第一段文字
	public String getStr(String s, String begin, String end) {
		List<String> list = getArrayStr(s, begin, end);
		return list.isEmpty() ? "" : list.get(0);
	}

	// begin与end之间的每一段文字
	public List<String> getArrayStr(String s, String begin, String end) {
		List<String> list = new ArrayList<String>();
		// The search resumes after each end marker, so pieces never overlap: "a[x]b[y]" with [ and
		// ] gives x and y; a begin with no end after it stops the scan.
		int b = s.indexOf(begin);
		while (b > -1) {
			b = b + begin.length();
			int e = s.indexOf(end, b);
			if (e < 0) {
				break;
			}
			list.add(s.substring(b, e));
			b = s.indexOf(begin, e + end.length());
		}
		return list;
	}

	// 去掉标签属性和换行
	public String getSimpleStr(String s) {
		// Attributes go and tags stay: <td align="center"> becomes <td>, while <br> and closing
		// tags, which contain no space, are left unchanged.
		return s.replaceAll("<(\\w+)\\s[^>]*>", "<$1>").replace("\r", "").replace("\n", "");
	}
}
