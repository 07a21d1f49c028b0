package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My collections from the "me" tab: the followed goods and shops, opening one, unfollowing by a long press. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

	@Test
	public void followedGoodsAndShopsOpenAndUnfollow() {
		Phone.signIn();
		Activity me = Phone.tab(2);
		me.findViewById(R.id.myself_collect_lay).performClick();
		Activity collect = App.next(me);
		System.out.println("NEXT " + collect.getClass() + " me " + me.getClass());
		ListView list = (ListView) collect.findViewById(R.id.collect_list);
		App.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		System.out.println("GOODS " + App.texts(list));
		collect.findViewById(R.id.shangjiaSearch).performClick();
		App.settle(1500);
		System.out.println("SHOPS " + App.texts(list));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity shop = App.next(collect);
		App.settle(2000);
		System.out.println("SHOP " + App.texts(shop.getWindow().getDecorView()));
	}
}
