/*
 * Performs one blocking GET and returns the whole body decoded as UTF-8. It throws IOException on
 * a non-200 status or on any network failure.
 */
package com.gs.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 以GET方式读取服务器返回的文本 */
public class GetWsContent {

	public static String getContent(String url, int timeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The same timeout in milliseconds bounds both the connect and each read; a value of 0
		// waits forever.
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// disconnect sits in finally so that it also runs when the status check throws.
			conn.disconnect();
		}
	}
}
