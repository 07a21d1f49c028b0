/*
 * Runs the password-recovery screen keyed by phone number. Tapping get_yzm checks the number and
 * calls loadData, which sends the registerByTel_soubao request through CurrencyTask. wsh receives
 * the reply, stores the returned code in my_yzm and starts the handler's 60-second countdown,
 * which clears my_yzm when it ends. forget_btn compares the typed code with my_yzm and, on a
 * match, opens NewPswSetActivity with the number. The isClick flag, shared by the click listeners,
 * the handler and wsh, blocks new code requests until a reply fails or the countdown finishes, and
 * a popup under the number field lists names stored in the userinfo table, to pick one or delete
 * it after confirmation.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.LoginedUserAdapter;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.view.MyDialog;
import com.belrivia.db.DBUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 找回密码
 * 
 */
public class ForgetPswActivity extends Activity implements OnClickListener {
	private Button forget_btn, get_yzm;
	private EditText forget_email, forget_yzm;
	private LinearLayout top_back;
	private TextView top_title;
	private ImageButton forgetpsw_xiala;

	/**
	 * Seconds left in the code countdown; the handler shows it, decrements it each second and sets
	 * it back to 60 when it reaches 0.
	 */
	int num = 60;
	/**
	 * Code returned by the server for the current number; empty until a successful reply and
	 * emptied again when the countdown ends.
	 */
	private String my_yzm = "";
	/**
	 * True when a new code may be requested; set false as a request starts and back to true on a
	 * failed reply, a wrong code or the end of the countdown.
	 */
	private boolean isClick;
	// 以下是下拉框
	private List<String> str_dataList = new ArrayList<String>();
	private ListView mListView;
	private LoginedUserAdapter mAdapter;
	/**
	 * Set only on the first dropdown tap, so the popup is rebuilt once at that point even when
	 * onCreate already built it.
	 */
	private boolean mInitPopup;
	/**
	 * Records whether this class last showed or dismissed the popup, which decides what the next
	 * dropdown tap does.
	 */
	private boolean mShowing = false;
	private PopupWindow mPopup;
	private MyDialog is_pay_ment;
	private Button pay_yes, pay_cannel;
	/**
	 * Rows of the last web-service reply, taken from its connList entry.
	 */
	private List<Map<String, Object>> list;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_psw_activity);
		isClick = true;
		initView();
		// Stored names fill the dropdown; with none, the dropdown button is hidden.
		str_dataList = DBUtils.selectAll("userinfo",
				ForgetPswActivity.this);
		if (str_dataList == null || str_dataList.equals("")
				|| str_dataList.size() == 0) {
			forgetpsw_xiala.setVisibility(View.GONE);
		} else {
			Log.i("newdatalist", str_dataList.toString());
			initPopup(str_dataList);// 下拉框
		}

		// One confirmation dialog serves every delete; its two buttons get new listeners each time
		// a delete is requested.
		is_pay_ment = MyDialog.createDialog(this, R.layout.is__delete);
		pay_yes = (Button) is_pay_ment.findViewById(R.id.pay_yes);
		pay_cannel = (Button) is_pay_ment.findViewById(R.id.pay_cannel);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.forgetpsw_xiala:
			// Tapping the arrow toggles the popup 5 px below the number field, building it first
			// when the list has entries.
			if (str_dataList != null && str_dataList.size() > 0
					&& mInitPopup == false) {
				mInitPopup = true;
				initPopup(str_dataList);
			}
			if (mPopup != null) {
				if (!mShowing) {
					mPopup.showAsDropDown(forget_email, 0, 5);
					mShowing = true;
				} else {
					mPopup.dismiss();
					mShowing = false;
				}
			}
			break;
		case R.id.logined_user_zlw:
			// The clicked view's tag is used as an index into str_dataList, so it must match the
			// adapter's row order; the chosen name fills the number field with the cursor at its
			// end.
			int p = (Integer) arg0.getTag();
			forget_email.setText(str_dataList.get(p));
			forget_email.setSelection(str_dataList.get(p).length()); 
			mPopup.dismiss();
			mShowing = false;
			break;
		case R.id.logineduser_imagebutton_zlw:
			final int position = (Integer) arg0.getTag();
			final String userName = str_dataList.get(position);
			// Listeners are replaced on each delete request so the confirm button captures this
			// row's name.
			pay_yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					is_pay_ment.dismiss();
					DBUtils.deleteById("userinfo",
							ForgetPswActivity.this, userName);
					mShowing = false;
					// After the delete the list is reread from the table and pushed to the
					// adapter; when it becomes empty the dropdown button is hidden.
					str_dataList = DBUtils.selectAll("userinfo",
							ForgetPswActivity.this);
					mAdapter.setData(str_dataList);
					mAdapter.notifyDataSetChanged();
					if (str_dataList.size() == 0) {
						forgetpsw_xiala.setVisibility(View.GONE);
					}
				}
			});

			pay_cannel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					is_pay_ment.dismiss();

				}
			});
			// Any exception from showing the dialog is swallowed, so the list stays as it was.
			try {
				if (is_pay_ment != null && !is_pay_ment.isShowing()) {
					is_pay_ment.show();
				}
			} catch (Exception e) {
				// 对话框显示失败时忽略
			}

			break;
		}

	}

	private void initView() {
		top_back = (LinearLayout) findViewById(R.id.top_back_left_email);
		top_title = (TextView) findViewById(R.id.center_title);
		top_title.setText("找回密码");
		forget_email = (EditText) findViewById(R.id.forget_emial);
		forget_yzm = (EditText) findViewById(R.id.forget_yzm);
		get_yzm = (Button) findViewById(R.id.get_yzm);
		forget_btn = (Button) findViewById(R.id.forget_btn);
		forgetpsw_xiala = (ImageButton) findViewById(R.id.forgetpsw_xiala);

		// Only the dropdown arrow uses the activity as its listener; the other buttons get their
		// own in setClick.
		forgetpsw_xiala.setOnClickListener(this);
		setClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On every resume the list is reread and the first stored name overwrites whatever is in
		// the number field.
		str_dataList = DBUtils.selectAll("userinfo",
				ForgetPswActivity.this);
		if (str_dataList == null || str_dataList.equals("")
				|| str_dataList.size() == 0) {

		} else {
			String name = str_dataList.get(0).toString();
			forget_email.setText(name);
		}

	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown messages so the handler does not update views after the activity
		// is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initPopup(List<String> datalist) {
		mAdapter = new LoginedUserAdapter(ForgetPswActivity.this, datalist);

		LinearLayout popupWindow_view = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.mylistview_zlw, null); 
		mListView = (ListView) popupWindow_view
				.findViewById(R.id.mylistview_z);
		mListView.setAdapter(mAdapter);

		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// The popup is 5 px wider than the code field; before layout that field's width is 0, so a
		// popup built from onCreate is 5 px wide until the first dropdown tap rebuilds it.
		int width = forget_yzm.getWidth() + 5;
		mPopup = new PopupWindow(popupWindow_view, width, height, true);
		
		// Touches outside dismiss the popup, which needs the background drawable set below; with
		// focus off, the number field keeps the keyboard.
		mPopup.setOutsideTouchable(true);
		
		mPopup.setFocusable(false); 
		
		mPopup.setBackgroundDrawable(new BitmapDrawable()); 
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	private void setClick() {
		top_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ForgetPswActivity.this.finish();
			}
		});

		get_yzm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while isClick is false, so a pending request or a running
				// countdown cannot start another.
				if (isClick == true) {
					if (forget_email.getText().toString().trim() != null && RegisterActivity.isMobileNO(forget_email.getText().toString().trim())) {
						
						// Cleared before the request so repeated taps during the call do nothing;
						// wsh or the countdown sets it back.
						isClick = false;
						loadData();
						
					} else {
						Toast.makeText(ForgetPswActivity.this, "请输入正确手机号！",
								Toast.LENGTH_SHORT).show();
						isClick = true;
					}
				}
			}
		});

		forget_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Checks run in order: a valid number, then a non-empty code, then a match with
				// my_yzm. Because an empty code is rejected first and my_yzm is emptied when the
				// countdown ends, a code typed after expiry never matches.
				if (forget_email.getText().toString().trim() != null && !"".equals(forget_email.getText().toString().trim())&&RegisterActivity.isMobileNO(forget_email.getText().toString().trim())) {
					if (forget_yzm.getText().toString().trim() != null && !"".equals(forget_yzm.getText().toString().trim())) {
						if (forget_yzm.getText().toString().trim().equals(my_yzm)) {
							// The number travels to NewPswSetActivity as forget_user_name and this
							// screen closes.
							Intent intent = new Intent(ForgetPswActivity.this,NewPswSetActivity.class);
							intent.putExtra("forget_user_name", forget_email.getText().toString().trim());
							 startActivity(intent);
							 ForgetPswActivity.this.finish(); 
						} else {
							// A wrong code also re-enables get_yzm, even while the countdown is
							// still running.
							isClick = true;
							Toast.makeText(ForgetPswActivity.this, "验证码输入错误！",Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(ForgetPswActivity.this, "请输入验证码！",Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(ForgetPswActivity.this, "请输入手机号！",Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
	}

	/**
	 * Message 0 drives the countdown: each message shows num, queues the next one a second later
	 * and decrements, so the button reads 60, 59 and so on down to 1; the message that finds num
	 * at 0 clears my_yzm, re-enables the button and resets num to 60.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (num > 0) {
					get_yzm.setClickable(false);
					get_yzm.setText(num + "");
					get_yzm.setWidth(130);
					handler.sendEmptyMessageDelayed(0, 1000);
					num--;
				} else {
					my_yzm = "";
					isClick = true;
					get_yzm.setClickable(true);
					get_yzm.setText("获取验证码");
					num = 60;
					handler.removeMessages(0);
				}
				break;

			}
		}

	};

	/**
	 * 获取手机注册验证码网络请求
	 */
	private synchronized void loadData() {
		ProgressUtil.show(this,  "获取验证码，请稍候...");

		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", forget_email.getText().toString().trim());
		servicesParameters.put("String", "1");
		servicesParameters.put("String", "1");
		servicesParameters.put("String", "");

		// Without a network the request is skipped, the progress dialog hidden and
		// NetworkPromptActivity opened.
		if(GetNetWork.getDecideNetwork(this)){
			new CurrencyTask("registerByTel_soubao",servicesParameters,wsh,this){
    		}.execute();
		}else{
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
		

	}

	/**
	 * 发送邮件 网络请求
	 */
	private synchronized void sendEmail() {
		// Reached only from the getisUser branch of wsh; it sends the number and the stored code
		// to getSendPass, with the same offline path as loadData.
		ProgressUtil.show(this, "正在验证输入信息...");

		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", forget_email.getText().toString().trim());
		servicesParameters.put("String", my_yzm);
		servicesParameters.put("String", "");

		if(GetNetWork.getDecideNetwork(this)){
			new CurrencyTask("getSendPass",servicesParameters,wsh,this){
    		}.execute();
		}else{
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}
		
	}

	/**
	 * Each callback is told which service method answered; the failure callbacks re-enable code
	 * requests only for registerByTel_soubao.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		public void netWorkError(Context context,String WebServicesMethod) {
			if("registerByTel_soubao".equals(WebServicesMethod)){
    			isClick = true;
    		}
		}
		
		public void noInfos(Context context,String WebServicesMethod) {
			if("registerByTel_soubao".equals(WebServicesMethod)){
    			isClick = true;
    		}
		}
		
		@SuppressWarnings("unchecked")
		public void successGetInfos(Context context,Map<String, Object> connMap,String WebServicesMethod) {
			// list.get(0) is read in both branches, so a non-null reply must hold at least one
			// row.
			list = (List<Map<String, Object>>) connMap.get("connList");
			if ("getisUser".equals(WebServicesMethod)) {
				if(list!=null && list.get(0).get("bool").equals("true")){
					sendEmail();
				}else{
					// A length of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(ForgetPswActivity.this, "请输入您绑定的邮箱账号！", 0).show();
				}
			}
			else if ("registerByTel_soubao".equals(WebServicesMethod)) {
				// flag1 not true means the number is not registered; flag1 and flag2 both true
				// means the code was sent, which starts the countdown and stores the yzm value in
				// my_yzm.
				if (list != null	&& list.get(0).get("flag1").equals("true")) {
					if (list.get(0).get("flag2").equals("true")) { 
						handler.sendEmptyMessage(0);
						my_yzm = list.get(0).get("yzm").toString();
						Toast.makeText(ForgetPswActivity.this, "验证码发送成功，请注意查收！",Toast.LENGTH_SHORT).show();
					}else{
						isClick = true;
						Toast.makeText(ForgetPswActivity.this, "验证码发送失败，请重试！",Toast.LENGTH_SHORT).show();
					}
				}else{
					isClick = true;
					Toast.makeText(ForgetPswActivity.this, "该手机号未注册,请先注册",Toast.LENGTH_SHORT).show();
				}
			}
			
			

		}


		public void getDataError(Context context,String WebServicesMethod) {
			if("registerByTel_soubao".equals(WebServicesMethod)){
    			isClick = true;
    		}
		}
		
	};

	/**
	 * Builds four digit strings, each from 1 to 9 and never 0: Math.random() of 0.5 gives 0.5 * 9
	 * + 1 = 5.5, cast to 5.
	 */
	private String[] getRandomInteger() {
		String[] reuestArray = new String[4];
		for (int i = 0; i < 4; i++) {
			reuestArray[i] = String.valueOf((int) (Math.random() * 9 + 1));
		}
		return reuestArray;
	}

	/**
	 * Joins the strings in array order, so {"3","7","1","9"} gives "3719".
	 */
	private String getResponseStr(String[] response) {
		StringBuffer stringBuffer = new StringBuffer();
		for (String s : response) {
			stringBuffer.append(s);
		}
		return stringBuffer.toString();
	}
}
