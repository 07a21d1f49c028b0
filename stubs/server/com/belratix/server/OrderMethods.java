// Part of the backend replacement: the methods of the app's screens for cart, orders, addresses, invoices, delivery times, payment and messages.
package com.belratix.server;

final class OrderMethods {

	static void register() {
	}
}
