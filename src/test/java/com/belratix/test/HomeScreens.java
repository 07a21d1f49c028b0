package com.belratix.test;

import android.app.Activity;
import android.app.TabActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.belratix.activity.HomePageXiJiu;
import com.belratix.activity.R;
import com.belratix.activity.Splashy_New;
import com.gs.util.ProgressUtil;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Test helper: the app started from its launcher as on a later start, and the gestures its home screens take. */
public final class HomeScreens {

	private HomeScreens() {
	}

	/** The home tabs, reached on the second start (the first shows the guide). */
	public static TabActivity tabs() {
		App.phone(true);
		Activity reached = null;
		for (int start = 0; start < 2; start++) {
			Activity splash = Robolectric.buildActivity(Splashy_New.class).setup().get();
			App.wait(Duration.ofSeconds(4));
			reached = App.next(splash);
		}
		return (TabActivity) reached;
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
