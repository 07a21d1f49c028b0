/*
 * Checks the home page of the tab home against the seeded server: its category grid, its
 * recommended goods per category and per location or bound shop, the sliding menu, the menu
 * button, and the scan, city and offline routes. It also opens the two older home pages. The cells
 * helper reads each grid cell by building it from the adapter.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belratix.test.App;
import com.belratix.test.HomeScreens;
import com.gs.util.UtilTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The home page: the server's banners, categories and recommended goods, its menus and buttons; the older home pages. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	/**
	 * Each cell is built with a null convertView and its first text is taken. This covers every
	 * adapter item, including cells not laid out on screen.
	 */
	private static List<String> cells(GridView grid) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			texts.add(App.texts(grid.getAdapter().getView(i, null, grid)).get(0));
		}
		return texts;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void showsTheServersCategoriesAndEachCategorysRecommendedGoods() {
		HomePageXiJiu page = HomeScreens.page(HomeScreens.tabs());
		assertEquals(List.of("超市", "美食", "水果", "珠宝", "服装", "美妆", "箱包"), cells(page.findViewById(R.id.grid)));
		assertEquals("北京", ((TextView) page.findViewById(R.id.layout_title)).getText().toString());
		GridView goods = page.findViewById(R.id.gridView_goods_XiJiu);
		assertEquals(List.of("可乐", "薯片", "矿泉水", "果汁", "牛奶"), cells(goods));
		((RadioGroup) page.findViewById(R.id.rg_nav_content)).getChildAt(1).performClick();
		// Choosing the second category reloads the goods asynchronously, so the test waits for its
		// 2 items.
		App.until(() -> goods.getAdapter().getCount() == 2);
		assertEquals(List.of("宫保鸡丁", "米饭"), cells(goods));
		assertTrue(goods.getGlobalVisibleRect(new Rect()));
	}

	@Test
	public void theGoodsBannerOpensItsGoodsWithNameAndPrice() {
		// Banner 1 opens a goods item; its texts come in later from the server.
		View goods = DetailScreens.banner(1).getWindow().getDecorView();
		App.until(() -> App.texts(goods).containsAll(List.of("宫保鸡丁", "22", "28元")));
	}

	@Test
	public void aTappedRecommendedGoodsOpensItsGoods() {
		HomePageXiJiu page = HomeScreens.page(HomeScreens.tabs());
		((GridView) page.findViewById(R.id.gridView_goods_XiJiu)).performItemClick(null, 1, 1);
		// The grid tap at position 1 opens the goods of the second recommended cell.
		View goods = Buyer.next(page).getWindow().getDecorView();
		App.until(() -> App.texts(goods).containsAll(List.of("薯片", "6", "7元")));
	}

	@Test
	public void theRecommendedGoodsAreThoseOfTheShopsNearestThePhoneOrOfTheBoundShop() {
		// With the phone placed at these coordinates, the nearest shops' goods come first, so the
		// order differs from the default list.
		LocationTest.locate(31.24, 121.50);
		HomePageXiJiu page = HomeScreens.page(HomeScreens.tabs());
		assertEquals(List.of("牛奶", "可乐", "薯片", "矿泉水", "果汁"), cells(page.findViewById(R.id.gridView_goods_XiJiu)));
		UtilTool.storeUser(page, "V_PARENTID", "11");// bound to shop 11, as Login keeps it
		// A fresh launch through the advert screen rebuilds the home page, so it reads the bound
		// shop just stored. It then shows 4 goods.
		Activity advert = App.launch();
		advert.findViewById(R.id.ggsy_btn_skip).performClick();
		HomePageXiJiu bound = HomeScreens.page((TabActivity) App.next(advert));
		assertEquals(List.of("可乐", "薯片", "矿泉水", "果汁"), cells(bound.findViewById(R.id.gridView_goods_XiJiu)));
	}

	@Test
	public void theSlidingMenuOpensOnASwipeFromTheEdgeAndOpensACategorysList() {
		HomePageXiJiu page = HomeScreens.page(HomeScreens.tabs());
		ListView menu = page.findViewById(R.id.list_menu);
		View window = page.getWindow().getDecorView();
		// A swipe that starts 100 pixels in leaves the menu closed; one 5 pixels from the right
		// edge opens it.
		HomeScreens.swipe(window, 100, 10);
		assertFalse(menu.isShown());
		HomeScreens.swipe(window, window.getWidth() - 5, 100);
		assertTrue(menu.isShown());
		// Menu item 1 opens the category list with DIANNAI "2".
		menu.performItemClick(null, 1, 1);
		Intent list = shadowOf(page).getNextStartedActivity();
		assertEquals(DataListPage.class.getName(), list.getComponent().getClassName());
		assertEquals("2", list.getStringExtra("DIANNAI"));
	}

	@Test
	public void theMenuButtonsShopCategoryOpensItsNearestShop() {
		HomePageXiJiu page = HomeScreens.page(HomeScreens.tabs());
		page.findViewById(R.id.main_tv_menu).performClick();
		Activity menu = App.next(page);
		((ListView) menu.findViewById(R.id.main_menu)).performItemClick(null, 2, 2);
		// The nearest shop is looked up before the shop screen starts, so the test polls for the
		// started intent.
		App.until(() -> shadowOf(menu).peekNextStartedActivity() != null);
		Intent shop = shadowOf(menu).getNextStartedActivity();
		assertEquals(GoodsShow2.class.getName(), shop.getComponent().getClassName());
		assertEquals("鲜果园", shop.getStringExtra("shangJiaName"));
	}

	@Test
	public void theScanAndCityButtonsOpenTheirScreens() {
		HomePageXiJiu page = HomeScreens.page(HomeScreens.tabs());
		page.findViewById(R.id.shouye_iv_saoyisao).performClick();
		assertEquals(SaoYiSao.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.layout_titu).performClick();
		assertEquals(MainActivityLiang.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheHomePageOpensTheNetworkPrompt() {
		// With the network off, the home page hands over to the network prompt screen.
		App.phone(false);
		Activity page = App.start(new Intent(RuntimeEnvironment.getApplication(), HomePageXiJiu.class));
		assertEquals(NetworkPromptActivity.class, App.next(page).getClass());
	}

	@Test
	public void theOlderHomePagesShowTheCategoriesAndOpenTheirLists() {
		App.phone(true);
		Activity liang = App.start(new Intent(RuntimeEnvironment.getApplication(), HomePageLiang.class));
		App.settle();
		liang.findViewById(R.id.home_lin_sqc).performClick();
		// The sqc button on the older home page opens a shop list with one row.
		assertEquals(List.of("金饰珠宝"), ShopListTest.rows(App.next(liang)));
		Activity xizang = App.start(new Intent(RuntimeEnvironment.getApplication(), XiZangZhiMengShouYe.class));
		ListView categories = xizang.findViewById(R.id.list_xizangzhimeng);
		// The categories list gets its adapter once loaded; item 1's first text is read from a
		// freshly built row.
		App.until(() -> categories.getAdapter() != null);
		assertEquals("美食", App.texts(categories.getAdapter().getView(1, null, categories)).get(0));
		// The search layout opens the sliding menu, and its item 0 passes DIANNAI "1".
		xizang.findViewById(R.id.layout_shousuo).performClick();
		ListView menu = xizang.findViewById(R.id.list_menu);
		assertTrue(menu.isShown());
		menu.performItemClick(null, 0, 0);
		assertEquals("1", shadowOf(xizang).getNextStartedActivity().getStringExtra("DIANNAI"));
	}
}
