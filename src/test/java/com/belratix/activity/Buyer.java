package com.belratix.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belratix.server.Db;
import com.belratix.test.App;

/** Test helper for the buying screens: user 1 (13800000000), signed in with "remember me" as Login leaves it, starts the app and opens a tab. */
final class Buyer {

	private Buyer() {
	}

	/** Sets the server replacement's data for a test. */
	static void data(String... statements) throws Exception {
		App.phone(true);
		for (String sql : statements) {
			Db.update(sql);
		}
	}

	/** The screen that the activity starts next, once its requests have come back. */
	static Activity next(Activity from) {
		App.until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return App.next(from);
	}

	/** Hands the result of a screen started for a result back to the screen that started it. */
	static void answer(Activity from, Activity child) {
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The screen of the home tab of the given index (1 my orders, 2 me), tapped after the app has started from its launcher. */
	static Activity tab(int index) {
		DetailScreens.signIn(1);
		return DetailScreens.tab(index);
	}
}
