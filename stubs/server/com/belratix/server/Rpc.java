// Part of the backend replacement: the MobileCommonServlet, decoding method and positional params and calling the registered handler.
package com.belratix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Rpc implements HttpHandler {

	private static final Map<String, Method> METHODS = new HashMap<>();

	/** Registers the handler of one method name; each area class calls this from its register(). Returns the handler it replaces, if any. */
	public static Method add(String name, Method method) {
		return METHODS.put(name, method);
	}

	/** Parameter i as text, "" when absent. */
	public static String at(List<String> p, int i) {
		return i < p.size() ? p.get(i) : "";
	}

	/** Parameter i as a number, or null when absent or not a number (as a key of an unknown record). */
	public static Long id(List<String> p, int i) {
		try {
			return Long.valueOf(at(p, i).trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Parameter i as a coordinate, or null. */
	public static Double coord(List<String> p, int i) {
		try {
			return Double.valueOf(at(p, i).trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Parameter i as an int, or def. */
	public static int num(List<String> p, int i, int def) {
		Long n = id(p, i);
		return n == null ? def : n.intValue();
	}

	static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	/** The raw params value: TYPE@VALUE items split on ',', each at its first '@', the value URL-decoded. */
	static List<String> params(String raw) {
		List<String> p = new ArrayList<>();
		if (raw == null) {
			return p;
		}
		for (String item : raw.split(",", -1)) {
			int at = item.indexOf('@');
			p.add(at < 0 ? "" : decode(item.substring(at + 1)));
		}
		return p;
	}

	@Override
	public void handle(HttpExchange ex) {
		String query = ex.getRequestURI().getRawQuery();
		try {
			if ("POST".equals(ex.getRequestMethod()) && (query == null || !query.contains("method="))) {
				query = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			}
			Map<String, String> q = Server.query(query);
			String name = decode(q.getOrDefault("method", ""));
			Method method = METHODS.get(name);
			String body;
			if (method == null) {
				System.err.println("server: unknown method " + name);
				body = "[]";
			} else {
				body = method.call(params(q.get("params")));
			}
			Server.send(ex, 200, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			System.err.println("server: " + query + ": " + e);
			Server.send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}
}
