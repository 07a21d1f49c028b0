/*
 * Opens a goods item through the followed goods of user 1 and checks its texts, its cart and buy
 * buttons, and the screens it opens: the text-and-picture description, the pictures grid and one
 * full-size picture. The other tests add their own goods or avatar and undo the change in a
 * finally block.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

import com.belratix.server.Db;
import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A goods item from the collections: its pictures and prices, adding it to the cart, buying it, its text-and-picture detail, its pictures in MoreImage, one full size. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	@Test
	public void goodsDetailAddsToTheCartBuysAndShowsItsDescription() {
		Activity goods = DetailScreens.collectedGoods();
		View root = goods.getWindow().getDecorView();
		App.until(() -> App.texts(root).contains("可乐"));
		// 1/1 is the picture counter for a goods item with one picture.
		assertTrue(App.texts(root).containsAll(List.of("1/1", "可乐", "3", "4元", "销量120笔", "北京市海淀区学院路1号")));
		goods.findViewById(R.id.btn_gouwuche).performClick();
		goods.findViewById(R.id.add_img_num).performClick();
		goods.findViewById(R.id.btn_gouwuche).performClick();
		// With the add tap between the two cart taps, the count panel shows 2.
		assertEquals(List.of("2"), App.texts(goods.findViewById(R.id.rel_geshu)));
		goods.findViewById(R.id.btn_buy).performClick();
		goods.findViewById(R.id.btn_buy).performClick();
		Intent buy = shadowOf(goods).getNextStartedActivity();
		// The started intent is checked as one string: target class, SHOPINFO extra and PRICE
		// extra joined by spaces. PRICE 3.0 is the price of a single item at 3.
		assertEquals(Payment.class.getName() + " 1,2011,11,9,1,0.0,501@,1@,3@# 3.0", buy.getComponent().getClassName() + " "
				+ buy.getStringExtra("SHOPINFO") + " " + buy.getStringExtra("PRICE"));
		goods.findViewById(R.id.Rel_shangpinname).performClick();
		Activity text = App.next(goods);
		LinearLayout parts = (LinearLayout) text.findViewById(R.id.main_tab_container);
		App.until(() -> App.texts(parts).contains("冰镇可乐,清爽解渴"));
		// Even after opening the text screen, the goods screen still reports tv_shangpin as
		// visible.
		assertTrue(goods.findViewById(R.id.tv_shangpin).getGlobalVisibleRect(new Rect()));
		goods.findViewById(R.id.item_frist_moreimage).performClick();
		Activity more = App.next(goods);
		GridView grid = (GridView) more.findViewById(R.id.gridview);
		// The grid holds exactly one cell for the single picture. Its first child must be hidden
		// before the tap.
		App.until(() -> grid.getChildCount() == 1 && ((ViewGroup) grid.getChildAt(0)).getChildAt(0).getVisibility() == View.GONE);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity large = App.next(more);
		List<String> picture = List.of("http://www.imghost.example:80/o2oljx/upload/g501.png");
		// The small-picture list holds the one address twice; the large-picture list holds it
		// once.
		assertEquals(List.of(picture, picture), more.getIntent().getExtras().getParcelableArrayList("listSmallImgUrl"));
		assertEquals(List.of(picture), large.getIntent().getExtras().getParcelableArrayList("listBigImgUrl"));
	}

	@Test
	public void aDescriptionPartWithoutAPictureIsShownWithTheOthers() throws Exception {
		App.phone(true);
		// The detail text mixes a part that carries a picture address with parts that have none.
		// All three text parts must be shown.
		long goods = Db.insert("INSERT INTO TBL_CAIDAN(V_CAIMING, V_SPXQ) VALUES('鲜橙汁', ?)",
				"鲜榨橙汁&&http://www.imghost.example:80/o2oljx/upload/g501.png@@冷藏保存@@开封即饮");
		try {
			Activity text = App.start(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
					.putExtra("OP_ID", "9").putExtra("FID", String.valueOf(goods)));
			LinearLayout parts = (LinearLayout) text.findViewById(R.id.main_tab_container);
			App.until(() -> App.texts(parts).containsAll(List.of("鲜榨橙汁", "冷藏保存", "开封即饮")));
		} finally {
			// The goods row is removed by the id the insert returned.
			Db.update("DELETE FROM TBL_CAIDAN WHERE N_CAIDANID = ?", goods);
		}
	}

	@Test
	public void aReviewByAUserWithAnAvatarIsShownWithTheGoods() throws Exception {
		// User 3 gets an avatar before the goods opens, and their review text must still appear.
		// The finally block sets it back to empty.
		Buyer.data("UPDATE USER_USERS SET PICNAME = 'http://www.imghost.example:80/o2oljx/upload/g501.png' WHERE USER_ID = 3");
		try {
			View root = DetailScreens.collectedGoods().getWindow().getDecorView();
			App.until(() -> App.texts(root).contains("价格实惠"));
		} finally {
			Buyer.data("UPDATE USER_USERS SET PICNAME = '' WHERE USER_ID = 3");
		}
	}
}
