/*
 * Tests the points screens reached from the "me" tab. myIntegral waits for the level label before
 * tapping the points row, and goods opens the points goods of one shop row. One test checks the
 * level text and shop rows, then exchanges an item through Payment and checks that its points are
 * spent. Another checks that the item's picture pager is not duplicated after pause and resume.
 * The last expects a refusal when the shop's points fall short.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Points: level and shops from the "me" tab, a shop's points goods, an item exchanged through Payment (its points spent) or refused. */
@RunWith(RobolectricTestRunner.class)
public class PointsShopTest {

	/**
	 * The level label appearing shows the user data has loaded, so the points row now leads to the
	 * points screen.
	 */
	private static Activity myIntegral() {
		Activity me = CouponsTest.meTab();
		App.until(() -> App.texts(me.findViewById(R.id.head_integral_level)).contains("铜牌用户"));
		me.findViewById(R.id.myself_btn_integral_click).performClick();
		return App.next(me);
	}

	/** The points goods of the shop in the given row. */
	private static Activity goods(Activity points, int row) {
		// CouponsTest.rows is given the shop list and a row count of 2; the chosen row's message
		// area is then clicked to open its goods.
		ListView shops = CouponsTest.rows(points, R.id.integral_shop_list, 2);
		shops.getAdapter().getView(row, null, shops).findViewById(R.id.integral_shop_message_area).performClick();
		return App.next(points);
	}

	@Test
	public void levelShopsGoodsAndExchangeThroughPayment() throws Exception {
		// 120 points at dept 2011 produce the text "120/500" and 500 − 120 = 380 points still
		// missing, both checked below.
		Buyer.data("UPDATE TBL_JF SET n_dqjf = 120 WHERE USER_ID = 1 AND DEPT_ID = 2011");
		Activity points = myIntegral();
		Activity goods = goods(points, 0);
		assertEquals("[小明, 铜牌用户, 120/500, 还差380积分到达银牌用户, 绿叶超市, 北京市海淀区学院路1号, 积累积分:120, 好味餐厅, 北京市朝阳区建国路8号, 积累积分:30]",
				App.texts(points.getWindow().getDecorView()).toString());
		ListView items = CouponsTest.rows(goods, R.id.integral_goods_list, 2);
		assertEquals("[矿泉水, 市场参考价:2, 10, 积分+1元]", App.texts(items.getAdapter().getView(0, null, items)).toString());
		CouponsTest.tap(items, 0);
		Activity item = App.next(goods);
		ViewGroup gallery = item.findViewById(R.id.integralgoodsdetail_coast);
		App.until(() -> gallery.getChildCount() > 0);
		assertEquals(1, ((ViewPager) gallery.getChildAt(0)).getAdapter().getCount());
		assertTrue(App.texts(item.getWindow().getDecorView()).contains("当前120积分可用"));

		item.findViewById(R.id.rel_integralgoods_dh).performClick();
		Activity pay = App.next(item);
		List<String> order = App.texts(pay.getWindow().getDecorView());
		// The item costs 10 points plus ¥1.0, and the ¥5.0 delivery fee makes the ¥6.00 paid.
		assertTrue(order.toString(), order.containsAll(List.of("绿叶超市", "送货时间：尽快送达（约20分钟）", "商品金额：¥1.0\n配送费：¥5.0\n包装费：¥0.0\n使用积分：10", "实付：¥6.00")));
		App.until(() -> PlaceOrderTest.text(pay, R.id.pay_addr).contains("王小明"));
		pay.findViewById(R.id.pay_submit).performClick();
		Buyer.next(pay);
		// Submitting spends the item's 10 points: 120 − 10 = 110.
		assertEquals("110", App.value("SELECT n_dqjf FROM TBL_JF WHERE USER_ID = 1 AND DEPT_ID = 2011"));
	}

	@Test
	public void theGoodsPicturesShowOnceWhenTheItemScreenReturns() {
		Activity goods = goods(myIntegral(), 0);
		CouponsTest.tap(CouponsTest.rows(goods, R.id.integral_goods_list, 2), 0);
		Activity item = App.next(goods);
		ViewGroup gallery = item.findViewById(R.id.integralgoodsdetail_coast);
		App.until(() -> gallery.getChildCount() > 0);
		// A pause and resume imitates returning to the item screen. The gallery must still read
		// exactly "[1/1]", a single picture with no second copy added.
		new Instrumentation().callActivityOnPause(item);
		new Instrumentation().callActivityOnResume(item);
		App.settle();
		assertEquals("[1/1]", App.texts(gallery).toString());
	}

	@Test
	public void tooFewPointsAreRefused() {
		// Row 1 is the shop listed with 30 points; its goods list is expected to hold one row.
		Activity goods = goods(myIntegral(), 1);
		CouponsTest.tap(CouponsTest.rows(goods, R.id.integral_goods_list, 1), 0);
		Activity item = App.next(goods);
		item.findViewById(R.id.rel_integralgoods_dh).performClick();
		AccountScreens.toast("您当前的积分不足替换此商品");
		// After the refusal toast, no activity may have been started.
		assertNull(shadowOf(item).getNextStartedActivity());
	}
}
