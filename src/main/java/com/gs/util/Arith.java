/*
 * Multiplies through decimal strings, so mul(0.1, 3) gives 0.3 instead of 0.30000000000000004.
 */
package com.gs.util;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算
 */
public class Arith {

	// 精确乘法
	public static double mul(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).multiply(
				new BigDecimal(Double.toString(v2))).doubleValue();
	}
}
