package com.belratix.activity;

import static org.junit.Assert.assertEquals;

import android.app.TabActivity;
import android.content.Intent;
import android.view.View;

import com.belratix.test.App;
import com.belratix.test.HomeScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tabs: a tap on the tab bar shows that tab's screen; the older tab screen opens at the index it is given. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	private static Class<?> tap(TabActivity tabs, int tab) {
		View bar = tabs.findViewById(R.id.Tabs);
		HomeScreens.swipe(bar, bar.getWidth() * (tab + 0.5f) / 4, bar.getWidth() * (tab + 0.5f) / 4);
		return tabs.getLocalActivityManager().getCurrentActivity().getClass();
	}

	@Test
	public void theFourTabsSwitchScreens() {
		TabActivity tabs = HomeScreens.tabs();
		assertEquals(MoreActivity.class, tap(tabs, 3));
		assertEquals(MySelfActivity.class, tap(tabs, 2));
		assertEquals(DingDan.class, tap(tabs, 1));
		assertEquals(HomePageXiJiu.class, tap(tabs, 0));
	}

	@Test
	public void theOlderTabScreenOpensAtItsIndexAndSwitches() {
		App.phone(true);
		TabActivity tabs = (TabActivity) App.start(new Intent(RuntimeEnvironment.getApplication(), HomeTab.class).putExtra("currentIndex", 3));
		assertEquals(MySelfActivity.class, tabs.getLocalActivityManager().getCurrentActivity().getClass());
		assertEquals(DingDanXiaoXi.class, tap(tabs, 2));
	}
}
