/*
 * Holds one static, process-wide map from string keys to objects.
 */
package com.gs.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局变量类
 */
public class Variable {
	public static Map<String, Object> imageMap = new HashMap<String, Object>();
}
