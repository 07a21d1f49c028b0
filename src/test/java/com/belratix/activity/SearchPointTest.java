/*
 * Covers place search, the search navigation grid and the car screen. SearchPoint starts with two
 * rows and searches by typed text. Choosing a found place opens HomeTabLiang with its latitude and
 * longitude, and the place is recorded in TBL_SCDZ. A saved place is deleted after a long press
 * and a confirm. SearchNavigation opens DataListPage or MoreHotStore from cells found by tag, and
 * CheLiangActivity finishes after a two-second wait, leaving a screen that shows a distance in
 * tv_juli.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belratix.test.App;
import com.gs.util.UtilTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Place search SearchPoint with the saved places, the search navigation SearchNavigation, the car screens CheLiang*. */
@RunWith(RobolectricTestRunner.class)
public class SearchPointTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Builds the adapter's view for every position, so rows off screen count too; the texts of all
	 * rows are flattened into one list in order.
	 */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(App.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	@Test
	public void placesAreFoundChosenSavedAndDeleted() {
		App.phone(true);
		UtilTool.storeUser(app, "DEPT_ID", "1001");
		UtilTool.storeString(app, "shiId", "11010000");
		Activity search = App.start(new Intent(app, SearchPoint.class).putExtra("LOCATION", "北京").putExtra("city_name", "样例"));
		ListView list = search.findViewById(R.id.searchList);
		// This counts texts, not rows; two texts appear once the first load is done.
		App.until(() -> rows(list).size() == 2);
		assertTrue(rows(list).containsAll(List.of("样例商场", "公司")));

		((EditText) search.findViewById(R.id.searchText)).setText("没有的地方");
		search.findViewById(R.id.searchBtn).performClick();
		// Lets the search finish before the toast is read.
		App.settle();
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.searchText)).setText("广场");
		search.findViewById(R.id.searchBtn).performClick();
		App.settle();
		assertEquals(List.of("示范广场"), rows(list));
		// The view built by getView is clicked, so the row's own click listener runs rather than
		// the list's item listener.
		list.getAdapter().getView(0, null, list).performClick();
		Intent home = shadowOf(search).getNextStartedActivity();
		assertEquals(".HomeTabLiang 39.915 116.404", home.getComponent().getShortClassName() + " " + home.getStringExtra("Latitude") + " " + home.getStringExtra("Longitude"));
		// The chosen place is saved later, so the count is polled until it reaches 1.
		App.until(() -> App.value("SELECT COUNT(*) FROM TBL_SCDZ WHERE DEPT_ID = 1001 AND V_DIZHINAME = '示范广场'").equals("1"));

		// A second start without LOCATION and with an empty city_name lists the saved places, with
		// the new place before 公司.
		Activity again = App.start(new Intent(app, SearchPoint.class).putExtra("city_name", ""));
		ListView saved = again.findViewById(R.id.searchList);
		// Child views are awaited here because the long press must go to a laid-out row.
		App.until(() -> saved.getChildCount() == 2);
		assertEquals(List.of("示范广场", "公司"), rows(saved));
		// Long-presses the 公司 row; confirming removes it from the list and from TBL_SCDZ.
		saved.getChildAt(1).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.settle();
		assertEquals(List.of("示范广场"), rows(saved));
		App.until(() -> App.value("SELECT COUNT(*) FROM TBL_SCDZ WHERE V_DIZHINAME = '公司'").equals("0"));
	}

	@Test
	public void theSearchNavigationOpensTheShopsOfATappedCategory() {
		App.phone(true);
		UtilTool.storeString(app, "shiId", "11010000");
		// Copied into a HashMap, a Serializable type that the ArrayList extra can carry.
		Map<String, Object> layer = new HashMap<>(Map.of("OP_ID", "1", "ENAME", "tbl_meishi", "layerCode", "A00002"));
		Activity navigation = App.start(new Intent(app, SearchNavigation.class).putExtra("LIST", new ArrayList<>(List.of(layer))));
		List<String> cells = App.texts(navigation.getWindow().getDecorView());
		assertTrue(cells.containsAll(List.of("海淀区", "更多商区...", "便利店", "更多分类...")));
		// Cells are found by tags equal to their labels.
		navigation.getWindow().getDecorView().findViewWithTag("快餐").performClick();
		Intent shops = shadowOf(navigation).getNextStartedActivity();
		assertEquals(".DataListPage 1 快餐", shops.getComponent().getShortClassName() + " " + shops.getStringExtra("OP_ID") + " " + shops.getStringExtra("NAME"));
		// 快餐 has no shops, so the list's single row is 暂无数据.
		assertEquals(List.of("暂无数据"), ShopListTest.rows(App.start(shops)));
		navigation.getWindow().getDecorView().findViewWithTag("全部美食").performClick();
		assertEquals(List.of("好味餐厅"), ShopListTest.rows(App.next(navigation)));
		navigation.getWindow().getDecorView().findViewWithTag("更多商区...").performClick();
		assertEquals(MoreHotStore.class, App.next(navigation).getClass());
	}

	@Test
	public void theCarTurnsOnceThenShowsHowFarTheShopIs() {
		// The stored position the distance is measured from; with it, the shown distance is 4.7.
		UtilTool.storeString(app, "G_latitude", "29.6525");
		UtilTool.storeString(app, "G_longitude", "91.1721");
		Activity car = App.start(new Intent(app, CheLiangActivity.class));
		car.findViewById(R.id.infoOperating).performClick();
		// The car screen moves on only after its two-second run, so the test waits before reading
		// the next screen.
		App.wait(Duration.ofSeconds(2));
		Activity shown = App.next(car);
		assertTrue(car.isFinishing());
		assertEquals("4.7", ((TextView) shown.findViewById(R.id.tv_juli)).getText().toString());
		shown.findViewById(R.id.image_guanbi3).performClick();
		assertEquals(HomeTabLiang.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
	}
}
