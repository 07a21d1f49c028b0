/*
 * Wraps an ICU transliterator that is built once on the first call. The singleton instance holds
 * no state, since getSelling is static.
 */
package com.gs.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（系统ICU音译），如"北京" -> "beijing"
 */
public class CharacterParser {
	private static CharacterParser instance;
	private static Transliterator transliterator;

	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 返回小写拼音，去掉空格与声调；非汉字原样保留
	 */
	public static synchronized String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		if (transliterator == null) {
			// Han-Latin gives spaced syllables with tone marks, and Latin-ASCII strips the marks;
			// the spaces are then removed. The android.icu classes need API 24 or later.
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return transliterator.transliterate(chs).replace(" ", "").toLowerCase();
	}
}
