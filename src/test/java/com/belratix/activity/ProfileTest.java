/*
 * Tests the "me" tab and the profile screens through login and server checks. The first test maps
 * each "me" row first to Login and, after logging in, to its own screen. The others log in as
 * separate seeded users. They edit sex, avatar and name, change the phone number with an SMS code,
 * and bind an e-mail address. The last one decodes, saves and recolours the QR code. Values are
 * checked on the server through AccountScreens.server, and decode reads the QR image with ZXing.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belratix.server.Db;
import com.belratix.test.App;
import com.belratix.test.HomeScreens;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gs.util.UtilTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The "me" tab, the profile with its avatar, phone and e-mail, and my QR code. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void meTabShowsLevelAndPointsAndItsRowsLeadToLoginUntilLoggedIn() {
		Activity me = HomeScreens.tap(HomeScreens.tabs(), 2);
		// The order of these rows matches the screens array below, index by index.
		int[] rows = {R.id.head_lays, R.id.myself_yh_lay, R.id.myself_collect_lay, R.id.myself_btn_dingdan_click, R.id.myself_btn_integral_click,
				R.id.myself_btn_gwc_click, R.id.myself_wodediandan};
		for (int row : rows) {
			me.findViewById(row).performClick();
			assertEquals(Login.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		}
		me = HomeScreens.tap(AccountScreens.logIn("13800000000", "123456"), 2);
		// Waiting until "next_pjtj" is stored shows the user's level data has arrived before the
		// label and points are read.
		App.until(() -> "500".equals(UtilTool.getUserStr(RuntimeEnvironment.getApplication(), "next_pjtj")));
		assertTrue(App.texts(me.getWindow().getDecorView()).containsAll(List.of("小明", "铜牌用户")));
		assertEquals("120", UtilTool.getUserStr(me, "totalIntegral"));
		assertEquals("银牌用户", UtilTool.getUserStr(me, "next_yhpj"));
		assertEquals(View.VISIBLE, me.findViewById(R.id.commit_start).getVisibility());
		// Same order as rows: entry i is the screen that rows[i] must start once logged in.
		Class<?>[] screens = {PersonalDataActivity.class, MyYouHuiActivity.class, MyCollectActivity.class, InviteFriendActivity.class, MyIntegral.class,
				ShopList2.class, DingDanXiaoXi.class};
		for (int i = 0; i < rows.length; i++) {
			me.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void editTheProfileWithANewAvatar() throws Exception {
		App.phone(true);
		Activity profile = AccountScreens.profile("13655550003", "pass33");
		assertTrue(App.texts(profile.getWindow().getDecorView()).containsAll(List.of("用户0003", "T0003")));
		profile.findViewById(R.id.sex_lay).performClick();
		// The popup's content view is kept and clicked again after the avatar tap. The ACTION_PICK
		// request that follows shows this second click leads to the gallery pick.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.women).performClick();
		profile.findViewById(R.id.head_imgs).performClick();
		menu.findViewById(R.id.women).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A content Uri is returned as the picked image, which leads to a crop request.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		// A 300×300 JPEG at quality 90 is written to the crop's EXTRA_OUTPUT path, standing in for
		// the cropped avatar.
		try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
		((EditText) profile.findViewById(R.id.name_text)).setText("O'Neil");
		AccountScreens.click(profile, R.id.right_btn_save, "修改成功！");
		assertEquals("O'Neil", AccountScreens.server("USER_NAME", "13655550003"));
		// "2" is the stored sex after choosing the women option.
		assertEquals("2", AccountScreens.server("N_SEX", "13655550003"));
		String avatar = AccountScreens.server("PICNAME", "13655550003");
		assertTrue(avatar.contains("/o2oljx/upload/55_"));
		// The image table must hold a V_PATH that the avatar URL ends with.
		assertTrue(Db.value("SELECT V_PATH FROM TBL_IMAGE WHERE ? LIKE '%' || V_PATH", avatar) != null);
		profile.findViewById(R.id.live_city_lay).performClick();
		assertEquals("personal", shadowOf(profile).getNextStartedActivity().getAction());
	}

	@Test
	public void changeThePhoneNumberBySmsAndBindAnEmail() throws Exception {
		App.phone(true);
		Activity profile = AccountScreens.profile("13655550004", "pass44");
		profile.findViewById(R.id.phone_num_lay).performClick();
		Activity phone = App.next(profile);
		AccountScreens.type(phone, new int[] {R.id.register_num}, "13900000000");
		// An already registered number is refused before any code is sent.
		AccountScreens.click(phone, R.id.get_yzm, "此手机号已经注册过！");
		AccountScreens.type(phone, new int[] {R.id.register_num}, "13655550044");
		AccountScreens.click(phone, R.id.get_yzm, "验证码已发送至您的手机，请注意查收！");
		// The SMS code is looked up for the new number and typed in.
		AccountScreens.type(phone, new int[] {R.id.register_yzm}, AccountScreens.sms("13655550044"));
		phone.findViewById(R.id.register_btn).performClick();
		App.until(phone::isFinishing);
		assertEquals("13655550044", shadowOf(phone).getNextStartedActivity().getStringExtra("userName_reg"));
		// The password moves with the account to the new number.
		assertEquals("pass44", AccountScreens.server("V_PASSWORD", "13655550044"));

		profile.findViewById(R.id.email_lay).performClick();
		Activity email = App.next(profile);
		int[] fields = {R.id.bind_user_name, R.id.bind_email_num};
		// Three attempts: an address already bound, then a user name that does not exist, then the
		// valid pair, which closes the screen.
		AccountScreens.type(email, fields, "用户0004", "xiaoming@mail.example");
		AccountScreens.click(email, R.id.bind_btn, "此邮箱已经被绑定！");
		AccountScreens.type(email, fields, "小明", "u4@mail.example");
		AccountScreens.click(email, R.id.bind_btn, "该用户不存在！");
		AccountScreens.type(email, fields, "用户0004", "u4@mail.example");
		email.findViewById(R.id.bind_btn).performClick();
		App.until(email::isFinishing);
		assertEquals("u4@mail.example", AccountScreens.server("V_YX", "13655550044"));
	}

	@Test
	public void myQrCodeCarriesTheInviteLinkAndIsSavedAndRecoloured() throws Exception {
		App.phone(true);
		Activity profile = AccountScreens.profile("13655550005", "pass55");
		assertTrue(UtilTool.getUserStr(profile, "head_url").endsWith("g501.png"));
		profile.findViewById(R.id.more_erweima).performClick();
		Activity qr = App.next(profile);
		App.settle();
		String id = AccountScreens.server("USER_ID", "13655550005");
		// The decoded text must be the invite page link carrying this user's id and type 1.
		assertEquals("http://www.demo-app.example:80/o2oljx/turnToDownLoadPage.jsp?userid=" + id + "&type=1", decode(qr));
		qr.findViewById(R.id.btn_saoyisao).performClick();
		Intent menu = shadowOf(qr).getNextStartedActivityForResult().intent;
		// The menu request is started by hand, and its result code is handed back to the QR screen
		// as the activity result.
		Activity pop = App.start(menu);
		pop.findViewById(R.id.pop_ewm_save).performClick();
		shadowOf(qr).receiveResult(menu, shadowOf(pop).getResultCode(), null);
		AccountScreens.toast("二维码保存成功");
		// Saving puts exactly one file into the QR code folder on external storage.
		assertEquals(1, new File(Environment.getExternalStorageDirectory() + MapApps.SD_ERWEIMA_0).list().length);

		pop = App.start(menu);
		pop.findViewById(R.id.pop_ewm_color).performClick();
		Activity colours = App.next(pop);
		colours.findViewById(R.id.btn_red).performClick();
		Activity red = App.next(colours);
		// Choosing a colour opens a new QR screen and finishes the old one.
		assertTrue(qr.isFinishing());
		App.settle();
		Bitmap code = ((BitmapDrawable) ((ImageView) red.findViewById(R.id.iv_erweima)).getDrawable()).getBitmap();
		// Pixel (45, 45) is expected to be opaque red, 0xffff0000.
		assertEquals(0xffff0000, code.getPixel(45, 45));
	}

	/**
	 * Copies the shown bitmap into an ARGB array with a row stride equal to its width. It then
	 * builds a luminance source and hybrid binarizer over that array and decodes it with ZXing's
	 * QRCodeReader, which throws if no code is found.
	 */
	private static String decode(Activity qr) throws Exception {
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_erweima)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
	}
}
