/*
 * Checks coupons from several entry points: the held list from the "me" tab, a shop's coupon list,
 * and the terms screen started with a coupon id. The rows helper waits for a list to reach an
 * exact count, and tap builds a fresh row view to click. Data a test changes is reset before it or
 * in its finally block.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belratix.test.App;
import com.belratix.test.HomeScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Coupons: the user's own from the "me" tab, taking a shop's, deleting one, a shop's all taken, a coupon's terms. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

	/** The "me" tab, with user 1 logged in from it. */
	static Activity meTab() {
		// Logging in returns the tab home, and tab 2 is the "me" tab.
		return HomeScreens.tap(AccountScreens.logIn("13800000000", "123456"), 2);
	}

	static ListView rows(Activity screen, int id, int count) {
		ListView list = screen.findViewById(id);
		// Waiting for an exact count both waits for the asynchronous load and checks the total, so
		// a wrong count ends as a timeout.
		App.until(() -> list.getCount() == count);
		return list;
	}

	static void tap(ListView list, int position) {
		// A fresh row view from the adapter is passed as the clicked view, so the click does not
		// depend on the row being laid out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void myCouponsTakeAnotherOfAShopAndDeleteIt() throws Exception {
		// After this reset, the held list must show exactly one coupon for user 1.
		Buyer.data("UPDATE TBL_YHQ_YH SET N_SFSY = '0' WHERE N_YHID = 1");
		Activity me = meTab();
		me.findViewById(R.id.myself_yh_lay).performClick();
		Activity mine = App.next(me);
		ListView held = rows(mine, R.id.my_yhj_list, 1);
		assertEquals("[优惠券, ¥, 5, 全店通用, 满30可用, 2024-01-01, 至, 2030-12-31]", App.texts(held.getAdapter().getView(0, null, held)).toString());
		mine.findViewById(R.id.btn_lingqu).performClick();
		// The all-coupons list opened from the held list has 3 rows. Row 0 is one the user already
		// holds, so it is refused; row 1 is taken.
		ListView all = rows(App.next(mine), R.id.sj_yhj_list, 3);
		tap(all, 0);
		AccountScreens.toast("您已经领过此优惠券，请用完以后再来领取！");
		tap(all, 1);
		AccountScreens.toast("领取成功！");

		// The held list is opened again to reload it. The coupon just taken makes 2.
		me.findViewById(R.id.myself_yh_lay).performClick();
		mine = App.next(me);
		held = rows(mine, R.id.my_yhj_list, 2);
		// The long press and delete act on the coupon at position 1, so the list shrinks back to
		// 1.
		held.getOnItemLongClickListener().onItemLongClick(held, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.del_btn).performClick();
		rows(mine, R.id.my_yhj_list, 1);
	}

	@Test
	public void aCouponsTermsShowWhenStarted() {
		App.phone(true);
		// The coupon id goes as a String extra, not an int.
		Activity terms = App.start(new Intent(RuntimeEnvironment.getApplication(), YouHuiDetialActivity.class).putExtra("N_YHID", "1"));
		// wait_lay is hidden once the terms have loaded.
		App.until(() -> terms.findViewById(R.id.wait_lay).getVisibility() == View.GONE);
		// All texts under the parent of text1 are read together, in view order.
		assertEquals("[满30减5, 2024-01-01 至 2030-12-31, 消费满 30 元使用, 5 元, 全店通用]", App.texts((View) terms.findViewById(R.id.text1).getParent()).toString());
	}

	@Test
	public void aShopDetailListsThatShopsCouponsAndOneAllTakenIsRefused() {
		App.phone(true);
		Activity shop = App.start(new Intent(RuntimeEnvironment.getApplication(), SJ_YouHui_Activity.class).putExtra("sj_name", "鲜果园").putExtra("deptId", "2013"));
		ListView list = rows(shop, R.id.sj_yhj_list, 1);
		// This shop's single coupon reports its whole quantity taken, and tapping it gives the
		// refusal below.
		assertTrue(App.texts(list.getAdapter().getView(0, null, list)).contains("已经领取了100%"));
		tap(list, 0);
		AccountScreens.toast("抱歉，您所选的优惠券已经 全部领完了");
	}

	@Test
	public void aShopsCouponOfNoQuantityShowsWithoutItsShareTaken() throws Exception {
		// A coupon with N_SHUL 0 for a shop of its own (dept 2099).
		Buyer.data("INSERT INTO TBL_YHQ(N_YHID, V_YHNAME, N_YHQJE, N_YHTJ, V_STARTTIME, V_ENDTIME, V_YHBZ, N_SHUL, DEPT_ID) VALUES(90, '满10减1', 1, 10, '2024-01-01', '2030-12-31', '新店开业', 0, 2099)");
		try {
			Activity shop = App.start(new Intent(RuntimeEnvironment.getApplication(), SJ_YouHui_Activity.class).putExtra("sj_name", "新店").putExtra("deptId", "2099"));
			ListView list = rows(shop, R.id.sj_yhj_list, 1);
			// Unlike the fully taken coupon, this row has no taken-share text; the remark 新店开业
			// stands in its place.
			assertEquals("[优惠券, ¥, 1, 满10减1, 新店开业, 满10可用, 2024-01-01, 至, 2030-12-31]", App.texts(list.getAdapter().getView(0, null, list)).toString());
		} finally {
			Buyer.data("DELETE FROM TBL_YHQ WHERE N_YHID = 90");
		}
	}
}
