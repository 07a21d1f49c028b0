// Part of the backend replacement: the methods of the app's screens for coupons and the points shop.
package com.belratix.server;

final class CouponMethods {

	static void register() {
	}
}
