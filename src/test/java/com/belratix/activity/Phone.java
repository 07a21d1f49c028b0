package com.belratix.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belratix.test.App;
import com.gs.util.UtilTool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test helper of the detail screens: the app started past its guide, a signed-in user, a tab tapped. */
final class Phone {

	private Phone() {
	}

	/** User 1 as Login stores a signed-in user who keeps the login. */
	static void signIn() {
		Context c = RuntimeEnvironment.getApplication();
		String[][] user = {{"USER_ID", "1"}, {"DEPT_ID", "1001"}, {"N_ROLEID", "2"}, {"USER_NAME", "小明"}, {"dlCboxIfChecked", "true"}};
		for (String[] kv : user) {
			UtilTool.storeUser(c, kv[0], kv[1]);
		}
	}

	/** Starts the app a second time (past the guide) and taps the tab of the given index; returns that tab's screen. */
	static Activity tab(int index) {
		App.phone(true);
		RuntimeEnvironment.getApplication().getSharedPreferences(MapApps.is_first, 0).edit().putString("lauch", "first").commit();
		Activity splash = Robolectric.buildActivity(Splashy_New.class).setup().get();
		App.wait(Duration.ofSeconds(4));
		TabActivity home = (TabActivity) App.next(splash);
		View tabs = home.findViewById(R.id.Tabs);
		tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tabs.getWidth() * (index + 0.5f) / 4, 5, 0));
		return home.getLocalActivityManager().getCurrentActivity();
	}

	/** The "me" tab's collections, signed in. */
	static Activity collections() {
		signIn();
		Activity me = tab(2);
		me.findViewById(R.id.myself_collect_lay).performClick();
		return App.next(me);
	}

	/** The shop page of the first followed shop, opened from the collections. */
	static Activity collectedShop() {
		Activity collect = collections();
		collect.findViewById(R.id.shangjiaSearch).performClick();
		ListView list = (ListView) collect.findViewById(R.id.collect_list);
		App.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2 && list.getAdapter().getItem(1) != null && ((java.util.Map) list.getAdapter().getItem(1)).containsKey("FNAME"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		return App.next(collect);
	}
}
