/*
 * Opens the goods page of banner 0 as signed-in user 1, changes quantities on its grid, picks a
 * category through the right-hand menu, and checks the server cart after leaving. The second test
 * clears user 1's cart before and after. It pauses the shop around a goods detail to check that
 * the chosen quantity survives.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.GridView;
import android.widget.ListView;

import java.util.List;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shop's goods from the home page's banner, by category with the right-hand menu; the quantities chosen go to the server cart on leaving. */
@RunWith(RobolectricTestRunner.class)
public class GoodsBrowsingTest {

	@Test
	public void chooseQuantitiesAndACategoryThenLeaveWithTheCartSaved() throws Exception {
		DetailScreens.signIn(1);
		// Banner 0 opens the shop whose goods grid is read below.
		Activity shop = DetailScreens.banner(0);
		GridView grid = (GridView) shop.findViewById(R.id.gv_goods);
		App.until(() -> grid.getChildCount() > 0);
		App.settle();// the page loads the server cart twice, and the second answer replaces counts chosen before it
		// Each cell gives name, price and chosen quantity, so 0 here means none is chosen yet.
		assertEquals(List.of("宫保鸡丁", "22", "0"), App.texts(grid));
		grid.getChildAt(0).findViewById(R.id.add_img).performClick();
		// One added goods at 22 shows 22.0 in the bottom bar, along with its checkout button.
		assertTrue(App.texts(shop.findViewById(R.id.shopLayout)).containsAll(List.of("22.0", "去结账")));
		shop.findViewById(R.id.btn_RightMenu).performClick();
		Activity menu = App.next(shop);
		ListView items = (ListView) menu.findViewById(R.id.main_menu);
		assertEquals(List.of("热菜", "主食"), App.texts(items));
		items.performItemClick(items.getChildAt(1), 1, 1);
		// Robolectric does not deliver activity results by itself, so the menu's result intent is
		// passed to the shop as if the menu had finished OK.
		shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(menu).getResultIntent());
		App.until(() -> App.texts(grid).contains("米饭"));
		shop.findViewById(R.id.btn_back).performClick();
		// Leaving stores the grid's count: goods 511 with quantity 1. The store runs in the
		// background, so the test polls.
		App.until(() -> "1".equals(App.value("SELECT N_SHUL FROM TBL_GWC WHERE USER_ID = 1 AND N_SPID = 511")));
	}

	@Test
	public void aQuantityChosenBeforeOpeningAGoodsDetailIsStillThereOnComingBack() throws Exception {
		// A cleared cart makes the grid start at 0, so the count seen later comes only from the
		// tap.
		Buyer.data("DELETE FROM TBL_GWC WHERE USER_ID = 1");
		try {
			DetailScreens.signIn(1);
			Activity shop = DetailScreens.banner(0);
			GridView grid = (GridView) shop.findViewById(R.id.gv_goods);
			App.until(() -> grid.getChildCount() > 0);
			App.settle();
			grid.getChildAt(0).findViewById(R.id.add_img).performClick();
			grid.getChildAt(0).findViewById(R.id.goodsShow_iv).performClick();
			// Pausing, finishing the detail screen and resuming plays out a return from the detail
			// as the phone would.
			new Instrumentation().callActivityOnPause(shop);
			App.next(shop).finish();
			new Instrumentation().callActivityOnResume(shop);
			App.settle();
			// The count 1 chosen before the detail is still shown after resume, and it is also
			// saved on the server.
			assertEquals(List.of("宫保鸡丁", "22", "1"), App.texts(grid));
			assertEquals("1", App.value("SELECT N_SHUL FROM TBL_GWC WHERE USER_ID = 1 AND N_SPID = 511"));
		} finally {
			Buyer.data("DELETE FROM TBL_GWC WHERE USER_ID = 1");
		}
	}
}
