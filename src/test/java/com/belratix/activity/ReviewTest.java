/*
 * Drives the review screen opened from a finished order in the orders tab. Saving with no content
 * must show a toast. A camera photo, a four-star rating and two lines of text are then saved, and
 * the result is read back from TBL_PJ. The photo path comes from the camera intent's EXTRA_OUTPUT,
 * a small PNG is written there, and the result is returned to the screen as the camera would
 * return it.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;

/** A review with a photo of goods bought, from a done order in my orders (ShangPinPingLunActivity). */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

	@Test
	public void aReviewWithAPhotoIsSavedForTheGoods() throws Exception {
		// Sets fixed order states and deletes user 1's earlier reviews, so the two queries at the
		// end read only the review saved here.
		Buyer.data("UPDATE TBL_DINGDAN SET N_DDZTID = 5 WHERE USER_ID = 1", "UPDATE TBL_DINGDAN SET N_DDZTID = 8 WHERE N_DINGDANID = 9002", "DELETE FROM TBL_PJ WHERE USER_ID = 1");
		Activity orders = Buyer.tab(1);
		orders.findViewById(R.id.tv_order_onemonthago).performClick();
		ArrayList<View> buttons = new ArrayList<>();
		// The order list fills in later, so the search for a 评论商品 button is repeated until one is
		// found; findViewsWithText appends to the same list on each pass.
		App.until(() -> {
			orders.findViewById(R.id.dingDanList_day).findViewsWithText(buttons, "评论商品", View.FIND_VIEWS_WITH_TEXT);
			return !buttons.isEmpty();
		});
		buttons.get(0).performClick();
		Activity review = App.next(orders);
		review.findViewById(R.id.btn_pinglunbaocun).performClick();
		assertEquals("内容不能为空！！！", ShadowToast.getTextOfLatestToast());
		review.findViewById(R.id.tv_tianjiatupian).performClick();
		// The add-picture view opens a popup; its men view starts the camera, and the next line
		// reads that as a started-for-result intent.
		shadowOf(review.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.men).performClick();
		Intent camera = shadowOf(review).peekNextStartedActivityForResult().intent;
		// The screen passes a file Uri in EXTRA_OUTPUT, and writing a 40×30 PNG to its path gives
		// it a real image to read when the result arrives.
		try (FileOutputStream photo = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
		}
		shadowOf(review).receiveResult(camera, Activity.RESULT_OK, null);
		((RatingBar) review.findViewById(R.id.rating)).setRating(4);
		((EditText) review.findViewById(R.id.et_pinglunneirong)).setText("很好吃\n下次还买");
		// Lets pending work run so the rating and text are in place before saving.
		App.settle();
		review.findViewById(R.id.btn_pinglunbaocun).performClick();
		// The screen finishes after saving, and the test waits for that before it queries.
		App.until(review::isFinishing);
		// N_SPID, N_XJPJ and V_PJNR are joined with spaces, so the expected value is goods 511,
		// rating 4 and the text with its newline kept.
		assertEquals("511 4 很好吃\n下次还买", App.value("SELECT N_SPID || ' ' || N_XJPJ || ' ' || V_PJNR FROM TBL_PJ WHERE USER_ID = 1"));
		// Only the ### ending of the picture column is checked.
		assertEquals(true, App.value("SELECT picture FROM TBL_PJ WHERE USER_ID = 1").endsWith("###"));
	}
}
