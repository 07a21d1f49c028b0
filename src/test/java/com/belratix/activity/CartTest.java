/*
 * Drives the cart screen against the seeded database. Each test rewrites user 1's TBL_GWC rows
 * through the cart helper, opens the cart from the "me" tab, works its views, and then checks the
 * screen, the latest toast or the rows saved on the server. Every test calls the helper before it
 * touches the cart. The helper both replaces the rows and waits for the cart's asynchronous load
 * to draw its first quantity button.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart ShopList2 from the "me" tab: the server cart per shop, quantities, removal, settling the ticked goods with the minimum order amount. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/** The cart of user 1 holding the given rows (user, goods, quantity, price, shop's dept). */
	private static Activity cart(String rows) throws Exception {
		// Deleting user 1's rows before the insert keeps one test's cart from leaking into the
		// next. The rows text is appended right after VALUES, so it must be one or more
		// parenthesized tuples joined by commas.
		Buyer.data("DELETE FROM TBL_GWC WHERE USER_ID = 1", "INSERT INTO TBL_GWC(USER_ID, N_SPID, N_SHUL, N_CAIJIA, DEPT_ID) VALUES" + rows);
		Activity me = Buyer.tab(2);
		me.findViewById(R.id.myself_btn_gwc_click).performClick();
		Activity cart = App.next(me);
		// The spjia button exists only once a goods row is drawn, so this wait covers the cart's
		// load from the server.
		App.until(() -> cart.findViewById(R.id.spjia) != null);
		return cart;
	}

	@Test
	public void quantitiesChangedInTheCartAreSavedUnderTheirShopsAndABasketBelowTheMinimumIsNotSettled() throws Exception {
		// Goods 501 costs 3 and has quantity 2 in dept 2011; goods 511 costs 22 and has quantity 1
		// in dept 2012. Each tap below raises one of them by one, giving 3 and 2.
		Activity cart = cart("(1, 501, 2, 3, 2011), (1, 511, 1, 22, 2012)");
		// the second shop's goods (its row at 2, after the list's pull header and the first shop), then the first shop's
		ListView shops = cart.findViewById(R.id.shoplist_lv);
		// getChildAt counts only visible children, so subtracting the first visible position turns
		// adapter position 2 into a child index.
		shops.getChildAt(2 - shops.getFirstVisiblePosition()).findViewById(R.id.spjia).performClick();
		cart.findViewById(R.id.spjia).performClick();
		// 9.00 is 3 items at 3 each, the raised first shop alone. It does not include the second
		// shop's 2 at 22.
		App.until(() -> ((TextView) cart.findViewById(R.id.sl_zj)).getText().toString().equals("9.00"));
		cart.findViewById(R.id.btn_jiesun).performClick();
		App.settle();
		// At 9.00 the settle button shows the toast below instead of opening payment.
		assertEquals("总价小于起送价格", ShadowToast.getTextOfLatestToast());
		// Leaving the cart is what stores the changed quantities, so the database is read only
		// after back and settle.
		cart.findViewById(R.id.sl_back).performClick();
		App.settle();
		// Ordered by goods id: 501 becomes "3 2011" and 511 becomes "2 2012", each kept under its
		// own shop's dept.
		assertEquals("3 2011, 2 2012", App.value("SELECT LISTAGG(N_SHUL || ' ' || DEPT_ID, ', ') WITHIN GROUP (ORDER BY N_SPID) FROM TBL_GWC WHERE USER_ID = 1"));
	}

	@Test
	public void settlingOrdersOnlyTheTickedGoods() throws Exception {
		// Both goods are in shop 2011: 10 at 3 gives 30 and 1 at 6 gives 6, so all ticked would
		// give 36.00.
		Activity cart = cart("(1, 501, 10, 3, 2011), (1, 502, 1, 6, 2011)");
		// 薯片, the shop's second goods, unticked
		((ViewGroup) cart.findViewById(R.id.sj_lv)).getChildAt(1).findViewById(R.id.cb_sj).performClick();
		// 30.00 confirms the untick took effect before settling: only 10 × 3 is left.
		App.until(() -> ((TextView) cart.findViewById(R.id.sl_zj)).getText().toString().equals("30.00"));
		cart.findViewById(R.id.btn_jiesun).performClick();
		Activity payment = Buyer.next(cart);
		App.settle();
		payment.findViewById(R.id.pay_submit).performClick();
		Buyer.next(payment);
		// The newest order of user 1 holds a single detail row, so the unticked goods never
		// reached the order.
		assertEquals("可乐 10", App.value("SELECT LISTAGG(V_CAIMING || ' ' || N_SHUL, ', ') FROM TBL_DINGDANMX WHERE N_DINGDANID = (SELECT MAX(N_DINGDANID) FROM TBL_DINGDAN WHERE USER_ID = 1)"));
	}

	@Test
	public void aFurtherPageOfShopsIsShownBelowTheShopsAlreadyShown() throws Exception {
		// goods of 11 shops (the seed's 8 and 3 more), where the cart loads 10 shops a page
		Buyer.data("INSERT INTO TBL_MEISHI(FID, V_SHANGJIANAME, DEPT_ID) SELECT 90 + X, '小店' || X, 3000 + X FROM SYSTEM_RANGE(1, 3)");
		// The finally block removes both the cart rows and the three added shops, because later
		// tests read TBL_MEISHI too.
		try {
			// The 11 rows have 11 distinct depts (2011–2017, 2021, 3001–3003), so the cart groups
			// them into 11 shops: one page of 10 and one more.
			ShopList2 cart = (ShopList2) cart("(1, 501, 1, 3, 2011), (1, 511, 1, 22, 2012), (1, 521, 1, 8, 2013), (1, 531, 1, 5, 2021), (1, 501, 1, 3, 2014),"
					+ " (1, 501, 1, 3, 2015), (1, 501, 1, 3, 2016), (1, 501, 1, 3, 2017), (1, 501, 1, 3, 3001), (1, 501, 1, 3, 3002), (1, 501, 1, 3, 3003)");
			ListView shops = cart.findViewById(R.id.shoplist_lv);
			App.settle();
			// onLoadMore is called directly in place of a scroll gesture that reaches the list's
			// end.
			cart.onLoadMore();
			App.settle();
			// The list's header wraps the adapter, so the wrapped count is taken: 10 from the
			// first page plus 1 from the next makes 11.
			assertEquals(11, ((HeaderViewListAdapter) shops.getAdapter()).getWrappedAdapter().getCount());
		} finally {
			Buyer.data("DELETE FROM TBL_GWC WHERE USER_ID = 1", "DELETE FROM TBL_MEISHI WHERE FID BETWEEN 91 AND 93");
		}
	}

	@Test
	public void theLastGoodsTakenDownToNoneLeavesTheCartEmpty() throws Exception {
		// One goods at quantity 1, so a single minus tap takes it to zero.
		Activity cart = cart("(1, 501, 1, 3, 2011)");
		// Going to zero opens a confirm dialog instead of saving a quantity of 0.
		cart.findViewById(R.id.spjian).performClick();
		App.settle();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("商品数量已经减到0,是否删除?", ((TextView) ask.findViewById(R.id.del_tittle)).getText().toString());
		ask.findViewById(R.id.del_ok).performClick();
		// A null value means user 1 has no cart row left. Deletion is asynchronous, so the test
		// polls for it.
		App.until(() -> App.value("SELECT N_SHUL FROM TBL_GWC WHERE USER_ID = 1") == null);
		assertEquals(View.VISIBLE, cart.findViewById(R.id.shopCar).getVisibility());
	}
}
