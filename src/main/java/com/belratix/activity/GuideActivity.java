/*
 * Shows a three-page swipeable intro, with each page built by GuideItemFragment from a page number
 * that starts at 1.
 */
package com.belratix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.gs.view.GuideItemFragment;

/**
 * 首次启动的引导页：三页GuideItemFragment，最后一页点击进入主页
 */
public class GuideActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_activity);
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		// FragmentPagerAdapter calls getItem only when a page's fragment does not exist yet;
		// positions 0 to 2 map to pages 1 to 3.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// 页码从1开始
				return GuideItemFragment.getFragment(position + 1);
			}

			@Override
			public int getCount() {
				// This fixed count sets how many positions getItem is asked for, and so the page
				// numbers 1 to 3.
				return 3;
			}
		});
	}
}
