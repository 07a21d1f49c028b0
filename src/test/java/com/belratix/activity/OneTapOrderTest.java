package com.belratix.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** One-tap order (YiJianXiaDanActivity, started as the older home tabs start it): its advert pages turn by themselves. */
@RunWith(RobolectricTestRunner.class)
public class OneTapOrderTest {

	@Test
	public void theAdvertPagesTurn() {
		App.phone(true);
		Activity one = Robolectric.buildActivity(YiJianXiaDanActivity.class).setup().get();
		ViewPager ads = one.findViewById(R.id.vp_ads);
		assertEquals(4, ads.getAdapter().getCount());
		App.until(() -> ads.getCurrentItem() == 1);
	}
}
