/*
 * Checks the home tab screens under Robolectric. A tap on the tab bar must bring up a given screen
 * class. The older HomeTab screen must start at the tab named by its currentIndex extra. The back
 * key must finish the tab screen only on a second press made while the exit is still armed. The
 * screens come from the HomeScreens and App helpers, and the last two tests mark the phone online
 * first.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;
import android.content.Intent;
import android.view.KeyEvent;

import com.belratix.test.App;
import com.belratix.test.HomeScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tabs: a tap on the tab bar shows that tab's screen; the older tab screen opens at the index it is given. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	@Test
	public void theFourTabsSwitchScreens() {
		TabActivity tabs = HomeScreens.tabs();
		// Taps run from 3 down to 0 and each returned screen is checked, so every tap leaves the
		// tab shown before it.
		assertEquals(MoreActivity.class, HomeScreens.tap(tabs, 3).getClass());
		assertEquals(MySelfActivity.class, HomeScreens.tap(tabs, 2).getClass());
		assertEquals(DingDan.class, HomeScreens.tap(tabs, 1).getClass());
		assertEquals(HomePageXiJiu.class, HomeScreens.tap(tabs, 0).getClass());
	}

	@Test
	public void theOlderTabScreenOpensAtItsIndexAndSwitches() {
		App.phone(true);
		TabActivity tabs = (TabActivity) App.start(new Intent(RuntimeEnvironment.getApplication(), HomeTab.class).putExtra("currentIndex", 3));
		assertEquals(MySelfActivity.class, tabs.getLocalActivityManager().getCurrentActivity().getClass());
		// On this screen index 3 is MySelfActivity and tab 2 is DingDanXiaoXi, an order that
		// differs from the first test's tab bar, where tab 2 is MySelfActivity.
		assertEquals(DingDanXiaoXi.class, HomeScreens.tap(tabs, 2).getClass());
	}

	@Test
	public void backArmsTheExitAgainOnceTwoSecondsHavePassed() throws Exception {
		App.phone(true);
		TabActivity tabs = (TabActivity) App.start(new Intent(RuntimeEnvironment.getApplication(), HomeTab.class));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Each pass arms the exit and then outlasts it. A wait under two seconds would let the
		// second press finish the screen, and the assertFalse below would fail.
		for (int i = 0; i < 2; i++) {
			tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			Thread.sleep(2500);// the exit is armed for two seconds, on the app's own timer
		}
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(tabs.isFinishing());
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(tabs.isFinishing());
	}
}
