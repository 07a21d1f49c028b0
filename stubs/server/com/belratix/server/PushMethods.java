// Part of the backend replacement: the methods of the app's screens for push messages and order polling.
package com.belratix.server;

final class PushMethods {

	static void register() {
	}
}
