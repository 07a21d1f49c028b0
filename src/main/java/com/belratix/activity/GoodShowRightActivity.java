/*
 * Shows a full-width side menu window listing the CaiLieBean items passed in the lists extra.
 * Choosing a row returns its cailei ID as caidan_id and its position as pos with RESULT_OK, then
 * closes; the back button or a slide on the MyRightView closes without a result, so the caller
 * receives RESULT_CANCELED. onCreate sizes the window first and finds the views before initData
 * fills the list view.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gs.DataBean.CaiLieBean;
import com.gs.adapter.GodsShowRightAdapter;
import com.gs.view.MyRightView;
import com.gs.view.MyRightView.MySlideListener;

import java.util.List;

//二级菜单列表
public class GoodShowRightActivity extends Activity {

	private ListView menu;
	private GodsShowRightAdapter menuAdapter;
	private List<CaiLieBean> beans;
	private Button back;
	private MyRightView silde;
	private RelativeLayout menu_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_menu);
		setDialog();// 设置对话框位置
		initUI();// 布局相关
		initData();// 填充数据
		setOnClick();

	}

	/**
	 * 点击事件
	 */
	private void setOnClick() {
		// back is looked up again here; initUI already assigned the same view.
		back = (Button) findViewById(R.id.menuback);
		//返回选择大类
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 填充数据
	 */
	private void initData() {
		// Unchecked cast: the caller must put a serializable List of CaiLieBean under lists.
		beans = (List<CaiLieBean>) getIntent().getSerializableExtra("lists");
		menuAdapter = new GodsShowRightAdapter(beans, this);

		menu.setAdapter(menuAdapter);
		menu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 返回所选菜单的ID与位置
				Intent intent = new Intent();
				// The row position indexes beans directly, so the adapter must show beans in list
				// order.
				intent.putExtra("caidan_id", beans.get(arg2).getCailei_ID());
				intent.putExtra("pos", arg2);
				GoodShowRightActivity.this.setResult(RESULT_OK, intent);
				GoodShowRightActivity.this.finish();
			}
		});

	}

	/**
	 * 布局相关
	 */
	private void initUI() {
		menu = (ListView) findViewById(R.id.main_menu);
		back = (Button) findViewById(R.id.menuback);
		menu_rl = (RelativeLayout) findViewById(R.id.menu_rl);
		// Alpha 0 makes the layout's background fully transparent; a layout without a background
		// would throw here.
		menu_rl.getBackground().setAlpha(0);// 0~255透明度值
		silde = (MyRightView) findViewById(R.id.silde);
		// Any slide reported by MyRightView closes the menu, whatever its slide_x.
		silde.setMySlide(new MySlideListener() {
			@Override
			public void slide(float slide_x) {
				GoodShowRightActivity.this.finish();
			}
		});

	}

	/**
	 * 设置对话框位置与大小
	 */
	private void setDialog() {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕的1.0
		// The window spans the screen width and is 50 px shorter than the screen, with no dimming
		// behind it.
		p.height = d.getHeight() - 50;
		p.dimAmount = 0.0f;
		getWindow().setAttributes(p); // 设置生效
	}
}
