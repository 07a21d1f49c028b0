/*
 * decrypt never reads key; a null text comes back as null.
 */
package com.gs.util;

/**
 * 本地表结构文件的读取:TableVersionUtil以明文写出这些文件,解密时原样返回
 */
public class EncryptUtil {

	public static String decrypt(String key, String text) {
		return text;
	}
}
