/*
 * Bottom-aligned popup menu for the QR-code screen: one option opens the colour screen and passes
 * on the "bitmap" extra, another returns result code 1234 to the caller, and any click closes the
 * popup.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 二维码页面的弹出菜单：换颜色(PopColorActivity)、保存二维码(返回1234)、取消
 */
public class Pop_erweima extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_erweima);
		getWindow().setGravity(Gravity.BOTTOM);
		findViewById(R.id.pop_ewm_color).setOnClickListener(this);
		findViewById(R.id.pop_ewm_save).setOnClickListener(this);
		findViewById(R.id.pop_ewm_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_ewm_color:
			// 颜色页会重新打开二维码页，头像地址一并传过去
			Intent intent = new Intent(this, PopColorActivity.class);
			intent.putExtra("bitmap", getIntent().getStringExtra("bitmap"));
			startActivity(intent);
			break;
		case R.id.pop_ewm_save:
			// 1234：二维码页保存图片
			setResult(1234);
			break;
		}
		// Runs after every click, so cancel simply closes and leaves the default cancelled result.
		finish();
	}
}
