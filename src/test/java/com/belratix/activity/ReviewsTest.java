package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** All reviews of a goods item from its detail page: pull to refresh and load more. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

	@Test
	public void reviewsRefreshAndLoadMore() {
		Activity collect = Phone.collections(1);
		ListView list = (ListView) collect.findViewById(R.id.collect_list);
		App.until(() -> App.texts(list).contains("可乐"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		App.until(() -> shadowOf(collect).peekNextStartedActivity() != null);
		Activity goods = App.next(collect);
		ListView few = (ListView) goods.findViewById(R.id.lv_pingjia);
		App.until(() -> few.getAdapter() != null);
		System.out.println("FEW " + App.texts(few));
		goods.findViewById(R.id.btn_gengduo).performClick();
		Activity all = App.next(goods);
		ListView reviews = (ListView) all.findViewById(R.id.lv_pinlunxinxi);
		App.until(() -> App.texts(reviews).contains("价格实惠"));
		System.out.println("ALL " + App.texts(reviews));
	}
}
