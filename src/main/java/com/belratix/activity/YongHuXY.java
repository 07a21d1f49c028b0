/*
 * Shows the user agreement screen by placing the activity_yhxy layout inside the shared main
 * layout's tab container, setting the title text, and closing when the back area is released.
 */
package com.belratix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**用户协议界面
 */
public class YongHuXY extends Activity implements View.OnTouchListener {
	private TextView maintop_titleTextView;// 标题
	private View maintop_button_fh;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// Registered with MapApps here and removed in onDestroy, so the two calls stay paired.
		MapApps.addActivity(this);
		findView();
	}

	private void findView() {


		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout shouYeLinearLayout=(LinearLayout) inflater.inflate(R.layout.activity_yhxy, null);

		LinearLayout ll=(LinearLayout) findViewById(R.id.main_tab_container);
		ll.addView(shouYeLinearLayout);

		maintop_titleTextView = (TextView) findViewById(R.id.maintop_title);
		maintop_titleTextView.setText("用户协议");
		maintop_titleTextView.setVisibility(View.VISIBLE);
		maintop_button_fh = (LinearLayout) findViewById(R.id.maintop_button_fh);
		maintop_button_fh.setVisibility(View.VISIBLE);
		maintop_button_fh.setOnTouchListener(this);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every touch so ACTION_DOWN is consumed and the later ACTION_UP reaches
		// this listener; finishing only on ACTION_UP closes once per tap.
		switch (v.getId()) {
			case R.id.maintop_button_fh:
				if (event.getAction() == MotionEvent.ACTION_UP) {
					this.finish();
				}
				break;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}

}
