/*
 * URL-encodes a value in UTF-8 form encoding, so a space becomes + and 中 becomes %E4%B8%AD.
 */
package com.gs.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** 参数编码:把参数值编码为可放入URL的文本(UTF-8) */
public class EDecode {

	public static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
