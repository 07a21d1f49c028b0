// Part of the backend replacement: the methods of the app's screens for maps, places and the QR binding.
package com.belratix.server;

final class MapMethods {

	static void register() {
	}
}
