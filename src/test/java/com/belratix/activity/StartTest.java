package com.belratix.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.TabActivity;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher leads to the guide on the first start, to the home tabs later, to the network prompt offline. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsTheGuideThenLaterStartsTheHomeTabs() {
		App.phone(true);
		assertEquals(GuideActivity.class, App.launch().getClass());
		Activity home = App.launch();
		assertEquals(HomeTabLiang.class, home.getClass());
		assertEquals(HomePageXiJiu.class, ((TabActivity) home).getLocalActivityManager().getCurrentActivity().getClass());
	}

	@Test
	public void withoutNetworkTheSplashShowsTheNetworkPrompt() {
		App.phone(false);
		Activity splash = Robolectric.buildActivity(Splashy_New.class).setup().get();
		assertEquals(NetworkPromptActivity.class, App.next(splash).getClass());
	}
}
