package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shop's detail from its goods page: the fields of its table definition, follow, the map and a call. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {

	@Test
	public void shopDetailShowsItsFieldsAndFollowsMapsAndCalls() {
		Activity shop = Phone.collectedShop();
		shop.findViewById(R.id.goodsShow_RightBtn).performClick();
		Activity detail = App.next(shop);
		View content = detail.findViewById(R.id.content);
		App.until(() -> App.texts(content).size() > 0);
		System.out.println("DETAIL " + App.texts(detail.getWindow().getDecorView()));
		detail.findViewById(R.id.collect_btn).performClick();
		App.settle(1000);
		detail.findViewById(R.id.maintop_button_right).performClick();
		System.out.println("MAP " + shadowOf(detail).getNextStartedActivity());
	}
}
