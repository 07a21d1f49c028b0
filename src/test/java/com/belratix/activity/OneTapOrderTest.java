/*
 * Drives the one-tap order screen against seeded shop data. The first test adds seven categories
 * to the nearest shop and waits for them to load as tiles. It then opens one tile's goods grid,
 * takes the shop offline and expects a closing notice on a freshly built screen. The second test
 * taps a tile and reads the invoice flag it leaves in preferences. Seeded rows are removed and the
 * shop brought back online in a finally block, so later tests see the original data.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.belratix.test.App;
import com.gs.util.UtilTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** One-tap order (YiJianXiaDanActivity, started as the older home tabs start it): the nearest shop's goods categories as tiles that open its goods; a closed shop says so. */
@RunWith(RobolectricTestRunner.class)
public class OneTapOrderTest {

	@Test
	public void theNearestShopsCategoriesAreTilesThatOpenItsGoodsAndAClosedShopSaysSo() throws Exception {
		// SYSTEM_RANGE(1, 7) yields X = 1 to 7, so the rows get ids 101 to 107 under dept 2011.
		// For example, X = 7 gives id 107, name "分类7" and last column 9.
		Buyer.data("INSERT INTO TBL_CAILEI SELECT 100 + X, '分类' || X, 2011, 2 + X FROM SYSTEM_RANGE(1, 7)");
		try {
			Activity one = Robolectric.buildActivity(YiJianXiaDanActivity.class).setup().get();
			// Waiting for the seventh tile makes sure every inserted row has loaded before the
			// whole-window check below.
			App.until(() -> App.texts(one.findViewById(R.id.lay9)).contains("分类7"));
			assertTrue(App.texts(one.getWindow().getDecorView()).containsAll(List.of("饮料", "零食", "分类1", "分类2", "分类3", "分类4", "分类5", "分类6")));
			one.findViewById(R.id.lay2).performClick();
			GridView goods = App.next(one).findViewById(R.id.gv_goods);
			App.until(() -> App.texts(goods).contains("可乐"));
			// The offline flag is read only by screens built after this point, which is why a
			// second YiJianXiaDanActivity is built.
			Buyer.data("UPDATE TBL_MEISHI SET n_isonline = '0' WHERE FID = 11");
			Robolectric.buildActivity(YiJianXiaDanActivity.class).setup();
			App.settle();
			Dialog notice = ShadowDialog.getLatestDialog();
			assertTrue(notice.isShowing());
			assertEquals("        客官，抱歉~！本店已经休息了，返回地图页去其他商家逛逛吧~！", ((TextView) notice.findViewById(R.id.tv_payment)).getText().toString());
		} finally {
			// Matching ids above 100 removes only the rows seeded above; the finally block runs
			// this even when an assertion fails.
			Buyer.data("DELETE FROM TBL_CAILEI WHERE n_cailei > 100", "UPDATE TBL_MEISHI SET n_isonline = '1' WHERE FID = 11");
		}
	}

	@Test
	public void aTileKeepsWhetherTheShopGivesInvoicesForItsPayment() throws Exception {
		Buyer.data();
		Activity one = Robolectric.buildActivity(YiJianXiaDanActivity.class).setup().get();
		App.settle();
		one.findViewById(R.id.lay1).performClick();
		// 绿叶超市 (FID 11), the nearest shop, gives invoices: Payment offers one by this value
		assertEquals("1", UtilTool.getString(one, "11iffp_value"));
	}
}
