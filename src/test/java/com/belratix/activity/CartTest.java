package com.belratix.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart ShopList2 from the "me" tab: the server cart per shop, quantities, removal, settling with the minimum order amount. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	private static Activity cart() {
		Activity me = Buyer.tab(2);
		me.findViewById(R.id.myself_btn_gwc_click).performClick();
		Activity cart = App.next(me);
		App.until(() -> cart.findViewById(R.id.spjia) != null);
		return cart;
	}

	@Test
	public void aQuantityChangedInTheCartIsSavedAndABasketBelowTheMinimumIsNotSettled() throws Exception {
		Buyer.data("DELETE FROM TBL_GWC WHERE USER_ID = 1", "INSERT INTO TBL_GWC(USER_ID, N_SPID, N_SHUL, N_CAIJIA, DEPT_ID) VALUES(1, 501, 2, 3, 2011)");
		Activity cart = cart();
		cart.findViewById(R.id.spjia).performClick();
		App.until(() -> ((TextView) cart.findViewById(R.id.sl_zj)).getText().toString().equals("9.00"));
		cart.findViewById(R.id.btn_jiesun).performClick();
		App.settle();
		assertEquals("总价小于起送价格", ShadowToast.getTextOfLatestToast());
		cart.findViewById(R.id.sl_back).performClick();
		App.until(() -> "3".equals(App.value("SELECT N_SHUL FROM TBL_GWC WHERE USER_ID = 1 AND N_SPID = 501")));
	}

	@Test
	public void theLastGoodsTakenDownToNoneLeavesTheCartEmpty() throws Exception {
		Buyer.data("DELETE FROM TBL_GWC WHERE USER_ID = 1", "INSERT INTO TBL_GWC(USER_ID, N_SPID, N_SHUL, N_CAIJIA, DEPT_ID) VALUES(1, 501, 1, 3, 2011)");
		Activity cart = cart();
		cart.findViewById(R.id.spjian).performClick();
		App.settle();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("商品数量已经减到0,是否删除?", ((TextView) ask.findViewById(R.id.del_tittle)).getText().toString());
		ask.findViewById(R.id.del_ok).performClick();
		App.until(() -> App.value("SELECT N_SHUL FROM TBL_GWC WHERE USER_ID = 1") == null);
		assertEquals(View.VISIBLE, cart.findViewById(R.id.shopCar).getVisibility());
	}
}
