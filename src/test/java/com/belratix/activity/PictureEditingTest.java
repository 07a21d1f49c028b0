/*
 * Covers three picture paths. Camera hands a captured photo on by broadcast and finishes, both
 * with and without the photo file on disk. DeleteImages removes the ticked pictures of a goods
 * record on the server. ImageOperationAdapter rows load a picture and record ticked positions in
 * the static list of Image_Operation. Broadcasts are read from the shadowed application after the
 * activity's own receivers are unregistered, so only the sent intents are inspected.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.belratix.server.Db;
import com.belratix.test.App;
import com.gs.adapter.ImageOperationAdapter;
import com.gs.util.UtilTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Taking a picture with Camera, deleting a record's pictures with DeleteImages, the picture list of ImageOperationAdapter. */
@RunWith(RobolectricTestRunner.class)
public class PictureEditingTest {

	/**
	 * Application of the Robolectric run; the tests use it to build intents, find and unregister
	 * receivers, and read the broadcasts that were sent.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aPhotoTakenIsHandedOnWithAWarningAtTheLimit() throws Exception {
		// External storage is reported as mounted before Camera starts, so the test can expect an
		// image-capture request from it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Four photos already counted plus the one taken gives five, the count named in the
		// warning toast expected below.
		Activity camera = App.start(new Intent(app, Camera.class).putExtra("FLAG_BROADCAST", "FLAG_IMAGE_INSERT")
				.putExtra("currentPhotoCounts", 4).putExtra("picCname", "图片"));
		ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The path comes from the EXTRA_OUTPUT Uri of the capture request, and an empty file is
		// created there so the result handler finds a photo.
		String photo = ((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		assertTrue(new File(photo).createNewFile());
		// On a phone the activity's own receiver hears with the activity; Robolectric hands it its base context, so it is taken off.
		for (BroadcastReceiver own : shadowOf(app).getReceiversForIntent(new Intent("FLAG_IMAGE_INSERT"))) {
			app.unregisterReceiver(own);
		}
		// The result carries null data, so whatever Camera broadcasts comes from the path it chose
		// itself.
		shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast must carry a one-element list holding exactly the created photo path.
		assertEquals(List.of(photo), sent.get(sent.size() - 1).getStringArrayListExtra("FLAG_IMAGE_INSERT"));
		assertEquals("图片最多可上传5张", ShadowToast.getTextOfLatestToast());
		assertTrue(camera.isFinishing());
	}

	@Test
	public void aShotWithoutItsFileStillAnswersAndCloses() {
		// No file is created at the output path in this test, yet a FLAG_IMAGE_UPDATE broadcast
		// and finishing are still expected.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity camera = App.start(new Intent(app, Camera.class).putExtra("FLAG_BROADCAST", "FLAG_IMAGE_UPDATE").putExtra("picCname", "图片"));
		ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
		for (BroadcastReceiver own : shadowOf(app).getReceiversForIntent(new Intent("FLAG_IMAGE_UPDATE"))) {
			app.unregisterReceiver(own);
		}
		shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(sent -> "FLAG_IMAGE_UPDATE".equals(sent.getAction())));
		assertTrue(camera.isFinishing());
	}

	@Test
	public void theTickedPicturesOfARecordAreDeletedOnTheServer() throws Exception {
		App.phone(true);
		// Two URLs, each followed by the "###" separator; split drops the trailing empty part and
		// gives two entries.
		String pictures = "http://www.imghost.example:80/o2oljx/upload/g501.png###http://www.imghost.example:80/o2oljx/upload/g502.png###";
		long goods = Db.insert("INSERT INTO TBL_CAIDAN(V_CAIMING, FORMERPICNAME) VALUES('两张图片', ?)", pictures);
		// Stores the FIELD_ID of the FORMERPICNAME column of table 9 under the key FIELD_ID_J
		// before DeleteImages starts.
		UtilTool.storeString(app, "FIELD_ID_J", Db.value("SELECT FIELD_ID FROM TBL_FORMATION WHERE tbl_id = 9 AND ename = 'FORMERPICNAME'"));
		// The four lists in order: the ids "0" and "1", the two picture URLs, and two empty lists.
		ArrayList<Object> data = new ArrayList<>(List.of(new ArrayList<>(List.of("0", "1")), new ArrayList<>(List.of(pictures.split("###"))),
				new ArrayList<>(), new ArrayList<>()));
		Bundle extras = new Bundle();
		extras.putString("OP_ID", "9");
		extras.putString("FID", String.valueOf(goods));
		extras.putParcelableArrayList("data", (ArrayList) data);
		Activity delete = App.start(new Intent(app, DeleteImages.class).putExtras(extras));
		LinearLayout columns = delete.findViewById(R.id.layout_webnav);
		// Waits for one column whose "item_1" layout holds one child, that is, until the second
		// picture's item has been built.
		App.until(() -> columns.getChildCount() == 1 && ((LinearLayout) columns.getChildAt(0).findViewWithTag("item_1")).getChildCount() == 1);
		// Ticking item_1 marks the second picture. The final assertion therefore expects only the
		// first URL and its separator to remain in the record.
		columns.getChildAt(0).findViewWithTag("item_1").performClick();
		delete.findViewById(R.id.maintop_button_right_btn).performClick();
		App.until(delete::isFinishing);
		assertEquals("删除照片  成功", ShadowToast.getTextOfLatestToast());
		assertEquals(pictures.split("###")[0] + "###", Db.value("SELECT FORMERPICNAME FROM TBL_CAIDAN WHERE N_CAIDANID = ?", goods));
	}

	@Test
	public void theOperationListLoadsTheServersPictureAndRecordsTheTickedOnes() {
		App.phone(true);
		// The flag and the list are static and outlive this test, so the list is cleared here and
		// the flag reset at the end.
		Image_Operation.showDelete = true;
		Image_Operation.checkedPicIdsList.clear();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		View row = new ImageOperationAdapter(List.of("http://www.imghost.example:80/o2oljx/upload/c1.png"), host).getView(0, null, null);
		// The progress bar being hidden marks the end of the picture load; the picture view must
		// then be visible.
		App.until(() -> row.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageView1).getVisibility());
		((CheckBox) row.findViewById(R.id.checkBox1)).setChecked(true);
		// Checking the box in row 0 adds that position, 0, to the shared list.
		assertEquals(List.of(0), Image_Operation.checkedPicIdsList);
		Image_Operation.showDelete = false;
	}
}
