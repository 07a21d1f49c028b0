package com.belratix.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.belratix.test.App;
import com.belratix.test.HomeScreens;
import com.gs.util.UtilTool;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test helper of the detail screens: the app started past its guide, a signed-in user, a tab tapped. */
final class DetailScreens {

	private static TabActivity home;

	private DetailScreens() {
	}

	/** A seed user (dept 1000 + id) as Login stores a signed-in user who keeps the login. */
	static void signIn(int id) {
		Context c = RuntimeEnvironment.getApplication();
		String[][] user = {{"USER_ID", "" + id}, {"DEPT_ID", "" + (1000 + id)}, {"N_ROLEID", "2"}, {"dlCboxIfChecked", "true"}};
		for (String[] kv : user) {
			UtilTool.storeUser(c, kv[0], kv[1]);
		}
	}

	/** Starts the app past its guide and taps the tab of the given index; returns that tab's screen. */
	static Activity tab(int index) {
		home = HomeScreens.tabs();
		return HomeScreens.tap(home, index);
	}

	/** Back on the tabs from a screen above them: the shown tab is paused and resumed as the phone does. */
	static void backToTabs() {
		home.getLocalActivityManager().dispatchPause(false);
		home.getLocalActivityManager().dispatchResume();
	}

	/** The screen that the home page's banner picture of the given place opens. */
	static Activity banner(int place) {
		Activity page = tab(0);
		View root = page.getWindow().getDecorView();
		App.until(() -> {
			App.wait(Duration.ofMillis(50));
			View picture = root.findViewWithTag(place);
			return picture != null && picture.getId() == R.id.images;
		});
		root.findViewWithTag(place).performClick();
		return Buyer.next(page);
	}

	/** The "me" tab's collections of the seed user. */
	static Activity collections(int user) {
		signIn(user);
		Activity me = tab(2);
		me.findViewById(R.id.myself_collect_lay).performClick();
		return App.next(me);
	}

	/** The goods page of the first followed goods of user 1, opened from the collections. */
	static Activity collectedGoods() {
		Activity collect = collections(1);
		ListView list = (ListView) collect.findViewById(R.id.collect_list);
		App.until(() -> App.texts(list).contains("可乐"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		return Buyer.next(collect);
	}

	/** The shop page of the first followed shop, opened from the collections. */
	static Activity collectedShop() {
		Activity collect = collections(1);
		ListView list = (ListView) collect.findViewById(R.id.collect_list);
		App.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		collect.findViewById(R.id.shangjiaSearch).performClick();
		App.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2 && list.getAdapter().getItem(1) != null && ((java.util.Map) list.getAdapter().getItem(1)).containsKey("FNAME"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		return App.next(collect);
	}
}
