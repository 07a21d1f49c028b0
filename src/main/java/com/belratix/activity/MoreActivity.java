/*
 * Shows the "more" menu screen: it inflates the "more" layout into the shared main container and
 * routes each row's click to another screen, a share popup or an update check. Back behaviour
 * depends on the intent action "moreActivity". With that action, the top back button stays visible
 * and the back key finishes the screen. Without it, onResume hides the button and the first back
 * press is reported as unhandled. Analytics page tracking through MobclickAgent runs in onResume
 * and onPause only when the network check passes.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.UpdateVersion.UpdateMain;
import com.gs.util.GetNetWork;
import com.gs.util.ShareUtils;
import com.gs.util.UtilTool;
import com.umeng.analytics.MobclickAgent;

public class MoreActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	private RelativeLayout more_lin_sz;// 设置
	private RelativeLayout about_app;
	private RelativeLayout more_lin_yq;// 邀请好友
	private RelativeLayout more_lin_gx;// 检测更新
	private RelativeLayout more_lin_gy;// 关于
	private RelativeLayout more_lin_xgmm;
	private RelativeLayout more_idea_back;
	private LinearLayout top_lay;
	private LinearLayout maintop_button_fh;
	/**
	 * Static, so it is shared by every instance. This class only clears it, so within this class a
	 * later tap on the update row does nothing once one check has started.
	 */
	public static boolean isShow = true;
	private UpdateMain updataMain;
	private TextView maintop_title;
	private RelativeLayout more_sao_sao;
	private String user_id="";
	private String dept_id="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main);

		MapApps.addActivity(this);
		user_id=UtilTool.getUserStr(this, "USER_ID");
		dept_id=UtilTool.getUserStr(this, "DEPT_ID");

		maintop_button_fh = (LinearLayout) findViewById(R.id.maintop_button_fh);
		// The back button's touch listener is registered here and made visible. onResume hides it
		// again unless the action is "moreActivity".
		maintop_button_fh.setOnTouchListener(this);
		maintop_button_fh.setVisibility(View.VISIBLE);

		findView();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the "moreActivity" action, back finishes the screen and consumes the key.
			// Otherwise, a first press (repeat count 0) returns false without calling super, and
			// repeated presses go to super.
			if (this.getIntent().getAction() != null
					&& "moreActivity".equals(this.getIntent().getAction())) {
				finish();
				return true;
			} else if (event.getRepeatCount() == 0)
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void findView() {
		LinearLayout tab_child = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.more, null);
		LinearLayout tabhost = (LinearLayout) findViewById(R.id.main_tab_container);
		tabhost.setBackgroundColor(this.getResources().getColor(R.color.gouwuche_gray));
		tabhost.addView(tab_child);
		maintop_title = (TextView) findViewById(R.id.maintop_title);
		maintop_title.setVisibility(View.VISIBLE);
		maintop_title.setText("更  多");

		top_lay = (LinearLayout) tab_child.findViewById(R.id.top_lay);
		more_lin_sz = (RelativeLayout) tab_child
				.findViewById(R.id.more_lin_sz);
		more_lin_yq = (RelativeLayout) tab_child
				.findViewById(R.id.more_lin_yq);
		more_lin_gx = (RelativeLayout) tab_child
				.findViewById(R.id.more_lin_gx);
		more_lin_gy = (RelativeLayout) tab_child
				.findViewById(R.id.more_lin_gy);
		// These three rows are looked up through the activity's whole view tree rather than
		// tab_child, which still finds them after the child layout is added.
		more_idea_back = (RelativeLayout) findViewById(R.id.idea_back);
		more_lin_xgmm = (RelativeLayout) tab_child
				.findViewById(R.id.more_lin_xgmm);
		about_app = (RelativeLayout) findViewById(R.id.about_app);
		more_sao_sao = (RelativeLayout) findViewById(R.id.more_sao_sao);
		more_sao_sao.setOnClickListener(this);
		about_app.setOnClickListener(this);
		more_lin_xgmm.setOnClickListener(this);
		more_lin_sz.setOnClickListener(this);
		more_lin_yq.setOnClickListener(this);
		more_lin_gx.setOnClickListener(this);
		more_lin_gy.setOnClickListener(this);
		more_idea_back.setOnClickListener(this);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.maintop_button_fh:
			this.finish();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_lin_sz:
			Intent intent = new Intent(this, Install.class);
			startActivity(intent);
			break;
		case R.id.more_lin_yq:
			// The share popup is anchored on top_lay and shares the app name with
			// MapApps.share_path.
			if (GetNetWork.getDecideNetwork(this)) {
				ShareUtils.initSharePopupWindow(top_lay, this, getResources()
						.getString(R.string.app_name), MapApps.share_path, "");
			} else {
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(MoreActivity.this, "请确认网络连接正常！", 0).show();
			}
			break;
		case R.id.more_lin_xgmm:
			Intent h = new Intent(MoreActivity.this,
					UpdateUserPwdActivity.class);
			startActivity(h);
			break;
		case R.id.more_lin_gx:
			// The flag is cleared before Update1 runs, so a quick second tap cannot start another
			// check.
			if (isShow) {
				isShow = false;
				updataMain = new UpdateMain();
				updataMain.Update1(MoreActivity.this);
			}
			break;
		case R.id.idea_back:
			Intent it = new Intent(this, IdeaBackActivity.class);
			startActivity(it);
			break;
		case R.id.more_lin_gy:
			Intent i = new Intent(this, AboutActivity.class);
			startActivity(i);
			break;
		case R.id.about_app:
			Intent its = new Intent(this, AboutAppActivity.class);
			startActivity(its);
			break;
		case R.id.more_sao_sao:
			Intent s = new Intent(this, SaoYiSao.class);
			startActivity(s);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The empty branch keeps the back button visible as set in onCreate.
		if (this.getIntent().getAction() != null
				&& "moreActivity".equals(this.getIntent().getAction())) {
		} else {
			maintop_button_fh.setVisibility(View.GONE);
		}
		if (GetNetWork.getDecideNetwork(this)) {
			MobclickAgent.onPageStart("更多页面");
			MobclickAgent.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same network guard as onResume.
		if (GetNetWork.getDecideNetwork(this)) {
			MobclickAgent.onPageEnd("更多页面");
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(MoreActivity.this);
	}
}
