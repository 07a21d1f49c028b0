/*
 * Not a view adapter: it splits a record's two picture fields into parallel thumbnail and
 * full-size URL lists, exposed by getString and getURL.
 */
package com.gs.adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 详情页的图片：记录的缩略图(PICNAME)与大图(FORMERPICNAME)地址，交给更多图片页与编辑页
 */
public class DataDetailPageAdapter {
	private List<String> smallUrls = new ArrayList<String>();
	private List<String> bigUrls = new ArrayList<String>();

	public DataDetailPageAdapter(Map<String, Object> record) {
		// A missing key becomes the text "null" through String.valueOf, which split then discards,
		// leaving an empty list.
		split(String.valueOf(record.get("PICNAME")), smallUrls);
		split(String.valueOf(record.get("FORMERPICNAME")), bigUrls);
	}

	// "地址###地址###"，地址后可带"@分组"
	private static void split(String pictures, List<String> urls) {
		for (String picture : pictures.split("###")) {
			if (!"".equals(picture) && !"null".equals(picture)) {
				// For example, "a.jpg@2###b.jpg###" yields a.jpg and b.jpg.
				urls.add(picture.split("@")[0]);
			}
		}
	}

	public List<String> getString() {
		return smallUrls;
	}

	public List<String> getURL() {
		return bigUrls;
	}
}
