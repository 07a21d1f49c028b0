/*
 * Shows a grid of thumbnail images and, on a tap, opens a full-size image pager at that position.
 * onCreate reads the small and big URL lists from the launching intent's extras, where both arrive
 * nested as the first and second elements of one list stored under "listSmallImgUrl". The grid
 * adapter gets the small list, and the click handler forwards the big list, wrapped in a
 * one-element list, under "listBigImgUrl". The activity registers with MapApps on create and
 * removes itself on destroy.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gs.adapter.MoreImagesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描 述: 查看更多图片
 * 
 */
public class MoreImage extends Activity {
	private GridView gridview;
	private Intent intent;
	private Bundle bundle;
	/**
	 * Both lists start empty, so the adapter and the pager get an empty list when the extras hold
	 * fewer than one or two entries.
	 */
	private List<String> listSmallImgUrl = new ArrayList<String>();
	private List<String> listBigImgUrl = new ArrayList<String>();
	private String FID, OP_ID;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moreimage);
		MapApps.addActivity(this);
		intent = getIntent();
		bundle = intent.getExtras();
		FID = bundle.getString("FID");
		OP_ID = bundle.getString("OP_ID");
		ArrayList list = bundle
				.getParcelableArrayList("listSmallImgUrl");
		if (list != null && list.size() >= 1) {
			listSmallImgUrl = (List<String>) list.get(0);
		}
		// A one-element list fills only the thumbnails and leaves the big-image list empty.
		if (list != null && list.size() >= 2) {
			listBigImgUrl = (List<String>) list.get(1);
		}

		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new MoreImagesAdapter(this, listSmallImgUrl));
		gridview.setHorizontalSpacing(5);
		gridview.setVerticalSpacing(5);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The cast requires each grid cell to be a LinearLayout. A tap while its first
				// child is a visible ProgressBar only shows a toast.
				LinearLayout ll = (LinearLayout) v;
				View child = ll.getChildAt(0);
				if (child instanceof ProgressBar
						&& child.getVisibility() == View.VISIBLE) {
					Toast.makeText(MoreImage.this, "当前图片未加载完毕",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(MoreImage.this,
							ViewPagerActivity.class);

					// The position is sent as a string twice, once as a direct extra and once
					// inside the bundle.
					intent.putExtra("position", position + "");

					// This replaces the field that held the incoming extras.
					bundle = new Bundle();
					ArrayList list = new ArrayList();
					list.add(listBigImgUrl);
					bundle.putParcelableArrayList("listBigImgUrl", list);
					bundle.putString("position", position + "");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}
}
