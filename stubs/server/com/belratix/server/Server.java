// Part of the backend replacement: starts the app's server on this machine (HTTP on server.host:server.port, H2 store seeded from seed.sql).
package com.belratix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Server {

	/** Where every image lives; the app keeps the part from "/o2oljx" and fetches it from the image host. */
	public static final String IMG_URL = "http://www.imghost.example:80";
	public static final String UPLOAD = "/o2oljx/upload/";

	private static HttpServer http;
	private static Connection db;

	/** Starts the store and the server once; later calls return at once. */
	public static synchronized void start() throws Exception {
		if (http != null) {
			return;
		}
		File dir = new File(System.getProperty("server.dir", "stubs/server"));
		db = DriverManager.getConnection("jdbc:h2:mem:server;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
		db.createStatement().execute("RUNSCRIPT FROM '" + new File(dir, "seed.sql").getPath().replace("'", "''") + "' CHARSET 'UTF-8'");
		File[] pictures = new File(dir, "img").listFiles();
		for (File f : pictures == null ? new File[0] : pictures) {
			Db.update("INSERT INTO TBL_IMAGE VALUES(?, ?)", UPLOAD + f.getName(), Files.readAllBytes(f.toPath()));
		}
		StartMethods.register();
		HomeMethods.register();
		DetailMethods.register();
		AccountMethods.register();
		OrderMethods.register();
		CouponMethods.register();
		MapMethods.register();
		PushMethods.register();

		String host = System.getProperty("server.host", "127.0.0.1");
		int port = Integer.parseInt(System.getProperty("server.port", "80"));
		HttpServer s = HttpServer.create(new InetSocketAddress(host, port), 0);
		s.createContext("/o2oljx/MobileCommonServlet", new Rpc());
		s.createContext("/o2oljx/ImageHTTPClient", Pages::upload);
		s.createContext("/o2oljx/updateversion/", Pages::update);
		s.createContext("/o2oljx/xiangqing.jsp", Pages::detail);
		s.createContext("/o2oljx/turnToDownLoadPage.jsp", Pages::download);
		s.createContext("/", Pages::image);
		s.setExecutor(Executors.newCachedThreadPool());
		s.start();
		http = s;
		System.err.println("server: listening on " + host + ":" + port);
	}

	/** The store, for handlers and tests. */
	public static Connection db() {
		return db;
	}

	/** The raw (still encoded) values of a query string by name. */
	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		for (String item : raw == null ? new String[0] : raw.split("&")) {
			int eq = item.indexOf('=');
			q.putIfAbsent(eq < 0 ? item : item.substring(0, eq), eq < 0 ? "" : item.substring(eq + 1));
		}
		return q;
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) {
		try (ex) {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
		} catch (Exception e) {
			System.err.println("server: " + ex.getRequestURI() + ": " + e);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
	}
}
