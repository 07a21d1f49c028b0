/*
 * Tests the orders tab by status. orders() first puts every order of user 1 at status 5, then 9001
 * at 1, 9002 at 8 and 9003 at 9, sets 9001's payment fields and opens the tab. The tests then move
 * between its pages (dingDanList_month, dingDanList_month1 and dingDanList_day) and check both the
 * lists' texts and N_DDZTID as read by state.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** My orders (DingDan, the second tab) by status: cancel a pending order (its open detail then says so), confirm receipt, delete a done one, buy a done order's goods again, open an order's detail and its courier. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

	private static Activity orders() throws Exception {
		Buyer.data("UPDATE TBL_DINGDAN SET N_DDZTID = 5 WHERE USER_ID = 1",
				"UPDATE TBL_DINGDAN SET N_DDZTID = CASE N_DINGDANID WHEN 9001 THEN 1 WHEN 9002 THEN 8 ELSE 9 END WHERE N_DINGDANID IN (9001, 9002, 9003)",
				"UPDATE TBL_DINGDAN SET N_ZFFSID = '微信支付', N_ZFZT = '0' WHERE N_DINGDANID = 9001");
		Activity orders = Buyer.tab(1);
		// Waiting for 9001 in the first list makes sure the tab has loaded before a test taps
		// anything.
		App.until(() -> shown(orders, R.id.dingDanList_month).contains("9001"));
		return orders;
	}

	private static java.util.List<String> shown(Activity orders, int list) {
		return App.texts(orders.findViewById(list));
	}

	private static void tap(Activity orders, int list, int button) {
		// Searches the list's rows depth first and clicks the first view with the button id, that
		// is, the button of the first row that has one.
		orders.findViewById(list).findViewById(button).performClick();
	}

	private static String state(int order) {
		return App.value("SELECT N_DDZTID FROM TBL_DINGDAN WHERE N_DINGDANID = ?", order);
	}

	@Test
	public void ordersAreCancelledReceivedAndDeletedByTheirStatus() throws Exception {
		Activity orders = orders();
		assertTrue(shown(orders, R.id.dingDanList_month).contains("取消订单"));
		ListView pending = orders.findViewById(R.id.dingDanList_month);
		// Row 1 is order 9001, and its detail shows the pay button while the order is pending.
		pending.performItemClick(pending.getChildAt(1), 1, 1);
		Activity detail = App.next(orders);
		App.until(() -> detail.findViewById(R.id.ddxq_pay).getVisibility() == View.VISIBLE);
		// The first tv_shanchu in the pending list cancels 9001. The detail opened above stays on
		// screen and changes only after the refresh broadcast.
		tap(orders, R.id.dingDanList_month, R.id.tv_shanchu);
		App.until(() -> !shown(orders, R.id.dingDanList_month).contains("9001"));
		detail.sendBroadcast(new Intent("com.mj.refresh.do").putExtra("RefreshDDXQ", "shuaxin"));// the push that reloads the detail still open
		App.until(() -> PlaceOrderTest.text(detail, R.id.ddxq_info).contains("订单状态：已取消"));
		assertEquals(View.GONE, detail.findViewById(R.id.ddxq_pay).getVisibility());
		orders.findViewById(R.id.tv_order_onemonth).performClick();
		App.until(() -> shown(orders, R.id.dingDanList_month1).contains("确认收货"));
		// Order 9003 goes from 9 at setup to 8 once receipt is confirmed. It then shows among the
		// done orders, and after the delete dialog's OK it goes to 5.
		tap(orders, R.id.dingDanList_month1, R.id.tv_shanchu);
		App.until(() -> "8".equals(state(9003)));
		orders.findViewById(R.id.tv_order_onemonthago).performClick();
		App.until(() -> shown(orders, R.id.dingDanList_day).contains("9003"));
		tap(orders, R.id.dingDanList_day, R.id.tv_shanchu);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().findViewById(R.id.dingdan_delete_ok_btn).performClick();
		App.until(() -> "5".equals(state(9003)));
	}

	@Test
	public void aGoodsRowOfADoneOrderOpensTheGoodsToBuyAgain() throws Exception {
		Activity orders = orders();
		orders.findViewById(R.id.tv_order_onemonthago).performClick();
		App.until(() -> shown(orders, R.id.dingDanList_day).contains("宫保鸡丁"));
		// The goods row of a done order opens the goods screen through Buyer.next, and two taps on
		// btn_buy start the next screen with this SHOPINFO extra.
		tap(orders, R.id.dingDanList_day, R.id.tv_dd_sanbaoCxsp);
		Activity goods = Buyer.next(orders);
		App.until(() -> App.texts(goods.getWindow().getDecorView()).containsAll(List.of("宫保鸡丁", "22", "北京市朝阳区建国路8号")));
		goods.findViewById(R.id.btn_buy).performClick();
		goods.findViewById(R.id.btn_buy).performClick();
		assertEquals("1,2012,12,9,1,0.0,511@,1@,22@#", shadowOf(goods).getNextStartedActivity().getStringExtra("SHOPINFO"));
	}

	@Test
	public void anOrderOpensItsDetailAndItsCourier() throws Exception {
		Activity orders = orders();
		orders.findViewById(R.id.tv_order_onemonth).performClick();
		ListView list = orders.findViewById(R.id.dingDanList_month1);
		App.until(() -> shown(orders, R.id.dingDanList_month1).contains("9003"));
		// Order 9003, at status 9, shows on the second page. Its detail lists its goods and the
		// receiver, and ddxq_shr opens the courier screen, which shows only name and phone.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity detail = App.next(orders);
		App.until(() -> App.texts(detail.getWindow().getDecorView()).contains("薯片 ×2  ¥12"));
		assertTrue(PlaceOrderTest.text(detail, R.id.ddxq_info).contains("王小明 13800000000 北京市海淀区学院路5号2单元301"));
		detail.findViewById(R.id.ddxq_shr).performClick();
		Activity courier = App.next(detail);
		App.until(() -> App.texts(courier.getWindow().getDecorView()).equals(List.of("老张", "13700000000")));
	}
}
