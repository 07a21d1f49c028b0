// Part of the backend replacement: the methods of the app's screens for shop and goods detail, goods browsing, reviews, pictures and collections.
package com.belratix.server;

final class DetailMethods {

	static void register() {
	}
}
