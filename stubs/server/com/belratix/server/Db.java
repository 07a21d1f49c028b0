// Part of the backend replacement: query helpers on the H2 store and the JSON form of rows that the app parses.
package com.belratix.server;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Db {

	private static PreparedStatement prepare(String sql, Object[] args, int keys) throws Exception {
		PreparedStatement s = Server.db().prepareStatement(sql, keys);
		for (int i = 0; i < args.length; i++) {
			s.setObject(i + 1, args[i]);
		}
		return s;
	}

	public static List<Map<String, Object>> rows(String sql, Object... args) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<>();
		try (PreparedStatement s = prepare(sql, args, Statement.NO_GENERATED_KEYS); ResultSet r = s.executeQuery()) {
			ResultSetMetaData m = r.getMetaData();
			while (r.next()) {
				Map<String, Object> row = new LinkedHashMap<>();
				for (int i = 1; i <= m.getColumnCount(); i++) {
					row.put(m.getColumnLabel(i), r.getObject(i));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	/** The first row, or null. */
	public static Map<String, Object> row(String sql, Object... args) throws Exception {
		List<Map<String, Object>> rows = rows(sql, args);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The first column of the first row as text, or null. */
	public static String value(String sql, Object... args) throws Exception {
		Map<String, Object> row = row(sql, args);
		return row == null ? null : text(row.values().iterator().next());
	}

	public static int update(String sql, Object... args) throws Exception {
		try (PreparedStatement s = prepare(sql, args, Statement.NO_GENERATED_KEYS)) {
			return s.executeUpdate();
		}
	}

	/** Runs an INSERT and returns the generated key. */
	public static long insert(String sql, Object... args) throws Exception {
		try (PreparedStatement s = prepare(sql, args, Statement.RETURN_GENERATED_KEYS)) {
			s.executeUpdate();
			try (ResultSet r = s.getGeneratedKeys()) {
				return r.next() ? r.getLong(1) : -1;
			}
		}
	}

	/** A scalar as the app reads it: text, numbers without trailing zeros, null as "". */
	public static String text(Object v) {
		if (v == null) {
			return "";
		}
		if (v instanceof BigDecimal) {
			return ((BigDecimal) v).stripTrailingZeros().toPlainString();
		}
		return v.toString();
	}

	/** Rows, or the plain marker that the cart and points screens read as "none" (a row keyed by the method name). */
	public static String jsonOrNone(List<? extends Map<String, ?>> rows) {
		return rows.isEmpty() ? "nodata" : json(rows);
	}

	/** Rows as a double-quoted JSON array; every scalar a string, a List value a nested array. */
	@SuppressWarnings("unchecked")
	public static String json(List<? extends Map<String, ?>> rows) {
		StringBuilder b = new StringBuilder("[");
		for (Map<String, ?> row : rows) {
			b.append(b.length() > 1 ? ",{" : "{");
			int n = 0;
			for (Map.Entry<String, ?> e : row.entrySet()) {
				quote(b.append(n++ > 0 ? "," : ""), e.getKey()).append(':');
				if (e.getValue() instanceof List) {
					b.append(json((List<Map<String, ?>>) e.getValue()));
				} else {
					quote(b, text(e.getValue()));
				}
			}
			b.append('}');
		}
		return b.append(']').toString();
	}

	private static StringBuilder quote(StringBuilder b, String s) {
		b.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < ' ' || c == '\'') {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.append('"');
	}
}
