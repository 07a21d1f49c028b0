/*
 * Shows a full-size image browser that the user swipes left and right. onCreate reads the URL list
 * and the start index from the launching intent's extras, hands the list to ViewPagerAdapterLiang
 * and jumps to the tapped image. MapApps tracks the activity from create to destroy.
 */
package com.belratix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.gs.adapter.ViewPagerAdapterLiang;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：左右滑动查看MoreImage传来的大图，从点击的那一张开始
 */
public class ViewPagerActivity extends Activity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewpager_activity);
		MapApps.addActivity(this);
		Bundle bundle = getIntent().getExtras();
		// listBigImgUrl的第一个元素是大图地址集合
		ArrayList list = bundle.getParcelableArrayList("listBigImgUrl");
		// The extra's first element is itself the URL list; a missing or empty extra becomes an
		// empty list.
		List<String> urls = list != null && list.size() > 0 ? (List<String>) list.get(0) : new ArrayList<String>();
		if (urls.size() == 0) {
			// With no URLs the pager never gets an adapter, so the screen stays blank.
			return;
		}
		ViewPager pager = (ViewPager) findViewById(R.id.vp_big_image);
		pager.setAdapter(new ViewPagerAdapterLiang(this, urls));
		// The index arrives as a string; for example "2" opens the third image.
		pager.setCurrentItem(Integer.parseInt(bundle.getString("position")));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}
}
