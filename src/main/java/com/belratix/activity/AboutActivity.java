/*
 * Builds an about screen inside the shared main layout by inflating the about layout into the main
 * tab container and setting the top title. Taps on all four rows go to one click handler, which
 * either opens YongHuXY or dials through UtilTool.callTel. The activity registers itself with
 * MapApps on create and removes itself on destroy, so those two calls stay paired.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gs.util.UtilTool;

public class AboutActivity extends Activity implements View.OnClickListener{

	private RelativeLayout about_rel_yhxy,about_rel_kfdh,about_rel_yx,about_rel_cz;
	
	private TextView maintop_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because the framework
		// rejects window features once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		MapApps.addActivity(this);
		findView();
	}

	public void findView() {

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// The about layout is inflated without a parent and only becomes visible once it is added
		// to main_tab_container below.
		LinearLayout layoutView = (LinearLayout) layoutInflater.inflate(
				R.layout.about, null);

		LinearLayout main_tab_container = (LinearLayout) this
				.findViewById(R.id.main_tab_container);

		main_tab_container
				.setBackgroundColor(getResources().getColor(R.color.gouwuche_gray));
		main_tab_container.addView(layoutView);

		maintop_title = (TextView) this.findViewById(R.id.maintop_title);
		maintop_title.setVisibility(View.VISIBLE);
		maintop_title.setText("关于我们");
		// The rows are looked up in the inflated about view, while the title above comes from the
		// activity's main layout.
		about_rel_yhxy=(RelativeLayout)layoutView.findViewById(R.id.about_rel_yhxy);
		about_rel_kfdh=(RelativeLayout)layoutView.findViewById(R.id.about_rel_kfdh);
		about_rel_yx=(RelativeLayout)layoutView.findViewById(R.id.about_rel_yx);
		about_rel_cz=(RelativeLayout)layoutView.findViewById(R.id.about_rel_cz);
		
		about_rel_yhxy.setOnClickListener(this);
		about_rel_kfdh.setOnClickListener(this);
		about_rel_yx.setOnClickListener(this);
		about_rel_cz.setOnClickListener(this);

		
	}

	//点击事件
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.about_rel_yhxy://用户协议
			Intent intent =new Intent(AboutActivity.this,YongHuXY.class);
    		startActivity(intent);
			break;
		case R.id.about_rel_kfdh:
			UtilTool.callTel(AboutActivity.this,"01012345678", ",");
			break;
		case R.id.about_rel_yx://官方意向

			break;
		case R.id.about_rel_cz://传真
			UtilTool.callTel(AboutActivity.this,"01012345678", ",");
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}
}
