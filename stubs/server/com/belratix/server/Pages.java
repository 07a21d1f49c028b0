// Part of the backend replacement: image upload and serving, the update XML and APK, and the web pages the app opens.
package com.belratix.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

final class Pages {

	private static final String HTML = "text/html; charset=UTF-8";

	/** Every stored picture (seed or uploaded), by its URL path, for GET and POST. */
	static void image(HttpExchange ex) throws java.io.IOException {
		String path = ex.getRequestURI().getPath();
		try {
			Map<String, Object> row = Db.row("SELECT B_DATA FROM TBL_IMAGE WHERE V_PATH = ?", path);
			if (row == null) {
				Server.send(ex, 404, HTML, new byte[0]);
			} else {
				String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
				Server.send(ex, 200, "image/" + (ext.equals("jpg") ? "jpeg" : ext), (byte[]) row.get("B_DATA"));
			}
		} catch (Exception e) {
			Server.send(ex, 500, HTML, new byte[0]);
		}
	}

	/**
	 * The raw image of ImgUtil.uploadFile_ApacheClient, named by filename=op;fid;insert|update;field;name.ext:
	 * stored, set on the user's avatar (55) or added to the comment's pictures (95); answers the stored URL.
	 */
	static void upload(HttpExchange ex) throws java.io.IOException {
		try {
			byte[] bytes = ex.getRequestBody().readAllBytes();
			String[] meta = Rpc.decode(Server.query(ex.getRequestURI().getRawQuery()).getOrDefault("filename", "")).split(";", 5);
			if (meta.length < 5 || bytes.length == 0) {
				Server.send(ex, 200, HTML, "false".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String ext = meta[4].substring(meta[4].lastIndexOf('.') + 1).replaceAll("[^A-Za-z0-9]", "");
			String path = Server.UPLOAD + meta[0].replaceAll("\\W", "") + "_" + meta[1].replaceAll("\\W", "") + "_" + System.nanoTime()
					+ "." + (ext.isEmpty() ? "jpg" : ext);
			String url = Server.IMG_URL + path;
			Db.update("INSERT INTO TBL_IMAGE VALUES(?, ?)", path, bytes);
			if ("55".equals(meta[0])) {
				Db.update("UPDATE USER_USERS SET PICNAME = ? WHERE CAST(USER_ID AS VARCHAR) = ?", url, meta[1]);
			} else if ("95".equals(meta[0])) {
				Db.update("UPDATE TBL_PJ SET picture = COALESCE(picture, '') || ? WHERE CAST(N_PJID AS VARCHAR) = ?", url + "###", meta[1]);
			}
			Server.send(ex, 200, HTML, url.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			System.err.println("server: upload: " + e);
			Server.send(ex, 500, HTML, "false".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** /o2oljx/updateversion/PROJECT/versiono2oljxmj.xml from the project's version row, and /o2oljx/updateversion/FILENAME.apk. */
	static void update(HttpExchange ex) throws java.io.IOException {
		String[] parts = ex.getRequestURI().getPath().substring("/o2oljx/updateversion/".length()).split("/");
		try {
			if (parts.length == 2 && parts[1].equals("versiono2oljxmj.xml")) {
				Map<String, Object> v = Db.row("SELECT versionCode, updatetype, fileName, loadUrl FROM APPVERSION WHERE itemName = ?", parts[0]);
				if (v != null) {
					StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>");
					for (Map.Entry<String, Object> e : v.entrySet()) {
						b.append('<').append(e.getKey()).append('>').append(esc(Db.text(e.getValue()))).append("</").append(e.getKey()).append('>');
					}
					Server.send(ex, 200, "text/xml; charset=UTF-8", b.append("</update>\n").toString().getBytes(StandardCharsets.UTF_8));
					return;
				}
			} else if (parts.length == 1 && parts[0].endsWith(".apk")) {
				String file = Db.value("SELECT V_APKFILE FROM APPVERSION WHERE fileName || '.apk' = ?", parts[0]);
				if (file != null && new File(file).isFile()) {
					Server.send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(new File(file).toPath()));
					return;
				}
			}
			Server.send(ex, 404, HTML, new byte[0]);
		} catch (Exception e) {
			Server.send(ex, 500, HTML, new byte[0]);
		}
	}

	/** xiangqing.jsp?pkId=FID&opId=OP_ID: the record of table OP_ID laid out by its table definition. */
	static void detail(HttpExchange ex) throws java.io.IOException {
		Map<String, String> q = Server.query(ex.getRequestURI().getRawQuery());
		try {
			Map<String, Object> table = Db.row("SELECT ENAME, V_PKNAME FROM TBL_TABLES WHERE CAST(tbl_id AS VARCHAR) = ?", Rpc.decode(q.getOrDefault("opId", "")));
			Map<String, Object> found = table == null ? null
					: Db.row("SELECT * FROM " + table.get("ENAME") + " WHERE CAST(" + table.get("V_PKNAME") + " AS VARCHAR) = ?", Rpc.decode(q.getOrDefault("pkId", "")));
			if (found == null) {
				Server.send(ex, 404, HTML, page("", "<p>暂无详情</p>"));
				return;
			}
			Map<String, Object> record = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			record.putAll(found);
			String title = "";
			StringBuilder b = new StringBuilder();
			for (Map<String, Object> f : Db.rows("SELECT ename, cname, dataType, seqid FROM TBL_FORMATION WHERE CAST(tbl_id AS VARCHAR) = ? ORDER BY CAST(sort AS INT)",
					Rpc.decode(q.get("opId")))) {
				String value = Db.text(record.get(f.get("ename")));
				if ("2".equals(f.get("seqid"))) {
					title = value;
				} else if ("PICTURE".equals(f.get("dataType"))) {
					for (String url : value.split("###")) {
						b.append(url.isEmpty() ? "" : "<p><img src=\"" + esc(url.split("@")[0]) + "\"></p>");
					}
				} else if ("59".equals(f.get("seqid"))) {
					for (String part : value.split("@@")) {
						String[] t = part.split("&&", 2);
						b.append("<p>").append(esc(t[0])).append(t.length > 1 && !t[1].isEmpty() ? "<br><img src=\"" + esc(t[1]) + "\">" : "").append("</p>");
					}
				} else {
					b.append("<p>").append(esc(Db.text(f.get("cname")))).append(": ").append(esc(value)).append("</p>");
				}
			}
			Server.send(ex, 200, HTML, page(title, b.toString()));
		} catch (Exception e) {
			Server.send(ex, 500, HTML, new byte[0]);
		}
	}

	/** turnToDownLoadPage.jsp?userid=ID&type=1 (invite of a user) or ?id=SHOP&type=2 (a shop): the app's download link. */
	static void download(HttpExchange ex) throws java.io.IOException {
		String raw = ex.getRequestURI().getRawQuery();
		Map<String, String> q = Server.query(raw);
		String first = raw == null ? "" : Rpc.decode(raw.split("&")[0].substring(raw.indexOf('=') + 1));
		try {
			String from = "2".equals(q.get("type"))
					? Db.value("SELECT V_SHANGJIANAME FROM TBL_MEISHI WHERE CAST(FID AS VARCHAR) = ?", first)
					: Db.value("SELECT USER_NAME FROM USER_USERS WHERE CAST(USER_ID AS VARCHAR) = ?", first);
			String link = Db.value("SELECT loadUrl FROM APPVERSION v JOIN APPCONFIG c ON c.itemName = v.itemName");
			Server.send(ex, 200, HTML, page("下载应用", (from == null ? "" : "<p>" + esc(from) + " 邀请您使用</p>")
					+ (link == null ? "" : "<p><a href=\"" + esc(link) + "\">下载安装</a></p>")));
		} catch (Exception e) {
			Server.send(ex, 500, HTML, new byte[0]);
		}
	}

	private static byte[] page(String title, String body) {
		return ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body
				+ "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
