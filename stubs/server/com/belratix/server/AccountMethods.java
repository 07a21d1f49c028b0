// Part of the backend replacement: the methods of the app's screens for account, profile, feedback and settings.
package com.belratix.server;

final class AccountMethods {

	static void register() {
	}
}
