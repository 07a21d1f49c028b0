/*
 * Tests ordering through the buyer flow. The payment helper rebuilds the cart for a single goods
 * row, resets coupons and the default address, and goes from the "me" tab through the cart to
 * Payment. One test picks a delivery time and a coupon, submits, then checks the saved order row,
 * the orders tab and that the coupon is used up. The other test expects the coupon to be refused
 * for a smaller quantity. The text helper is shared with PointsShopTest.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belratix.server.Db;
import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Placing an order: the cart settles a shop into Payment, with address, delivery time and coupon; the order then shows in my orders. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {

	/** Payment for the goods in the cart alone, settled from the cart. */
	static Activity payment(int goods, int quantity) throws Exception {
		// Each call rewrites user 1's cart to one row priced from TBL_CAIDAN, marks every coupon
		// unused and makes address 1 the only default. The result therefore does not depend on
		// earlier tests.
		Buyer.data("DELETE FROM TBL_GWC WHERE USER_ID = 1", "INSERT INTO TBL_GWC(USER_ID, N_SPID, N_SHUL, N_CAIJIA, DEPT_ID) SELECT 1, N_CAIDANID, " + quantity
				+ ", N_CAIJIA, DEPT_ID FROM TBL_CAIDAN WHERE N_CAIDANID = " + goods,
				"UPDATE TBL_YHQ_YH SET N_SFSY = '0'", "UPDATE TBL_SHDZ SET defoultAddr = CASE WHEN addrId = 1 THEN '1' ELSE '0' END");
		Activity me = Buyer.tab(2);
		me.findViewById(R.id.myself_btn_gwc_click).performClick();
		Activity cart = App.next(me);
		App.until(() -> cart.findViewById(R.id.btn_jiesun) != null);
		cart.findViewById(R.id.btn_jiesun).performClick();
		Activity payment = Buyer.next(cart);
		// Payment has finished loading once the address line shows the default address's
		// recipient.
		App.until(() -> text(payment, R.id.pay_addr).contains("王小明"));
		return payment;
	}

	/**
	 * Text of the TextView with the given id.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void anOrderWithDeliveryTimeAndCouponIsSavedAndShownInMyOrders() throws Exception {
		// The quantity is 10 here and 7 in the other test. With 7 the same coupon is refused, so
		// 10 is what makes the 满30减5 coupon apply and the total read ¥25.00.
		Activity payment = payment(501, 10);
		payment.findViewById(R.id.pay_time).performClick();
		Activity time = App.next(payment);
		// Waits for all four hour choices, then confirms without changing the selection.
		App.until(() -> ((RadioGroup) time.findViewById(R.id.rg_send_hour)).getChildCount() == 4);
		time.findViewById(R.id.btn_confirm_time).performClick();
		// The picker's result must reach payment before the time label is read.
		Buyer.answer(payment, time);
		assertEquals("送货时间：今天 09:00-12:00", text(payment, R.id.pay_time));
		payment.findViewById(R.id.pay_coupon).performClick();
		Activity coupons = App.next(payment);
		ListView list = coupons.findViewById(R.id.my_yhj_list);
		App.until(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		Buyer.answer(payment, coupons);
		assertEquals("实付：¥25.00", text(payment, R.id.pay_total));
		payment.findViewById(R.id.pay_submit).performClick();
		Activity home = Buyer.next(payment);
		Map<String, Object> order = Db.row("SELECT * FROM TBL_DINGDAN WHERE USER_ID = 1 ORDER BY N_DINGDANID DESC LIMIT 1");
		// Delivery time, coupon name and amount paid are joined into one string so a single
		// assertion shows all three.
		assertEquals("今天 09:00-12:00 满30减5 25", order.get("V_SHSJ") + " " + order.get("N_YHQName") + " " + Db.text(order.get("N_SJFK")));
		// After submit the tab host opens on the orders tab, which must be DingDan and must list
		// the new order's id.
		Activity orders = ((TabActivity) home).getLocalActivityManager().getCurrentActivity();
		assertEquals(DingDan.class, orders.getClass());
		App.until(() -> App.texts(orders.getWindow().getDecorView()).contains(Db.text(order.get("N_DINGDANID"))));
		// No unused row is left for coupon 1, meaning the submitted order marked it as used.
		assertEquals(null, Db.value("SELECT N_SFSY FROM TBL_YHQ_YH WHERE N_YHID = 1 AND N_SFSY = '0'"));
	}

	@Test
	public void aCouponForMoreThanTheGoodsCostIsRefused() throws Exception {
		Activity payment = payment(501, 7);
		payment.findViewById(R.id.pay_coupon).performClick();
		Activity coupons = App.next(payment);
		ListView list = coupons.findViewById(R.id.my_yhj_list);
		App.until(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		assertEquals("您的消费金额不满足此优惠券的使用条件", ShadowToast.getTextOfLatestToast());
		// The coupon list stays open after the refusal.
		assertFalse(coupons.isFinishing());
	}
}
