/*
 * Shows and edits the signed-in user's profile (nickname, phone, sex, email, invite code and
 * avatar), which is read from and written to a remote web service. When the falg field is set,
 * onResume reads the user, role and department ids from stored user data and calls loadPersonal;
 * its reply reaches the wsh handler, which fills the views and caches values. An avatar change
 * runs from a shared popup to a camera or gallery activity and then a crop activity, with
 * onActivityResult chaining request codes 100 or 101 into 102 and leaving the cropped image in the
 * static photoBm. Saving uploads photoBm first, keeps that outcome in flag2, then sends an update
 * statement; the reply handler combines both results into one message.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.FileCache;
import com.gs.util.FileCache2;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.UtilTool;
import com.gs.view.CircleImageView;
import com.belratix.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PersonalDataActivity extends Activity implements OnClickListener {
	private WebServicesMap servicesParameters;
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	private Editor spEd;
	private List<Map<String, Object>> newList;
	private List<Map<String, Object>> list;
	private LinearLayout top_back_btn;
	private Button save_user_infomation;
	private RelativeLayout head_lay, sex_lay, name_lay, phone_num_lay,
			live_city_lay, more_lin_xgmm, bind_emal,more_erweima;
	private CircleImageView head_img;
	private Button men_button, women_button, cannel_button;
	private EditText name_edit, phone_edit;
	/**
	 * Set from the N_TEL field on load and sent to ChangePhoneNumber as the old number; it starts
	 * as "" and is only assigned split results, so it is never null.
	 */
	private String tel_value = "";
	private TextView sex_text, live_city_text, email_text,yaoqingma_text;
	private View view;
	private PopupWindow popupWindow;
	private LinearLayout partent_lay;
	private Button item;
	/**
	 * Holds the cropped avatar from sentPicToNext until the save click; a non-null value means an
	 * avatar change is waiting. It is cleared after a successful upload and in onDestroy.
	 */
	public static Bitmap photoBm;
	public byte[] photodata;
	/**
	 * The name is computed once during construction, so this instance always writes camera output
	 * to one file in the external storage root named IMG_ followed by date, time and .jpg.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());
	private File sdcardTempFile;
	private int crop = 400;
	private String user_id = "";
	private String n_roleid = "";
	private String dept_id = "";
	private String sql = "";
	private boolean is_flag = false;
	private int type = 1;
	private String shiName;
	private String shiId;
	/**
	 * Keeps the latest PICNAME value accepted by the load handler.
	 */
	private String intent_head_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personaldata_activity);
		// Registers this screen in the shared activity list; onDestroy removes it again.
		MapApps.addActivity(this);
		// Fixed destination for the crop activity's output, read back under request code 102.
		sdcardTempFile = new File(Environment.getExternalStorageDirectory(),
				"tmp_pic_head.jpg");
		findView();
	}

	private void findView() {
		top_back_btn = (LinearLayout) this
				.findViewById(R.id.top_back_left_email);
		save_user_infomation = (Button) this.findViewById(R.id.right_btn_save);
		// The save button in the shared title bar is made visible here and shows text instead of
		// its background.
		save_user_infomation.setVisibility(View.VISIBLE);
		save_user_infomation.setBackgroundDrawable(null);
		save_user_infomation.setText("保存");
		head_lay = (RelativeLayout) this.findViewById(R.id.head_lay);
		head_img = (CircleImageView) this.findViewById(R.id.head_imgs);
		name_lay = (RelativeLayout) this.findViewById(R.id.name_lay);
		sex_lay = (RelativeLayout) this.findViewById(R.id.sex_lay);
		sex_text = (TextView) this.findViewById(R.id.sex_text);
		live_city_lay = (RelativeLayout) this.findViewById(R.id.live_city_lay);
		live_city_text = (TextView) this.findViewById(R.id.live_city_text);
		phone_num_lay = (RelativeLayout) this.findViewById(R.id.phone_num_lay);
		more_lin_xgmm = (RelativeLayout) this.findViewById(R.id.more_lin_xgmm);

		more_lin_xgmm.setOnClickListener(this);
		name_edit = (EditText) this.findViewById(R.id.name_text);
		phone_edit = (EditText) this.findViewById(R.id.phone_num_text);
		email_text = (TextView) this.findViewById(R.id.email_text);
		yaoqingma_text=(TextView)this.findViewById(R.id.yaoqingma_text);
		bind_emal = (RelativeLayout) this.findViewById(R.id.email_lay);

		phone_num_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonalDataActivity.this,
						ChangePhoneNumber.class);
				intent.putExtra("OldNumber", tel_value);
				intent.putExtra("user_id", user_id);
				startActivity(intent);
			}
		});
		// Focus is enabled on first touch; returning false lets the EditText still handle the
		// touch itself, so the cursor and keyboard appear as usual.
		name_edit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				name_edit.setFocusable(true);
				name_edit.setFocusableInTouchMode(true);
				return false;
			}
		});
		phone_edit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				phone_edit.setFocusable(true);
				phone_edit.setFocusableInTouchMode(true);
				return false;
			}
		});
		// One popup is inflated and reused for both the sex and avatar choices; initPopupWindow
		// relabels its buttons and replaces their listeners each time. A background drawable is
		// set so outside touches can dismiss it.
		view = getLayoutInflater().inflate(R.layout.sex_popup_window, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		men_button = (Button) view.findViewById(R.id.men);
		women_button = (Button) view.findViewById(R.id.women);
		cannel_button = (Button) view.findViewById(R.id.popup_cannel);
		item = (Button) view.findViewById(R.id.item);
		more_erweima = (RelativeLayout) findViewById(R.id.more_erweima);
		partent_lay = (LinearLayout) this.findViewById(R.id.partent_lay);

		setClick();

	}

	/**
	 * The avatar image and the sex row share PopupListener, which picks the popup by view id;
	 * every other clickable row goes through onClick.
	 */
	private void setClick() {
		top_back_btn.setOnClickListener(this);
		head_img.setOnClickListener(new PopupListener());
		sex_lay.setOnClickListener(new PopupListener());
		live_city_lay.setOnClickListener(this);
		save_user_infomation.setOnClickListener(this);
		bind_emal.setOnClickListener(this);
		more_erweima.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back_left_email:
			finish();
			break;
		case R.id.right_btn_save:
			UtilTool.storeString(this, "passFlag", "yasuo");
			if (photoBm != null) {
				String type_head;
				// The load handler stores "default" when the server has no picture, so "default"
				// or "" means no avatar exists yet and the upload must insert rather than update.
				String head_url = UtilTool.getUserStr(this, "head_url");
				if (head_url.equals("default") || "".equals(head_url)
						|| head_url == null) {
					type_head = "insert";
				} else {
					type_head = "update";
				}
				
				// 标记已缓存的头像地址失效
				UtilTool.storeUser(this, "head_url", "");
				
				// The upload runs inside the click handler and its result goes to flag2, which the
				// update reply reads later. On success photoBm is cleared, so a second save does
				// not upload the same image again.
				flag2 = ImgUtil.uploadFile_ApacheClient(this,
						55, "USER_PICTURE", user_id, type_head,
						imgUrl, MapApps.PC_IMGURL2, photoBm);
				if (flag2) {
					photoBm = null;
				}
			}else{
				// With no pending avatar, the upload counts as successful, so the reply handler
				// judges only the profile update.
				flag2=true;
			}
			
			String na = name_edit.getText().toString();
			if (na == null) {
				na = "";
			}

			String tel = phone_edit.getText().toString();
			if (phone_edit.getText().toString() == null) {
				tel = "";
			}

			// Mirrors the load mapping: "女" becomes "2", "男" becomes "1", and the placeholder "性别"
			// becomes "", which is written as an empty N_SEX.
			String sex = "";
			if(sex_text.getText().equals("女")){
				sex = "2";
			}else if(sex_text.getText().equals("男")){
				sex = "1";
			}

			// An empty nickname stops only the profile update and shows a toast; any avatar upload
			// above has already run.
			if (!"".equals(na) && na != null) {

				// 单引号转义，防止输入内容破坏 SQL 语句
				sql = "update user_users a set a.user_name='" + na.replace("'", "''") + "',"
						+ "a.n_tel='" + tel.replace("'", "''") + "'," + "a.N_SEX='" + sex
						+ "' where a.user_id=" + user_id;
				// The sex value is inserted as is because it can only be "", "1" or "2".
				saveUserInformation(sql);
				
				// The nickname is cached before the server replies; the reply handler stores it
				// again after a successful update.
				UtilTool.storeUser(this, "USER_NAME", na);

			} else {
				Toast.makeText(this, "昵称不能为空！！", 0).show();
			}
			break;
		case R.id.more_lin_xgmm:
			//点击修改密码的标识设置为true
			falg = true;
			// With falg set just above, onResume reloads the profile when this screen comes back
			// to the front, so changes made on the password screen are shown.
			Intent h = new Intent(this, UpdateUserPwdActivity.class);
			startActivity(h);
			break;

		case R.id.live_city_lay:
			// The city row opens MainActivity with the action "personal" and passes the current
			// shiId.
			Intent i = new Intent(PersonalDataActivity.this, MainActivity.class);
			i.setAction("personal");
			i.putExtra("shiId", shiId);
			startActivity(i);
			break;

		case R.id.email_lay:
			// Same reload trigger as the password row, so a newly bound email appears on return.
			falg = true;
			Intent it = new Intent(this, BindEmailActivity.class);
			startActivity(it);
			break;
		case R.id.more_erweima:
			Intent s=new Intent(PersonalDataActivity.this,ErWeiMaActivity.class);
			Bitmap bit=((BitmapDrawable)head_img.getDrawable()).getBitmap();
			// The "bitmap" extra carries the cached avatar URL string, not image data.
			s.putExtra("bitmap", UtilTool.getUserStr(this, "head_url"));
			s.putExtra("user_id", user_id);
			startActivity(s);
			break;
		default:
			break;
		}
	}

	// 修改用户信息
	private synchronized void saveUserInformation(String sql) {
		
		ProgressUtil.show(this, R.string.loading);
		// Four values are added in order: the statement, the constant "55", the role id and the
		// department id, each under the same "String" type key. The reply goes to wsh, where
		// successGetInfos branches on the method name "updateSql".
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", sql);
		servicesParameters.put("String", "55");
		servicesParameters.put("String", n_roleid);
		servicesParameters.put("String", dept_id);
		if (GetNetWork.getDecideNetwork(PersonalDataActivity.this)) {

			new CurrencyTask(
					"updateSql",
					servicesParameters, wsh, this) {
			}.execute();

		} else {
			// Without a network the spinner is hidden and a prompt screen is opened; unlike
			// loadPersonal, this screen stays open so the edits are kept.
			ProgressUtil.hide();
			Intent intent = new Intent(PersonalDataActivity.this,
					NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	// 获取用户信息
	private synchronized void loadPersonal() {

		ProgressUtil.show(this, R.string.loading);
		// Load parameters in order: user id, the Integer 55, role id and the Integer 300; the
		// reply comes back under the name "getDetailInformation_souBao".
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		servicesParameters.put("Integer", 55);
		servicesParameters.put("String", n_roleid);
		servicesParameters.put("Integer", 300);
		if (GetNetWork.getDecideNetwork(PersonalDataActivity.this)) {

			new CurrencyTask(
					"getDetailInformation_souBao",
					servicesParameters, wsh, this) {
			}.execute();

		} else {
			ProgressUtil.hide();
			Intent intent = new Intent(PersonalDataActivity.this,
					NetworkPromptActivity.class);
			startActivity(intent);
			// Nothing could be shown without data, so this screen closes after opening the network
			// prompt.
			finish();
		}

	}

	/**
	 * Callbacks for both requests; successGetInfos stores the "connList" reply in the shared list
	 * field and reads only its first row.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {

		@Override
		public void netWorkError(Context context, String str) {
			Toast.makeText(PersonalDataActivity.this, "请检查您的网络设置", 0).show();
		}

		@Override
		public void noInfos(Context context, String str) {
			Toast.makeText(PersonalDataActivity.this, "数据返回为空", 0).show();
		}

		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String str) {
			list = (List<Map<String, Object>>) connMap.get("connList");

			if ("getDetailInformation_souBao".equals(str)) {
				if (list != null) {
					String name_value = "";
					String sex_value = "";
					String head_url = "";
					String yx = "";
					
					// 邀请码
					String yaoqingma=UtilTool.getUserStr(context, "V_EXTENSIONID");

					// Each field is accepted only when it is non-null, not "" and not the literal
					// text "null"; only the part before the first '#' is kept, so "abc#1" becomes
					// "abc".
					if (list.get(0).get("V_YX") != null
							&& !"".equals(list.get(0).get("V_YX"))
							&& !"null".equals(list.get(0).get("V_YX"))) {
						yx = list.get(0).get("V_YX").toString()
								.split("#")[0];
					}
					if (list.get(0).get("USER_NAME") != null
							&& !"".equals(list.get(0).get("USER_NAME"))
							&& !"null".equals(list.get(0).get("USER_NAME"))) {
						name_value = list.get(0).get("USER_NAME").toString()
								.split("#")[0];
					}
					if (list.get(0).get("N_SEX") != null
							&& !"".equals(list.get(0).get("N_SEX"))
							&& !"null".equals(list.get(0).get("N_SEX"))) {
						sex_value = list.get(0).get("N_SEX").toString()
								.split("#")[0];
					}
					if (list.get(0).get("N_TEL") != null
							&& !"".equals(list.get(0).get("N_TEL"))
							&& !"null".equals(list.get(0).get("N_TEL"))) {
						tel_value = list.get(0).get("N_TEL").toString()
								.split("#")[0];
					}
					if (list.get(0).get("PICNAME") != null
							&& !"".equals(list.get(0).get("PICNAME"))
							&& !"null".equals(list.get(0).get("PICNAME"))) {
						head_url = list.get(0).get("PICNAME").toString()
								.split("#")[0];
						intent_head_url = head_url;
					}

					// The cached image for this URL is cleared so that an avatar uploaded under
					// the same URL is fetched again; "default" is stored when no picture exists,
					// which the save click uses to choose insert.
					if (head_url != null && !"null".equals(head_url)&& !"".equals(head_url)) {
					
						FileCache2.getInstance().clearImgByImgUrl(head_url);
						
						UtilTool.storeUser(PersonalDataActivity.this, "head_url", head_url);

					}
					else{
						UtilTool.storeUser(PersonalDataActivity.this, "head_url", "default");
					}
					// The drawable argument is the fallback image given to ImgUtil when the URL is
					// empty or cannot be loaded.
					ImgUtil.img(head_url, head_img,R.drawable.myself_head_img1);

					// The value defaults to "", so a missing USER_NAME passes this test and leaves
					// the field empty rather than showing "昵称".
					if (name_value != null && !name_value.equals("null")) {
						name_edit.setText(name_value);
						
						UtilTool.storeUser(PersonalDataActivity.this, "USER_NAME", name_value);
						
					} else {
						name_edit.setText("昵称");
					}
					// "1" shows 男 and "2" shows 女; any other value, including "", leaves sex_text
					// unchanged.
					if (sex_value != null && !sex_value.equals("null")) {
						if (sex_value.equals("1")) {
							sex_text.setText("男");
						} else if (sex_value.equals("2")) {
							sex_text.setText("女");
						}
					} else {
						sex_text.setText("性别");
					}

					if (tel_value != null && !tel_value.equals("null")) {
						phone_edit.setText(tel_value);
					} else {
						phone_edit.setText("暂无电话号");
					}

					// A bound email is shown and made non-clickable; taps on the email row still
					// reach onClick through bind_emal.
					if (yx != null && !yx.equals("null")) {
						email_text.setText(yx);
						email_text.setClickable(false);
					} else {
						email_text.setText("绑定邮箱");
						email_text.setClickable(true);
					}
					
					// 邀请码显示
					if(!yaoqingma.equals("")){
						yaoqingma_text.setText(yaoqingma);
					}else{
						yaoqingma_text.setText("暂无");
					}
				}
			} else if ("updateSql".equals(str)) {
				if (list != null) {

					// Success needs both a "true" update and a successful upload (flag2 from the
					// latest save click); a "true" update with a failed upload shows the avatar
					// message, and anything else shows the generic failure.
					if (list.get(0).get("updateSql")
							.equals("true") && flag2) {

						UtilTool.storeUser(PersonalDataActivity.this, "USER_NAME", name_edit.getText().toString().trim());
						Toast.makeText(PersonalDataActivity.this, "修改成功！", 0)
								.show();

					} else {
						if(list.get(0).get("updateSql")
								.equals("true") && !flag2){
							Toast.makeText(PersonalDataActivity.this, "头像上传失败，请重试！", 0)
							.show();
						}else{
						Toast.makeText(PersonalDataActivity.this, "修改失败，请重试！", 0)
								.show();
						}
					}
				}
			}
		}

		@Override
		public void getDataError(Context context, String str) {
			Toast.makeText(PersonalDataActivity.this, "数据异常，请重试", 0).show();
		}
	};

	/**
	 * 弹出性别或头像选择框
	 * 
	 * @param type
	 */
	public void initPopupWindow(int type) {
		// Type 0 shows the sex choice and type 2 the avatar source choice; any other value does
		// nothing. The same two buttons change meaning because their listeners are replaced on
		// every call.
		switch (type) {
		case 0:
			if (women_button.getVisibility() != View.VISIBLE) {
				women_button.setVisibility(View.VISIBLE);
			}
			item.setText("修改性别");
			men_button.setText("男");
			women_button.setText("女");
			popupWindow.showAtLocation(partent_lay, Gravity.BOTTOM, 0, 0);
			men_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					sex_text.setText("男");

				}
			});
			women_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					sex_text.setText("女");

				}
			});
			cannel_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			break;
		case 2:
			if (women_button.getVisibility() != View.VISIBLE) {
				women_button.setVisibility(View.VISIBLE);
			}
			item.setText("修改头像");
			men_button.setText("拍照");
			women_button.setText("从手机相册里选择");
			popupWindow.showAtLocation(partent_lay, Gravity.BOTTOM, 0, 0);
			men_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 使用照相机启动程序
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 指定摄像头拍下照片后存储位置,拍下的是原图。
					if (SDCardUtil.checkSDCardPresent()) {
						// The camera writes the full-size photo to tempFile only when a card is
						// present; request code 101 is handled in onActivityResult.
						cameraintent.putExtra(
								android.provider.MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(tempFile));
					}
					startActivityForResult(cameraintent,
							101);
					popupWindow.dismiss();
				}
			});
			women_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					try {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						// Request code 100 brings back the picked image's Uri. When no app can
						// handle the pick, startActivityForResult throws and the toast is shown
						// instead.
						startActivityForResult(intent,
								100);
					} catch (Exception e) {
						Toast.makeText(PersonalDataActivity.this, "手机系统中未找到相册",
								0).show();
					}
				}
			});
			cannel_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip all handling, but the call still goes on to super.
		if (resultCode == RESULT_OK) {
		switch (requestCode) {
		// 相册
		case 100:
			if (data != null) {
				// The gallery's Uri goes straight to cropping, with no local copy.
				startPhotoZoom(data.getData());
			}
			break;
		// 相机
		case 101:
			if (SDCardUtil.checkSDCardPresent()) {
				// The camera result is read from tempFile because EXTRA_OUTPUT pointed there; the
				// returned Intent is not used.
				startPhotoZoom(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", 0).show();
			}
			break;
		case 102://裁剪
			if(Uri.fromFile(sdcardTempFile)!=null){
				// Once the cropped image is loaded into memory, both the original photo and the
				// crop output file are deleted.
				sentPicToNext(Uri.fromFile(sdcardTempFile));
			}
			//删除那个包含原始图像的临时文件
			if(tempFile.exists()){
				tempFile.delete();
			}
			if(sdcardTempFile.exists()){
				sdcardTempFile.delete();
			}
			break;
			
		default:
			break;
		}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 以系统当前时间命名图片的名字
	 */
	private String getPhotoFileName() {
		// The quoted 'IMG' is literal text in the pattern. Because this runs during field
		// initialization, the name is fixed for each activity instance.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/*
	 * 开启裁剪任务。
	 */
	private void startPhotoZoom(Uri uri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例，这里设置正方形
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			// With return-data false, the cropped image is written to sdcardTempFile instead of
			// being returned inside the result Intent. If no crop activity exists, the exception
			// leads to the toast below.
			intent.putExtra("return-data", false);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
			this.startActivityForResult(intent, 102);
		} catch (Exception e) {
			Toast.makeText(this, "未找到图片裁剪工具",  0).show();
		}
	}

	private void sentPicToNext(Uri cropuri) {
		try {
			// The whole cropped image is decoded. OutOfMemoryError is caught along with
			// exceptions, so a failure leaves photoBm null and the next save skips the upload.
			photoBm = MediaStore.Images.Media.getBitmap(getContentResolver(),cropuri);
			if (photoBm == null) {
				Toast.makeText(this, "选取头像失败", 0).show();
			} else {
				head_img.setImageBitmap(photoBm);
			}

		} catch (Exception | OutOfMemoryError e01) {
			photoBm = null;
			Toast.makeText(this, "选取头像失败", 0).show();
		}
	}

	/**
	 * Shared between the save click and the update reply; it is read after the asynchronous update
	 * returns.
	 */
	boolean flag2;
	/**
	 * Local cache path passed to the avatar upload together with the bitmap.
	 */
	String imgUrl = FileCache.strImgPath + "personal_head_img.JPG";
	
	@Override
	protected void onResume() {
		super.onResume();
		// falg starts true so the first resume loads the profile. It is reset so that returning
		// from the camera, gallery or crop activities does not reload and overwrite unsaved edits.
		if(falg){
			falg = false;
			user_id = UtilTool.getUserStr(this, "USER_ID");
			dept_id = UtilTool.getUserStr(this, "DEPT_ID");
			n_roleid = UtilTool.getUserStr(this, "N_ROLEID");		
			loadPersonal();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both temporary image files are removed, and the static photoBm is cleared so a pending
		// avatar does not carry over to a later instance.
		if (tempFile.exists()) {

			tempFile.delete();
		}
		if(sdcardTempFile.exists()){
			sdcardTempFile.delete();
		}
		photoBm = null;
		// 销毁的时候, 如果供选择的dialog 还在显示, 将其关闭掉
		if (popupWindow.isShowing()) {
			// The IllegalArgumentException from dismissing a popup whose window is already gone is
			// caught and ignored during teardown.
			try {
				popupWindow.dismiss();
			} catch (IllegalArgumentException e) {
			}
		}
		MapApps.removeActivity(this);
	}

	/** 按下手机上物理返回键来实现页面返回事件 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen and is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	boolean falg = true;
	/**
	 * Routes the avatar image to the avatar popup (type 2) and the sex row to the sex popup (type
	 * 0).
	 */
	public class PopupListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_imgs:
				initPopupWindow(2);
				break;
			case R.id.sex_lay:
				initPopupWindow(0);
				break;
			default:
				break;
			}
		}
	}
}
