/*
 * Checks that the home page's banner, category icons and goods grid end up showing the pictures
 * the server serves for them. For each one, the helper waits until the ImageView holds a bitmap of
 * the expected size. It then compares the image loader's disk-cache file with the stub file byte
 * for byte. The second test hides every banner and restores N_SHOW in its finally block.
 */
package com.belratix.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.belratix.server.Db;
import com.belratix.test.App;
import com.belratix.test.HomeScreens;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The home page's banner, category icons and goods grid show the pictures the server serves for them. */
@RunWith(RobolectricTestRunner.class)
public class HomePicturesTest {

	/** The view ends up showing the picture of that size, which the image loader keeps as the server's bytes. */
	private static void assertShows(String file, String size, View cell, int image) throws Exception {
		// Both checks are needed: the bitmap size shows that a picture was decoded, and the cached
		// bytes show which file it came from.
		ImageView view = cell.findViewById(image);
		App.until(() -> view.getDrawable() instanceof BitmapDrawable
				&& shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getDescription().contains(size));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/img", file)),
				Files.readAllBytes(ImageLoader.getInstance().getDiskCache().get("http://www.imghost.example:80/o2oljx/upload/" + file).toPath()));
	}

	@Test
	public void theBannerCategoriesAndGoodsShowTheServersPictures() throws Exception {
		HomePageXiJiu page = HomeScreens.page(HomeScreens.tabs());
		ViewPager banner = (ViewPager) ((FrameLayout) page.findViewById(R.id.framlayout_vp)).getChildAt(0);
		// The adapter field is read directly, and instantiateItem builds banner page 0 inside the
		// pager.
		assertShows("b1.png", "width 480 and height 180", (View) page.viewPagerAdapter.instantiateItem(banner, 0), R.id.images);
		GridView categories = page.findViewById(R.id.grid);
		assertShows("c2.png", "width 64 and height 64", categories.getAdapter().getView(1, null, categories), R.id.main_menu_iv);
		GridView goods = page.findViewById(R.id.gridView_goods_XiJiu);
		assertShows("g502.png", "width 120 and height 120", goods.getAdapter().getView(1, null, goods), R.id.goodsShow_iv);
	}

	@Test
	public void withEveryBannerHiddenTheHomePageShowsNoBannerAndItsGoods() throws Exception {
		App.phone(true);
		// Every banner row is hidden, and the finally block sets every row back to shown.
		Db.update("UPDATE TBL_LBT SET N_SHOW = '0'");
		try {
			HomePageXiJiu page = HomeScreens.page(HomeScreens.tabs());
			App.settle();
			ViewPager banner = (ViewPager) ((FrameLayout) page.findViewById(R.id.framlayout_vp)).getChildAt(0);
			// With no banner shown, the pager's adapter has 0 pages, yet the goods grid still
			// fills below.
			assertEquals(0, banner.getAdapter().getCount());
			GridView goods = page.findViewById(R.id.gridView_goods_XiJiu);
			assertEquals("可乐", App.texts(goods.getAdapter().getView(0, null, goods)).get(0));
		} finally {
			Db.update("UPDATE TBL_LBT SET N_SHOW = '1'");
		}
	}
}
