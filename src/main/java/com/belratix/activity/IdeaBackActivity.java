/*
 * Collects feedback text and an optional contact phone number and submits them to a web service.
 * Tapping the send button checks the stored user id, the content and the network, copies the
 * trimmed inputs into fields, then calls searchData, which packs those fields into the request and
 * starts the task. The handler wsh receives the outcome: a success reply confirms with a toast and
 * clears both inputs, while network or data errors show a retry toast.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.RequestUtils;
import com.gs.util.UtilTool;

import java.util.List;
import java.util.Map;

/**
 * @Description: 意见反馈
 */
public class IdeaBackActivity extends Activity{

	//返回按钮
	private LinearLayout top_left;
	private TextView top_title;
	private Button top_right;
	//反馈内容
	private EditText idea_edit;
	//联系电话
	private EditText user_name;

	//反馈内容
	private String V_FKNR;
	//联系电话
	private String V_DIANHUA;

	/**
	 * Set by the send click just before searchData runs; searchData reads these and the two
	 * content fields, so it depends on that order.
	 */
	private String USER_ID,version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Paired with the removeActivity call in onDestroy.
		MapApps.addActivity(this);
		setContentView(R.layout.idea_back_activity);
		initView();
	}
	//初始化
	private void initView(){
		top_left = (LinearLayout) findViewById(R.id.top_back_left_email);
		top_title = (TextView) findViewById(R.id.center_title);
		top_right = (Button) findViewById(R.id.right_btn_save);

		top_title.setText("意见反馈");
		//隐藏左边返回按钮
		top_left.setVisibility(View.GONE);
		top_right.setVisibility(View.VISIBLE);
		top_right.setText("发 送");
		top_right.setBackgroundResource(R.drawable.send_bg);
		idea_edit = (EditText) findViewById(R.id.idea_edit);
		user_name =  (EditText) findViewById(R.id.user_name_edit);
		setClick();
	}

	private void setClick() {
		top_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Read again on every tap, so after logging in through the Login screen the next
				// tap finds the id without reopening this screen.
				USER_ID = UtilTool.getUserStr(IdeaBackActivity.this, "USER_ID");
				if (USER_ID!=null&&!USER_ID.equals("")) {
					if (idea_edit.getText().toString().trim().equals("") || idea_edit.getText().toString().trim() == null ) {
						Toast.makeText(IdeaBackActivity.this, "反馈内容不为空！", Toast.LENGTH_SHORT).show();
					} else 
					{ 
						V_FKNR = idea_edit.getText().toString().trim();
						V_DIANHUA = user_name.getText().toString().trim();
						// Any exception from the version lookup or the submission is only printed;
						// the user sees no message.
						try {
							//获取当前版本号
							version = RequestUtils.getVersionName(IdeaBackActivity.this);
							if (GetNetWork.getDecideNetwork(IdeaBackActivity.this)) {
								//提交数据
								searchData();
							}else {
								Toast.makeText(IdeaBackActivity.this, "请确认网络连接正常！！", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else {
					Toast.makeText(IdeaBackActivity.this, "请先登陆！", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(IdeaBackActivity.this, Login.class);
					// An empty or missing user id ends here, opening Login with the action idea
					// instead of sending anything.
					intent.setAction("idea");
					startActivity(intent);
				}

			}
		});
	}

	//提交数据
	public synchronized void searchData() {
		WebServicesMap servicesParameters = new WebServicesMap();
		//反馈内容
		servicesParameters.put("String", V_FKNR);
		//联系电话
		servicesParameters.put("String", V_DIANHUA);
		//用户id
		servicesParameters.put("String", USER_ID);
		//版本号
		servicesParameters.put("String", version);
		// The last two entries are fixed values, a "1" and an empty string, added after content,
		// phone, user id and version.
		servicesParameters.put("String", "1");
		servicesParameters.put("String", "");
		//判断是否有网络
		if (GetNetWork.getDecideNetwork(this)) {
			// The method name passed here is the one successGetInfos compares against before
			// reacting.
			new CurrencyTask("saveSuggestBack",servicesParameters, wsh,this) {}.execute();
		} else {
			Intent intent = new Intent(this,NetworkPromptActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * 提交反馈数据返回后的处理
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {

		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) connMap
					.get("connList");
			if("saveSuggestBack".equals(methodName)){
				// Only a first row whose bool entry equals the string true confirms and clears the
				// inputs; any other reply shows nothing and keeps the text.
				if(list.get(0).get("bool").equals("true")){//发送成功
					Toast.makeText(IdeaBackActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
					idea_edit.setText("");
					user_name.setText("");
				}
			}
		}
		@Override
		public void noInfos(Context context, String methodName) {

		}

		@Override
		public void netWorkError(Context context, String methodName) {
			// Shown by the handler after a network failure; the input text is kept, so the user
			// can tap send again.
			Toast.makeText(IdeaBackActivity.this, "网络异常，请重试！", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void getDataError(Context context, String methodName) {
			Toast.makeText(IdeaBackActivity.this, "数据异常，请重试！", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity call made in onCreate.
		MapApps.removeActivity(this);
	}
}
