package com.gs.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import java.time.Duration;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The goods fragments in a support-v4 FragmentActivity (nothing in the tree hosts them): a shop's category with detail and delete, and a category's recommendations. */
@RunWith(RobolectricTestRunner.class)
public class GoodsFragmentsTest {

	private static GridView show(Fragment fragment) {
		App.phone(true);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, new Intent().putExtra("SHANGJIAID", "11")).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		GridView grid = (GridView) fragment.getView().findViewById(R.id.gridView_goods);
		App.until(() -> {
			App.wait(Duration.ofMillis(50));
			return grid.getChildCount() > 0;
		});
		return grid;
	}

	@Test
	public void shopCategoryOpensGoodsAndTheMerchantDeletesOne() throws Exception {
		UtilTool.storeString(App.class == null ? null : org.robolectric.RuntimeEnvironment.getApplication(), "sj_dept_id", "2011");
		UtilTool.storeUser(org.robolectric.RuntimeEnvironment.getApplication(), "DEPT_ID", "2011");
		UtilTool.storeString(org.robolectric.RuntimeEnvironment.getApplication(), "ifMyselfData", "1");
		MapApps.dept_id_qx = "2011";
		GridView grid = show(new Fragment2("1", "11", "1", "2", "", "5", "0", "30", "20", "2", "1", "true"));
		System.out.println("F2 " + App.texts(grid));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity host = (Activity) grid.getContext();
		System.out.println("OPEN " + shadowOf(host).getNextStartedActivity());
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 2);
		Dialog actions = ShadowDialog.getLatestDialog();
		actions.findViewById(R.id.shanchu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
		App.until(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
		App.until(() -> grid.getChildCount() == 2);
		System.out.println("F2b " + App.texts(grid));
		MapApps.dept_id_qx = "";
	}

	@Test
	public void recommendedGoodsOfACategoryOpenTheirDetail() {
		GridView grid = show(new Fragment3("3", "12", "1", "2", "", "6", "1", "50", "30", "2", "1", "true"));
		System.out.println("F3 " + App.texts(grid));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity host = (Activity) grid.getContext();
		App.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		System.out.println("OPEN3 " + shadowOf(host).getNextStartedActivity().getExtras());
	}
}
