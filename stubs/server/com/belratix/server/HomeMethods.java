// Part of the backend replacement: the methods of the app's screens for home page, city choice and the shop lists.
package com.belratix.server;

final class HomeMethods {

	static void register() {
	}
}
