/*
 * Tests the QR scanner with codes built by ZXing's QRCodeWriter, fed in either as a camera preview
 * frame or as a PNG returned from the picture picker. A shop link with userid and type=2 opens
 * GoodsShow2 for that shop. When USER_ID is stored, the scan also stores the shop id as
 * V_PARENTID, both in preferences and in USER_USERS; with no user stored, it stays empty. Other
 * links go to the browser, either directly or after a confirm dialog, and a file that is no
 * picture ends with a Scan failed! toast.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belratix.server.Db;
import com.belratix.test.App;
import com.belratix.test.HomeScreens;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gs.util.UtilTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** Scanning a QR code with SaoYiSao, from the camera's preview or from a gallery picture. */
@RunWith(RobolectricTestRunner.class)
public class SaoYiSaoTest {

	/**
	 * %d takes the shop id; the same link with only the userid parameter is opened in the browser
	 * in aDownloadPageLinkWithOneParameterOpensInTheBrowser.
	 */
	private static final String SHOP = "http://www.shop.example:80/o2oljx/turnToDownLoadPage.jsp?userid=%d&type=2";
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void phone() {
		App.phone(true);
		// The phone plays the scanner's beep from its assets; Robolectric's player needs to be told it can.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/**
	 * Returns a side×side matrix whose set cells are the dark modules.
	 */
	private static BitMatrix code(String text, int side) throws Exception {
		return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
	}

	@Test
	public void aShopsCodeSeenByTheCameraBindsTheUserToTheShopAndOpensIt() throws Exception {
		// A new user row on the server; its id is stored as USER_ID so that this scan binds that
		// user.
		long user = Db.insert("INSERT INTO USER_USERS(DEPT_ID, USER_NAME) VALUES(9800, '扫码用户')");
		UtilTool.storeUser(app, "USER_ID", String.valueOf(user));
		UtilTool.storeUser(app, "dlCboxIfChecked", "true");
		TabActivity home = HomeScreens.tabs();
		home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.shouye_iv_saoyisao).performClick();
		SaoYiSao scan = (SaoYiSao) App.next(home.getLocalActivityManager().getCurrentActivity());
		SurfaceView surface = scan.findViewById(R.id.surfaceview);
		// The fake surface holder does not report a created surface by itself, so surfaceCreated
		// is called by hand to let the screen open its camera.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		// The screen's camera is read from the manager's private camera field by reflection.
		Camera camera = ReflectionHelpers.getField(scan.getCameraManager(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The side equals the preview height, and pixels outside the height×height square are left
		// white by the loop below.
		BitMatrix code = code(String.format(SHOP, 12), size.height);
		// A preview frame is width×height luminance bytes followed by half as many colour bytes;
		// for example, 640×480 gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int i = 0; i < frame.length; i++) {
			int x = i % size.width, y = i / size.width;
			// Bytes with y at or past the height belong to the colour part, and bytes with x at or
			// past the height lie outside the code; both are set to 255. Inside the square, a set
			// module gives 0 (black) and any other gives 255 (white).
			frame[i] = (byte) (y < size.height && x < size.height && code.get(x, y) ? 0 : 255);
		}
		// Hands the frame to the screen's preview callback, as the camera would.
		shadowOf(camera).invokePreviewCallback(frame);
		// Decoding and binding finish later, so the test waits for both the started screen and the
		// stored V_PARENTID.
		App.until(() -> shadowOf(scan).peekNextStartedActivity() != null && "12".equals(UtilTool.getUserStr(app, "V_PARENTID")));
		Intent shop = shadowOf(scan).getNextStartedActivity();
		assertEquals(".GoodsShow2 12 好味餐厅", shop.getComponent().getShortClassName() + " " + shop.getStringExtra("FID") + " " + shop.getStringExtra("shangJiaName"));
		// The user's server row holds the same shop id.
		assertEquals("12", Db.value("SELECT V_PARENTID FROM USER_USERS WHERE USER_ID = ?", user));
	}

	/** Picks a picture of the code from the gallery on a new scanner. */
	private SaoYiSao pick(String text) throws Exception {
		SaoYiSao scan = (SaoYiSao) App.start(new Intent(app, SaoYiSao.class));
		scan.findViewById(R.id.btn_picture).performClick();
		// The picture button starts a picker intent, and that same intent is answered below.
		Intent pick = shadowOf(scan).getNextStartedActivity();
		BitMatrix code = code(text, 300);
		Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// Paints all 90000 pixels row by row: index i gives x = i % 300 and y = i / 300, black
		// where the module is set.
		for (int i = 0; i < 300 * 300; i++) {
			picture.setPixel(i % 300, i / 300, code.get(i % 300, i / 300) ? 0xff000000 : 0xffffffff);
		}
		// Each call overwrites the same cache file.
		File file = new File(app.getCacheDir(), "code.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result carries a file Uri to the PNG, as a gallery pick would.
		shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return scan;
	}

	@Test
	public void galleryPicturesAreDecodedTooAShopOpensForAGuestAndAnotherLinkOffersTheBrowser() throws Exception {
		SaoYiSao shop = pick(String.format(SHOP, 13));
		App.until(() -> shadowOf(shop).peekNextStartedActivity() != null);
		assertEquals("13", shadowOf(shop).getNextStartedActivity().getStringExtra("FID"));
		// No USER_ID is stored in this test, so the shop opens without binding and V_PARENTID
		// stays empty.
		assertEquals("", UtilTool.getUserStr(app, "V_PARENTID"));

		SaoYiSao link = pick("http://other.example/page");
		// A link that is not a shop link shows a confirm dialog with this message; confirming it
		// yields a VIEW intent for the link.
		Intent browser = MapLabelTest.confirm(link, "您扫描的可能是一个网址，是否打开浏览器");
		assertEquals(Intent.ACTION_VIEW + " http://other.example/page", browser.getAction() + " " + browser.getData());
	}

	@Test
	public void aDownloadPageLinkWithOneParameterOpensInTheBrowser() throws Exception {
		// With userid only and no type, the download-page link goes straight to the browser
		// without the dialog that other links get.
		String link = "http://www.shop.example:80/o2oljx/turnToDownLoadPage.jsp?userid=13";
		SaoYiSao scan = pick(link);
		App.until(() -> shadowOf(scan).peekNextStartedActivity() != null);
		Intent browser = shadowOf(scan).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " " + link, browser.getAction() + " " + browser.getData());
	}

	@Test
	public void aPictureThatIsNoImageEndsTheScanWithItsMessage() throws Exception {
		// As on the phone, a file that holds no picture decodes to nothing.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		SaoYiSao scan = (SaoYiSao) App.start(new Intent(app, SaoYiSao.class));
		scan.findViewById(R.id.btn_picture).performClick();
		Intent pick = shadowOf(scan).getNextStartedActivity();
		File file = new File(app.getCacheDir(), "broken.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("no picture".getBytes());
		}
		shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		App.until(() -> "Scan failed!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
