/*
 * Tests two goods fragments inside a plain support FragmentActivity. show adds a fragment to the
 * host's content view and waits until its grid has cells. The first test stores a shop and user,
 * inserts goods of its own and checks a tap opening the detail screen. It then checks the
 * long-press delete through two dialogs, the row leaving the server, and a quantity staying with
 * its goods when a cell is reused. The second test checks a category's recommended goods and their
 * detail screen.
 */
package com.gs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.belratix.activity.DataDetailPage_Goods;
import com.belratix.activity.MapApps;
import com.belratix.activity.R;
import com.belratix.server.Db;
import com.belratix.test.App;
import com.gs.util.UtilTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The goods fragments in a support-v4 FragmentActivity (nothing in the tree hosts them): a shop's category with detail and delete, and a category's recommendations. */
@RunWith(RobolectricTestRunner.class)
public class GoodsFragmentsTest {

	private static GridView show(Fragment fragment) {
		App.phone(true);
		// The host gets SHANGJIAID 11 in its intent, so the fragment can read a shop id from its
		// activity.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, new Intent().putExtra("SHANGJIAID", "11")).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// executePendingTransactions makes the commit take effect now, so getView below is not
		// null.
		host.getSupportFragmentManager().executePendingTransactions();
		GridView grid = (GridView) fragment.getView().findViewById(R.id.gridView_goods);
		// Each round moves the main looper's clock 50 ms, so delayed work the fragment posts runs
		// before the grid is checked for cells.
		App.until(() -> {
			App.wait(Duration.ofMillis(50));
			return grid.getChildCount() > 0;
		});
		return grid;
	}

	@Test
	public void shopCategoryOpensGoodsAndTheMerchantDeletesOne() throws Exception {
		App.phone(true);
		Context app = RuntimeEnvironment.getApplication();
		// These stored values and MapApps.dept_id_qx put the viewing user 1 in shop dept 2011, the
		// shop whose goods are shown and deleted.
		UtilTool.storeString(app, "sj_dept_id", "2011");
		UtilTool.storeUser(app, "DEPT_ID", "2011");
		UtilTool.storeString(app, "ifMyselfData", "1");
		MapApps.dept_id_qx = "2011";
		UtilTool.storeUser(app, "USER_ID", "1");
		// goods of the test's own in the shop's first category, for the merchant to delete
		long own = Db.insert("INSERT INTO TBL_CAIDAN(V_CAIMING, N_CAIJIA, N_YUANJ, PICNAME, FORMERPICNAME, N_SJID, DEPT_ID, n_cailei)"
				+ " SELECT '试吃装', N_CAIJIA, N_YUANJ, PICNAME, FORMERPICNAME, N_SJID, DEPT_ID, n_cailei FROM TBL_CAIDAN WHERE N_CAIDANID = 504");
		// The inserted row copies goods 504's prices, picture and category under a new name;
		// finally removes it and clears dept_id_qx even when an assertion fails.
		try {
			GridView grid = show(new Fragment2("1", "11", "1", "2", "", "5", "0", "30", "20", "2", "1", "true"));
			// The fourth cell is the inserted goods: its name, price and original price.
			assertEquals(List.of("试吃装", "5", "原价:6"), App.texts(grid.getChildAt(3)));
			grid.performItemClick(grid.getChildAt(0), 0, 0);
			Intent open = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
			assertEquals(DataDetailPage_Goods.class.getName() + " 501", open.getComponent().getClassName() + " " + open.getStringExtra("FID"));
			// The long-click listener is called directly, with both the position and the id set to
			// 3.
			grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(3), 3, 3);
			Dialog actions = ShadowDialog.getLatestDialog();
			// Delete is picked in the actions dialog, then confirmed in the second dialog that
			// opens.
			actions.findViewById(R.id.shanchu).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
			App.until(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
			// Once the row is deleted the grid has three cells again, and the server no longer has
			// the row.
			App.until(() -> grid.getChildCount() == 3);
			assertEquals(List.of("可乐", "3", "原价:4", "矿泉水", "2", "果汁", "5", "原价:6"), App.texts(grid));
			assertNull(App.value("SELECT V_CAIMING FROM TBL_CAIDAN WHERE N_CAIDANID = ?", own));
			// a quantity stays with its goods when the cell is reused for another one
			View cell = grid.getChildAt(0);
			cell.findViewById(R.id.add_img).performClick();
			// Rebinding the cell to goods 1 must not show the quantity added to goods 0.
			grid.getAdapter().getView(1, cell, grid);
			assertEquals(List.of("矿泉水", "2"), App.texts(cell));
			grid.getAdapter().getView(0, cell, grid);
			// Binding the cell back to goods 0 shows its quantity of 1 again.
			assertEquals(List.of("可乐", "3", "原价:4", "1"), App.texts(cell));
		} finally {
			// Deleting by id removes the inserted row even when the test failed before the delete
			// through the dialogs.
			Db.update("DELETE FROM TBL_CAIDAN WHERE N_CAIDANID = ?", own);
			// dept_id_qx is static, so it is cleared for the tests that run after this one.
			MapApps.dept_id_qx = "";
		}
	}

	@Test
	public void recommendedGoodsOfACategoryOpenTheirDetail() {
		// Fragment3 gets the same shape of arguments as Fragment2 above, with category 3 and shop
		// 12.
		GridView grid = show(new Fragment3("3", "12", "1", "2", "", "6", "1", "50", "30", "2", "1", "true"));
		assertEquals(List.of("宫保鸡丁", "22"), App.texts(grid));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity host = (Activity) grid.getContext();
		// The detail screen is started after the click returns, so the test waits for it; peek
		// leaves the intent for the next line.
		App.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent open = shadowOf(host).getNextStartedActivity();
		// The recommended goods opens its detail with FID 511.
		assertEquals(DataDetailPage_Goods.class.getName() + " 511", open.getComponent().getClassName() + " " + open.getStringExtra("FID"));
	}
}
