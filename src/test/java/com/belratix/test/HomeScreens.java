package com.belratix.test;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.belratix.activity.HomePageXiJiu;
import com.belratix.activity.HomeTabLiang;
import com.belratix.activity.MapApps;
import com.belratix.activity.R;
import com.gs.util.ProgressUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Test helper: the app started from its launcher as on a later start, and the gestures its home screens take. */
public final class HomeScreens {

	private HomeScreens() {
	}

	/**
	 * The home tabs, started from the launcher after the first-run guide has been seen, on a phone with its network
	 * connected and its storage mounted; a home page shown first has its goods.
	 */
	public static TabActivity tabs() {
		App.phone(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RuntimeEnvironment.getApplication().getSharedPreferences(MapApps.is_first, 0).edit().putString("lauch", "first").commit();
		HomeTabLiang.isShowDingDan = false;// a start from the launcher is a new process: no earlier test's order leads to my orders
		TabActivity tabs = (TabActivity) App.launch();
		if (tabs.getLocalActivityManager().getCurrentActivity() instanceof HomePageXiJiu) {
			page(tabs);
		}
		return tabs;
	}

	/** Taps the tab of the given index (0 home ... 3 more) and answers its screen. */
	public static Activity tap(TabActivity tabs, int index) {
		View bar = tabs.findViewById(R.id.Tabs);
		float x = bar.getWidth() * (index + 0.5f) / 4;
		swipe(bar, x, x);
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * The home page of the tabs showing its first category's goods. Once the goods come, the page selects the tab it
	 * remembers from before (a static index), which asks for that category's goods again; the wait dialog closes on
	 * each answer.
	 */
	public static HomePageXiJiu page(TabActivity tabs) {
		HomePageXiJiu page = (HomePageXiJiu) tabs.getLocalActivityManager().getCurrentActivity();
		GridView goods = page.findViewById(R.id.gridView_goods_XiJiu);
		RadioGroup categories = page.findViewById(R.id.rg_nav_content);
		App.until(() -> goods.getAdapter().getCount() > 0 && categories.getCheckedRadioButtonId() != -1 && !ProgressUtil.pd.isShowing());
		if (categories.getCheckedRadioButtonId() != 0) {
			categories.getChildAt(0).performClick();
			App.until(() -> !ProgressUtil.pd.isShowing());
		}
		return page;
	}

	/** A finger put down at x0 and lifted at x1 (a tap where both are the same). */
	public static void swipe(View view, float x0, float x1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, 5, 0));
	}
}
