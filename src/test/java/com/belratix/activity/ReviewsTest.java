/*
 * Opens a goods detail page and checks its short review list, then opens the full review list. Its
 * rows are compared before and after a pull-down drag. The drag is three raw touch events: the
 * header reads 正在刷新... during the refresh and 下拉刷新 again afterwards, and the rows must then equal
 * the first load.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** All reviews of a goods item from its detail page: pull to refresh and load more. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

	@Test
	public void reviewsRefreshAndLoadMore() {
		Activity goods = DetailScreens.collectedGoods();
		ListView few = (ListView) goods.findViewById(R.id.lv_pingjia);
		// The adapter is set only after the reviews load, so its texts are read once it exists.
		App.until(() -> few.getAdapter() != null);
		assertEquals(List.of("老张", "价格实惠", "2024-05-04", "欢迎再来"), App.texts(few));
		goods.findViewById(R.id.btn_gengduo).performClick();
		Activity all = App.next(goods);
		ListView reviews = (ListView) all.findViewById(R.id.lv_pinlunxinxi);
		App.until(() -> App.texts(reviews).contains("价格实惠"));
		// The first text is the pull header; the first review then gives four texts and the second
		// gives three.
		List<String> shown = List.of("下拉刷新", "老张", "价格实惠", "2024-05-04", "欢迎再来", "小红", "很冰很爽", "2024-05-03");
		assertEquals(shown, App.texts(reviews));
		long t = SystemClock.uptimeMillis();
		// All three events share time t, and the move from y 10 to y 400 drags the list 390 pixels
		// down so that the header is pulled.
		reviews.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		reviews.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		reviews.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		assertTrue(App.texts(reviews).contains("正在刷新..."));
		App.until(() -> App.texts(reviews).contains("下拉刷新"));
		assertEquals(shown, App.texts(reviews));
	}
}
