/*
 * Exercises DataListPage, the shop list, and its pickers MoreHotCategory and MoreHotStore against
 * server data. rows reads the first text of each adapter row and skips the footer. pick clears the
 * adapter before choosing in the two-level menus, so rows waits for the reload instead of reading
 * the old list. Tests cover area, category and sort filters; loading a second page when scrolling
 * past a full page of 15; the network prompt when offline; the category and area pickers; and
 * DataListPage.ismai for opening hours split into two ranges.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belratix.server.Db;
import com.belratix.test.App;
import com.belratix.test.HomeScreens;
import com.gs.util.UtilTool;
import com.gs.util.VisitSQL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The shop list: the server's shops by area, business area, category and sort, page by page; the pickers of more categories and areas. */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

	/**
	 * One layer map for OP_ID 1 with an empty layerCode, wrapped in an ArrayList so it can be
	 * passed as a Serializable extra.
	 */
	private static final Serializable LAYERS = new ArrayList<>(List.of(Map.of("OP_ID", "1", "ENAME", "tbl_meishi", "layerCode", "")));

	/**
	 * Also used by SearchPointTest. The method waits for an adapter, then builds each row's view
	 * and keeps its first text. Footers are left out by subtracting getFooterViewsCount, so with
	 * 15 shops and one footer, positions 0 to 14 are read.
	 */
	static List<String> rows(Activity list) {
		ListView shops = list.findViewById(R.id.mainDisplayContent);
		App.until(() -> shops.getAdapter() != null);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < shops.getAdapter().getCount() - shops.getFooterViewsCount(); i++) {
			names.add(App.texts(shops.getAdapter().getView(i, null, shops)).get(0));
		}
		return names;
	}

	/**
	 * title opens a menu, left is the position in menuList and right the position in detailList,
	 * each passed as both position and id. Clearing the adapter first makes rows wait for the new
	 * result.
	 */
	private static List<String> pick(Activity list, int title, int left, int right) {
		((ListView) list.findViewById(R.id.mainDisplayContent)).setAdapter(null);
		list.findViewById(title).performClick();
		((ListView) list.findViewById(R.id.menuList)).performItemClick(null, left, left);
		((ListView) list.findViewById(R.id.detailList)).performItemClick(null, right, right);
		return rows(list);
	}

	@Test
	public void aCategorysShopsAreFilteredByAreaAndCategorySortedAndOpened() {
		HomePageXiJiu page = HomeScreens.page(HomeScreens.tabs());
		((GridView) page.findViewById(R.id.grid)).performItemClick(null, 1, 1);
		Activity list = App.next(page);
		assertEquals(List.of("好味餐厅"), rows(list));
		assertEquals(List.of("好味餐厅"), pick(list, R.id.siteTitle, 3, 1));
		assertEquals(List.of("暂无数据"), pick(list, R.id.siteTitle, 4, 1));
		assertEquals(List.of("绿叶超市"), pick(list, R.id.categoryTitle, 0, 0));
		assertEquals(List.of("绿叶超市", "浦东便利店"), pick(list, R.id.siteTitle, 0, 4));
		list.findViewById(R.id.sortTitle).performClick();
		ListView sorts = list.findViewById(R.id.sortList);
		long t = SystemClock.uptimeMillis();
		// The sort rows' views are built directly, so the touch-up is sent straight to the paiXu
		// view of row 1, which opens the order popup.
		sorts.getAdapter().getView(1, null, sorts).findViewById(R.id.paiXu).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		PopupWindow order = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) list.findViewById(R.id.mainDisplayContent)).setAdapter(null);
		order.getContentView().findViewById(R.id.paiXuJiang).performClick();
		// The paiXuJiang choice reverses the two shops.
		assertEquals(List.of("浦东便利店", "绿叶超市"), rows(list));
		ListView shops = list.findViewById(R.id.mainDisplayContent);
		// The built view is passed so the listener gets a real row, and the first shop after
		// sorting is opened.
		shops.performItemClick(shops.getAdapter().getView(0, null, shops), 0, 0);
		assertEquals("浦东便利店", shadowOf(list).getNextStartedActivity().getStringExtra("shangJiaName"));
	}

	@Test
	public void aFullPageLoadsTheNextWhenScrolledToItsEnd() throws Exception {
		App.phone(true);
		// Uses H2's SYSTEM_RANGE(1, 16) to copy shop 13 sixteen times as 分店1 to 分店16 with N_DALEI
		// 99; the list in this test is opened with DIANNAI 99.
		Db.update("INSERT INTO TBL_MEISHI(V_SHANGJIANAME, V_DIZHI, N_RJ, V_SCSJ, PICNAME, X_POINT, Y_POINT, N_SCFW, DEPT_ID, N_SCF, N_MJYF, N_ZFZT, V_DIANHUA,"
				+ " N_QSJG, N_PLUSMINUTES, N_WAITTIME, N_DATETYPE, N_DALEI) SELECT '分店' || X, V_DIZHI, N_RJ, V_SCSJ, PICNAME, X_POINT + X / 1000, Y_POINT, N_SCFW,"
				+ " DEPT_ID, N_SCF, N_MJYF, N_ZFZT, V_DIANHUA, N_QSJG, N_PLUSMINUTES, N_WAITTIME, N_DATETYPE, 99 FROM TBL_MEISHI, SYSTEM_RANGE(1, 16) WHERE FID = 13");
		try {
			DataListPage list = (DataListPage) App.start(new Intent(RuntimeEnvironment.getApplication(), DataListPage.class)
					.putExtra("OP_ID", "1").putExtra("DIANNAI", "99"));
			// The first page holds 15 rows and a footer, one fewer than the 16 copies.
			assertEquals(15, rows(list).size());
			ListView shops = list.findViewById(R.id.mainDisplayContent);
			assertEquals(1, shops.getFooterViewsCount());
			// Calls onScroll directly with first visible 5, 11 visible and a total of 16, so 5 +
			// 11 reaches the last item and the next page is requested.
			list.onScroll(shops, 5, 11, 16);
			// The footer is removed once the last shop has loaded.
			App.until(() -> shops.getFooterViewsCount() == 0);
			assertEquals("分店16", rows(list).get(15));
		} finally {
			// Deletes the copies even when an assertion failed.
			Db.update("DELETE FROM TBL_MEISHI WHERE N_DALEI = 99");
		}
	}

	@Test
	public void withoutNetworkTheListOpensTheNetworkPrompt() {
		App.phone(false);
		Activity list = App.start(new Intent(RuntimeEnvironment.getApplication(), DataListPage.class).putExtra("OP_ID", "1"));
		assertEquals(NetworkPromptActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreCategoriesReturnsTheChosenCategory() {
		App.phone(true);
		// Fills the VisitSQL that is passed to the picker as VISIT_DATA.
		VisitSQL areas = new VisitSQL();
		areas.initCategoryData(RuntimeEnvironment.getApplication());
		Activity more = App.start(new Intent(RuntimeEnvironment.getApplication(), MoreHotCategory.class)
				.putExtra("VISIT_DATA", areas).putExtra("LIST", LAYERS).putExtra("FLAG", "datalist"));
		((ListView) more.findViewById(R.id.lv_category)).performItemClick(null, 2, 2);
		((ListView) more.findViewById(R.id.lv_categoryDetail)).performItemClick(null, 1, 1);
		// The picker finishes with result code 123 and returns the chosen ids and name as extras.
		assertEquals(123, shadowOf(more).getResultCode());
		Intent chosen = shadowOf(more).getResultIntent();
		assertEquals(List.of("3", "4", "鲜果", "1"), List.of(chosen.getStringExtra("dl_idStr"), chosen.getStringExtra("xl_idStr"),
				chosen.getStringExtra("xl_nameStr"), chosen.getStringExtra("op_id_lb")));
	}

	@Test
	public void moreAreasOpenTheShopsOfTheChosenBusinessArea() {
		App.phone(true);
		UtilTool.storeString(RuntimeEnvironment.getApplication(), "shiId", "11010000");
		Activity more = App.start(new Intent(RuntimeEnvironment.getApplication(), MoreHotStore.class).putExtra("LIST", LAYERS));
		((ListView) more.findViewById(R.id.xianContentList)).performItemClick(null, 3, 3);
		ListView areas = more.findViewById(R.id.contentList);
		assertEquals("中关村", areas.getAdapter().getItem(1));
		areas.performItemClick(null, 1, 1);
		assertEquals(List.of("绿叶超市"), rows(App.next(more)));
	}

	@Test
	public void moreAreasOpenedWithoutTheLayersOpenTheShopsOfATappedBusinessArea() {
		App.phone(true);
		UtilTool.storeString(RuntimeEnvironment.getApplication(), "shiId", "11010000");
		Activity more = App.start(new Intent(RuntimeEnvironment.getApplication(), MoreHotStore.class));
		ListView areas = more.findViewById(R.id.contentList);
		// 'Z' - 'A' is 25, the last letter row; its view is built directly and the cell tagged 中关村
		// is clicked.
		areas.getAdapter().getView('Z' - 'A', null, areas).findViewWithTag("中关村").performClick();
		assertEquals(List.of("绿叶超市"), rows(App.next(more)));
	}

	@Test
	public void aLetterRowOfAllAreasOpensNothingAfterADistrictWasShown() {
		App.phone(true);
		UtilTool.storeString(RuntimeEnvironment.getApplication(), "shiId", "11010000");
		Activity more = App.start(new Intent(RuntimeEnvironment.getApplication(), MoreHotStore.class).putExtra("LIST", LAYERS));
		ListView districts = more.findViewById(R.id.xianContentList);
		districts.performItemClick(null, 3, 3);
		// After district 3 has been shown, the test goes back to position 0; tapping row 1 of
		// contentList then starts no screen.
		districts.performItemClick(null, 0, 0);
		((ListView) more.findViewById(R.id.contentList)).performItemClick(null, 1, 1);
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void aShopIsClosedInTheBreakBetweenItsTwoOpeningRanges() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Builds two ranges that leave out the current hour: at 14 it gives
		// 0:00-13:00/15:00-23:59; at hour 0 the first range is 0:00-0:00, and at 23 the second
		// range starts at 23:59.
		String hours = "0:00-" + Math.max(hour - 1, 0) + ":00/" + (hour < 23 ? (hour + 1) + ":00" : "23:59") + "-23:59";
		// The hours string is the failure message, so a failure shows which ranges were tested.
		assertFalse(hours, DataListPage.ismai(hours));
	}
}
