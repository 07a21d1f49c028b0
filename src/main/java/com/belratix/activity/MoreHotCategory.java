/*
 * Shows a two-pane category picker: the left list holds the top-level names from the VisitSQL
 * category data, and the right list holds the subcategory names of the chosen group. onCreate
 * takes a VisitSQL, a LIST of layer maps and a FLAG from the launching intent. It then fills the
 * right pane with the "酒" or "美食" group, depending on the saved "project" preference. Tapping a
 * left row moves the highlight and swaps the right adapter. Tapping a right row resolves the name
 * to an OP_ID and its LIST entry, then either sets result 123 and finishes (FLAG "datalist" or
 * "myself") or starts DataListPage.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gs.adapter.TextAdapter5;
import com.gs.util.VisitSQL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MoreHotCategory extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		View.OnTouchListener {

	private VisitSQL visitSQL;
	/**
	 * Maps each top-level name to its subcategory names, each with the Integer later sent as
	 * xl_idStr. Both levels are LinkedHashMaps, so rows keep the order in which VisitSQL filled
	 * them.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, Integer>> categoryData;
	/**
	 * Set only when a left-pane row is clicked, so it holds the inner map of the last group picked
	 * there.
	 */
	private LinkedHashMap<String, Integer> detailData;
	private ListView lvMenu, lvDetail;
	private LvMenuAdapter lma;
	/**
	 * Replaced on every left-pane click, and onItemClick reads detail names from it. It must stay
	 * the adapter that lvDetail currently shows, or a position would map to the wrong name.
	 */
	private TextAdapter5 textAdapter5;
	private Intent intent;
	private String project;
	/**
	 * 标识从哪里过来
	 */
	private String flagStr = "";

	/**
	 * Each map is matched on its "OP_ID" and read for ENAME, layerCode, IFMANIPULATION, BRIEF and
	 * SHAPEFILE_FORMAT.
	 */
	private List<Map<String, Object>> list;
	private LinearLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_hot_category);
		MapApps.addActivity(this);

		intent = getIntent();
		// The intent must carry VISIT_DATA, because its category data is read right away at the
		// next steps.
		visitSQL = (VisitSQL) intent.getSerializableExtra("VISIT_DATA");
		list = (List<Map<String, Object>>) intent.getSerializableExtra("LIST");
		flagStr = intent.getStringExtra("FLAG");
		categoryData = visitSQL.getCategoryData();

		lvMenu = (ListView) findViewById(R.id.lv_category);
		lvDetail = (ListView) findViewById(R.id.lv_categoryDetail);
		back = (LinearLayout) findViewById(R.id.category_back);
		back.setOnTouchListener(this);

		// Menu rows are the top-level keys in map order, and LvMenuAdapter starts with row 0
		// highlighted.
		lma = new LvMenuAdapter(this, VisitSQL.changeSetToList(categoryData.keySet()));
		lvMenu.setAdapter(lma);
		lvMenu.setOnItemClickListener(this);

		// Mode 0 is private mode, and project falls back to "" when the key is missing.
		SharedPreferences spPreferences = getSharedPreferences("IP_Info", 0);
		project = spPreferences.getString("project", "");

		// The chosen group key ("酒" or "美食") must exist in categoryData, since get() is followed
		// straight away by keySet().
		if (project.equals("APP_JIU")) {
			textAdapter5 = new TextAdapter5(this, VisitSQL.changeSetToList(categoryData
					.get("酒").keySet()),flagStr);
		} else {
			textAdapter5 = new TextAdapter5(this, VisitSQL.changeSetToList(categoryData
					.get("美食").keySet()),flagStr);
		}

		lvDetail.setAdapter(textAdapter5);
		// Both lists share this listener, and onItemClick tells them apart by view id.
		lvDetail.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		switch (listView.getId()) {
		case R.id.lv_category:
			// The position is stored before notifyDataSetChanged so that the redraw paints the new
			// highlight.
			lma.setSelectPosition(position);
			lma.notifyDataSetChanged();

			// The menu item is the group name string, used as the key into the outer map.
			detailData = categoryData.get(lma.getItem(position));
			textAdapter5 = new TextAdapter5(this, VisitSQL.changeSetToList(detailData
					.keySet()),flagStr);
			lvDetail.setAdapter(textAdapter5);
			break;
		case R.id.lv_categoryDetail:
			Map<String, Object> xlMap = null;
			String xlLb = (String) textAdapter5.getItem(position);
			// This is null when the subcategory name has no entry in the OP_ID map.
			String op_id = (String) visitSQL.getCategoryOP_IDMap().get(xlLb);
			String ename = "";
			String layerCode = "";
			// The loop stops at the first entry whose OP_ID equals op_id and takes its ENAME and
			// layerCode, which must then be non-null for toString. Each non-matching entry before
			// that resets xlMap to a placeholder {OP_ID: 1}. So with no match, xlMap ends as that
			// placeholder and ename and layerCode stay "". With an empty list, xlMap stays null.
			for (Map<String, Object> map : list) {
				if (op_id != null && op_id.equals(map.get("OP_ID"))) {
					xlMap = map;
					ename = map.get("ENAME").toString();
					layerCode = map.get("layerCode").toString();
					break;
				} else {
					xlMap = new HashMap<String, Object>();
					xlMap.put("OP_ID", 1);
				}
			}
			// Works back from the subcategory name to its group name, the group id and the
			// subcategory id. The Integer unboxing requires every name to be present. All values
			// go out as strings: a null op_id becomes "null".
			if (flagStr != null && flagStr.equals("datalist")) {
				String dl_nameStr = (String) visitSQL.getDetailMenuMap().get(xlLb);// 大类名称
				int dl_idStr = (Integer) visitSQL.getCategoryMenuMap().get(dl_nameStr);// 大类id

				int xl_idStr = visitSQL.getCategoryData().get(dl_nameStr)
						.get(xlLb);// 小类id;
				Intent intent2 = new Intent(this, DataListPage.class);
				intent2.putExtra("xl_idStr", xl_idStr + "");
				intent2.putExtra("xl_nameStr", xlLb + "");
				intent2.putExtra("dl_idStr", dl_idStr + "");
				intent2.putExtra("dl_nameStr", dl_nameStr + "");
				intent2.putExtra("op_id_lb", op_id + "");
				intent2.putExtra("tablename", ename + "");
				intent2.putExtra("layerCode", layerCode + "");
				intent2.putExtra("Flag_Search", "true");
				intent.setAction("finish");
				// The intent names DataListPage but is not started here; it is only handed back as
				// the result with code 123.
				setResult(123, intent2);
				finish();
				break;
			}else if(flagStr != null && flagStr.equals("myself")){
				String dl_nameStr = (String) visitSQL.getDetailMenuMap().get(xlLb);// 大类名称
				int dl_idStr = (Integer) visitSQL.getCategoryMenuMap().get(dl_nameStr);// 大类id

				int xl_idStr = visitSQL.getCategoryData().get(dl_nameStr)
						.get(xlLb);// 小类id;
				Intent intent2 = new Intent(this, MySelfActivity.class);
				intent2.putExtra("xl_idStr", xl_idStr + "");
				intent2.putExtra("xl_nameStr", xlLb + "");
				intent2.putExtra("dl_idStr", dl_idStr + "");
				intent2.putExtra("dl_nameStr", dl_nameStr + "");
				intent2.putExtra("op_id_lb", op_id + "");
				intent2.putExtra("tablename", ename + "");
				intent2.putExtra("layerCode", layerCode + "");
				setResult(123, intent2);
				finish();
				break;
			}
			else {
				// For any other flag, DataListPage opens directly with the matched LIST fields.
				// With the placeholder this sends OP_ID "1" and null for the string extras.
				// VisitSQL is passed on.
				Intent intent1 = new Intent();
				intent1.setClass(this, DataListPage.class);
				intent1.putExtra("OP_ID", xlMap.get("OP_ID") + "");
				intent1.putExtra("tableName", (String) xlMap.get("ENAME"));
				intent1.putExtra("layerCode", (String) xlMap.get("layerCode"));
				intent1.putExtra("IFMANIPULATION",
						(String) xlMap.get("IFMANIPULATION"));
				intent1.putExtra("TOP_TITLE", (String) xlMap.get("BRIEF"));
				intent1.putExtra("BSTYPE_NAME", (String) xlMap.get("BRIEF"));
				intent1.putExtra("SHAPEFILE_FORMAT",
						(String) xlMap.get("SHAPEFILE_FORMAT"));
				intent1.putExtra("NAME", xlLb);
				intent1.putExtra("VISIT_DATA", visitSQL);
				intent1.putExtra("CATEGORY", "category");
				intent1.putExtra("Flag_Search", "true");
				intent1.setAction("finish");
				startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.category_back:
			Rect r = new Rect();
			// getLocalVisibleRect gives the rect in the view's own coordinates, like event X and
			// Y. contains therefore tests whether the finger is still over the back button.
			v.getLocalVisibleRect(r);
			if (r.contains((int) event.getX(), (int) event.getY())) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					back.findViewById(R.id.btn_fanhui).setBackgroundResource(
							R.drawable.zc_fanhui);
				} else {
					back.findViewById(R.id.btn_fanhui).setBackgroundResource(
							R.drawable.zc_fanhui_selected);
				}
			} else {
				// When the finger leaves, the normal image is restored and the method returns
				// early, so a release outside the button never finishes.
				back.findViewById(R.id.btn_fanhui).setBackgroundResource(
						R.drawable.zc_fanhui);
				return true;
			}
			// Finishes only on a release inside the button. Returning true for every event keeps
			// the gesture coming to this listener after ACTION_DOWN.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				finish();
			}
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Left-pane adapter holding the group names and the index of the highlighted row (0 at start).
	 */
	class LvMenuAdapter extends BaseAdapter {
		private ArrayList<String> al;
		private LayoutInflater inflater;
		private int selectedPosition = 0;

		public LvMenuAdapter(Context context, ArrayList<String> al) {
			this.al = al;
			this.inflater = LayoutInflater.from(context);
		}

		public void setSelectPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectPosition() {
			return selectedPosition;
		}

		@Override
		public int getCount() {
			return al.size();
		}

		@Override
		public Object getItem(int position) {
			return al.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated and its children are looked up only when no recycled view is
			// given. They are cached in the tag for reuse.
			if (convertView == null) {
				ViewHolder viewHolder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.category_menu_item, null);
				viewHolder.tv = ((TextView) convertView
						.findViewById(R.id.category_item));
				viewHolder.iv = ((ImageView) convertView
						.findViewById(R.id.iv_categoryItem));
				convertView.setTag(viewHolder);
			}

			ViewHolder viewHolder = (ViewHolder) convertView.getTag();

			viewHolder.tv.setText(al.get(position));
			// Names are compared after trim(). Unknown names get the launcher icon. For "酒" the
			// image is cleared, so the row shows no icon.
			if (al.get(position).trim().equals("全部分类")) {
				viewHolder.iv.setImageResource(R.drawable.all_category);
			} else if (al.get(position).trim().equals("美食")) {
				viewHolder.iv.setImageResource(R.drawable.food);
			} else if (al.get(position).trim().equals("购物")) {
				viewHolder.iv.setImageResource(R.drawable.shopping);
			} else if (al.get(position).trim().equals("休闲娱乐")) {
				viewHolder.iv.setImageResource(R.drawable.amusement);
			} else if (al.get(position).trim().equals("运动健身")) {
				viewHolder.iv.setImageResource(R.drawable.sports);
			} else if (al.get(position).trim().equals("丽人")) {
				viewHolder.iv.setImageResource(R.drawable.belle);
			} else if (al.get(position).trim().equals("结婚")) {
				viewHolder.iv.setImageResource(R.drawable.marry);
			} else if (al.get(position).trim().equals("酒店")) {
				viewHolder.iv.setImageResource(R.drawable.hotel);
			} else if (al.get(position).trim().equals("爱车")) {
				viewHolder.iv.setImageResource(R.drawable.car);
			} else if (al.get(position).trim().equals("亲子")) {
				viewHolder.iv.setImageResource(R.drawable.child);
			} else if (al.get(position).trim().equals("生活服务")) {
				viewHolder.iv.setImageResource(R.drawable.life_service);
			} else if (!al.get(position).trim().equals("酒")) {
				viewHolder.iv.setImageResource(R.drawable.ic_launcher);
			} else {
				viewHolder.iv.setImageDrawable(null);
			}

			// Both branches set a background because rows are recycled, and a reused row could
			// otherwise keep the previous highlight.
			if (selectedPosition == position) {
				convertView.setBackgroundResource(R.color.wifi_white);
			} else {
				convertView
						.setBackgroundResource(R.drawable.search_menu_clicked_background);
			}

			return convertView;
		}
	}

	class ViewHolder {
		TextView tv;
		ImageView iv;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		MapApps.removeActivity(this);
	}
}
