/*
 * Shows a color picker as a bottom-docked, near full-width window with seven buttons. Each button
 * maps to a numeric "color" extra for ErWeiMaActivity. A tap starts ErWeiMaActivity with that
 * color and the "bitmap" string copied from this activity's own intent, asks MapApps to close an
 * already open ErWeiMaActivity, and finishes. onCreate must run initUI before setonclick, because
 * the listeners are attached to the bound fields.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

public class PopColorActivity extends Activity implements OnClickListener {
	
	private Button btn_black;
	private Button btn_red;
	private Button btn_yellow;
	private Button btn_green;
	private Button btn_blue;
	private Button btn_orange;
	private Button btn_pupur;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pop_color);
		setDialog();
		initUI();
		setonclick();
	}
	
	// 设置dialog
	private void setDialog() {

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = this.getWindow()
				.getAttributes();
		// The width is the display width minus 10 px, for example 1080 becomes 1070; the height
		// keeps the layout value.
		p.width = (int) (d.getWidth()-10);
		this.getWindow().setAttributes(p);
		this.getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * 为每个按钮添加监听
	 */
	private void setonclick() {
		// Relies on initUI having filled the fields; otherwise these calls would hit null.
		btn_black.setOnClickListener(this);
		btn_red.setOnClickListener(this);
		btn_yellow.setOnClickListener(this);
		btn_orange.setOnClickListener(this);
		btn_green.setOnClickListener(this);
		btn_blue.setOnClickListener(this);
		btn_pupur.setOnClickListener(this);
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		btn_black = (Button) findViewById(R.id.btn_black);
		btn_red = (Button) findViewById(R.id.btn_red);
		btn_yellow = (Button) findViewById(R.id.btn_yellow);
		btn_green = (Button) findViewById(R.id.btn_green);
		btn_blue = (Button) findViewById(R.id.btn_blue);
		btn_orange = (Button) findViewById(R.id.btn_orange);
		btn_pupur = (Button) findViewById(R.id.btn_puper);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent(PopColorActivity.this,ErWeiMaActivity.class);
		// The codes do not follow field order: black 0, orange 1, red 2, yellow 3, green 4, blue
		// 5, purple 6. An unmatched id adds no "color" extra.
		switch (id) {
		case R.id.btn_black:
			intent.putExtra("color", 0);
			break;
			
		case R.id.btn_red:
			intent.putExtra("color", 2);
			break;
			
		case R.id.btn_orange:
			intent.putExtra("color", 1);
			break;
			
		case R.id.btn_yellow:
			intent.putExtra("color", 3);
			break;
			
		case R.id.btn_green:
			intent.putExtra("color", 4);
			break;
			
		case R.id.btn_blue:
			intent.putExtra("color", 5);
			break;
			
		case R.id.btn_puper:
			intent.putExtra("color", 6);
			
			break;

		default:
			break;
		}
		// The "bitmap" string is only passed through and is never read here. The new activity is
		// started before MapApps is asked to close the open one.
		intent.putExtra("bitmap", this.getIntent().getStringExtra("bitmap"));
		startActivity(intent);
		// 关闭已打开的ErWeiMaActivity
		MapApps.closeOneActivity(ErWeiMaActivity.class.getName().toString());
		finish();
	}

}
