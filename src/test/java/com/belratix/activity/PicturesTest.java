/*
 * Checks MoreImage and ViewPagerActivity together. It opens MoreImage with two URL lists and waits
 * for both thumbnails to load. Tapping the second thumbnail must open the large view paged to
 * position 1 and pass the URL lists on.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A record's pictures: the thumbnails of MoreImage, then the chosen one large in ViewPagerActivity, paging from it. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

	/**
	 * Common prefix of the picture URLs put into the extras.
	 */
	private static final String UPLOAD = "http://www.imghost.example:80/o2oljx/upload/";

	@Test
	public void thumbnailOpensTheLargePicturesAtItsPlace() {
		App.phone(true);
		Bundle extras = new Bundle();
		extras.putString("OP_ID", "9");
		extras.putString("FID", "501");
		ArrayList<Object> urls = new ArrayList<>();
		// Two lists go in: this first one, and the second one below that the final assertion
		// expects as the first entry of listBigImgUrl.
		urls.add(new ArrayList<>(List.of(UPLOAD + "g501.png", UPLOAD + "g502.png")));
		urls.add(new ArrayList<>(List.of(UPLOAD + "g501.png", UPLOAD + "g511.png")));
		extras.putParcelableArrayList("listSmallImgUrl", (ArrayList) urls);
		Activity more = Robolectric.buildActivity(MoreImage.class, new Intent().putExtras(extras)).setup().get();
		GridView grid = (GridView) more.findViewById(R.id.gridview);
		// The second cell's first child becoming GONE marks its thumbnail as loaded.
		App.until(() -> grid.getChildCount() == 2 && ((ViewGroup) grid.getChildAt(1)).getChildAt(0).getVisibility() == View.GONE);
		// Position 1 is clicked, so the pager must open at item 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Activity large = App.next(more);
		ViewPager pager = (ViewPager) large.findViewById(R.id.vp_big_image);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(List.of(UPLOAD + "g501.png", UPLOAD + "g511.png"), ((ArrayList) large.getIntent().getExtras().getParcelableArrayList("listBigImgUrl")).get(0));
	}
}
