/*
 * Opens a seed user's collections through the detail helper and checks its goods and shops lists.
 * One test unfollows by a long press; the other pages through 16 followed goods. The paging test
 * adds its own TBL_SC rows for user 9 and deletes them in a finally block, so other tests see the
 * seed only.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.List;

import com.belratix.server.Db;
import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My collections from the "me" tab: followed goods and shops, unfollowing one by a long press. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

	@Test
	public void listsFollowedGoodsAndShopsAndUnfollowsByLongPress() {
		Activity collect = DetailScreens.collections(2);
		ListView list = (ListView) collect.findViewById(R.id.collect_list);
		App.until(() -> App.texts(list).contains("牛奶"));
		// The list's first text is its pull header. The goods row after it gives the name and a
		// number.
		assertEquals(List.of("下拉刷新", "牛奶", "5"), App.texts(list));
		// The listener is called directly with position 1, the first row below the header.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirming the dialog deletes the follow. With nothing left, the no_data view replaces
		// the list.
		dialog.findViewById(R.id.shanchucitiao).performClick();
		View none = collect.findViewById(R.id.no_data);
		App.until(() -> none.getVisibility() == View.VISIBLE);
		// The shops switch reloads the same list view with user 2's followed shops.
		collect.findViewById(R.id.shangjiaSearch).performClick();
		App.until(() -> App.texts(list).contains("鲜果园"));
		assertTrue(App.texts(list).containsAll(List.of("鲜果园", "人均:20元")));
	}

	@Test
	public void loadingMoreKeepsTheEarlierPage() throws Exception {
		// 15 follows of goods 502 plus one of 531 make 16 rows for user 9, one more than the 15
		// that the first page shows.
		for (int i = 0; i < 15; i++) {
			Db.update("INSERT INTO TBL_SC(USER_ID, OP_ID, FID) VALUES(9, 9, 502)");
		}
		Db.update("INSERT INTO TBL_SC(USER_ID, OP_ID, FID) VALUES(9, 9, 531)");
		try {
			MyCollectActivity collect = (MyCollectActivity) DetailScreens.collections(9);
			ListView list = (ListView) collect.findViewById(R.id.collect_list);
			// The adapter is null until the first answer arrives, so it is checked before the
			// cast.
			App.until(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 15);
			collect.onLoadMore();
			App.settle();
			android.widget.ListAdapter goods = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			assertEquals(16, goods.getCount());
			// The first row is from 502 and the row added by loading more is from 531, so the
			// earlier page stays in front.
			assertEquals(List.of("薯片", "牛奶"), List.of(((java.util.Map<?, ?>) goods.getItem(0)).get("CAIMING"), ((java.util.Map<?, ?>) goods.getItem(15)).get("CAIMING")));
		} finally {
			Db.update("DELETE FROM TBL_SC WHERE USER_ID = 9");
		}
	}
}
