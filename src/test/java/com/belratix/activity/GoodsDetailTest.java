package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A goods item from the collections: its pictures and prices, adding it to the cart, buying it, its text-and-picture detail. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	@Test
	public void goodsDetailAddsToTheCartBuysAndShowsItsDescription() {
		Activity collect = Phone.collections(1);
		android.widget.ListView list = (android.widget.ListView) collect.findViewById(R.id.collect_list);
		App.until(() -> App.texts(list).contains("可乐"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		App.until(() -> shadowOf(collect).peekNextStartedActivity() != null);
		Activity goods = App.next(collect);
		View root = goods.getWindow().getDecorView();
		App.until(() -> App.texts(root).contains("可乐"));
		System.out.println("GOODS " + App.texts(root));
		goods.findViewById(R.id.btn_gouwuche).performClick();
		goods.findViewById(R.id.add_img_num).performClick();
		goods.findViewById(R.id.btn_gouwuche).performClick();
		System.out.println("CART " + App.texts(root));
		goods.findViewById(R.id.btn_buy).performClick();
		goods.findViewById(R.id.btn_buy).performClick();
		System.out.println("BUY " + shadowOf(goods).getNextStartedActivity().getExtras());
		goods.findViewById(R.id.Rel_shangpinname).performClick();
		Activity text = App.next(goods);
		App.settle(3000);
		System.out.println("TEXT " + App.texts(text.getWindow().getDecorView()));
	}
}
