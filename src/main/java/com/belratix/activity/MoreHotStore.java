/*
 * Browses stores by business district. The left list is "全部商区" followed by the district names from
 * the VisitSQL site data. The right list shows either every store name grouped by letter, with a
 * SideBar to jump between letters, or the hotspot names of one district. VisitSQL and LIST come
 * from the intent, and VisitSQL is built locally when absent. Tapping a store name or a hotspot
 * looks up its OP_ID, picks the matching LIST entry and starts DataListPage with CATEGORY "site".
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.TextAdapter4;
import com.gs.adapter.TextAdapter5;
import com.gs.util.SideBar;
import com.gs.util.UtilTool;
import com.gs.util.VisitSQL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MoreHotStore extends Activity implements View.OnClickListener,
		SideBar.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener, View.OnTouchListener{
	/**
	 * Scratch field reassigned for each name TextView built in ContentAdapter.getView.
	 */
	private TextView contentTextView;
	private SideBar sb;
	private LinearLayout linear;
	private LinearLayout btnBack,btnSearch;
	private ListView lv1,lv2;
	private TextAdapter4 textAdapter;
	private TextAdapter5 xianReDianAdapter;
	/**
	 * Maps a letter to store names. ContentAdapter reads key number p as the character p+65, so
	 * the keys are expected to run on from 'A' with no gaps.
	 */
	private HashMap<Character,ArrayList<String>> hm;
	/**
	 * Maps a district to its hotspot names; only the key sets are read here.
	 */
	private LinkedHashMap<String,LinkedHashMap<String,Integer>> siteData;
	private ContentAdapter contentAdapter;
	private Intent intent;
	private List<Map<String, Object>> list;
	private VisitSQL visitSQL;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_hot_store);

		MapApps.addActivity(this);

		btnBack=(LinearLayout)findViewById(R.id.moreHotStoreBack);
		btnSearch=(LinearLayout)findViewById(R.id.moreHotStoreSearch);
		btnBack.setOnTouchListener(this);
		// onClick treats any view with a String tag as a store name. An untagged view falls to the
		// id switch, where only moreHotStoreBack acts.
		btnSearch.setOnClickListener(this);
		
		linear = (LinearLayout)findViewById(R.id.sidebar);
		// The SideBar is built in code and placed in the sidebar container. Letter touches call
		// onTouchingLetterChanged.
		sb = new SideBar(this,"MoreHotStore");
		linear.addView(sb);
		sb.setOnTouchingLetterChangedListener(this);	
		
		lv1=(ListView)findViewById(R.id.xianContentList);
		lv2=(ListView)findViewById(R.id.contentList);
		
		intent=getIntent();
		
		visitSQL = (VisitSQL) intent.getSerializableExtra("VISIT_DATA");
		list = (List<Map<String, Object>>) intent.getSerializableExtra("LIST");
		// A missing LIST becomes empty. The lookups then never match and the placeholder whose
		// OP_ID is 1 is used.
		if(list == null){
			list = new ArrayList<Map<String,Object>>();
		}
		if(visitSQL == null){
			// Fallback when no VisitSQL was passed: load category data, then store data for the
			// "shiId" value kept by UtilTool.
			visitSQL = new VisitSQL();
			visitSQL.initCategoryData(this);
			String shiId = UtilTool.getString(this, "shiId");
			visitSQL.initStoreData(shiId,this);
		}
		siteData = visitSQL.getSiteData();
		hm = visitSQL.getHm();
		
		contentAdapter=new ContentAdapter(hm);
		ArrayList<String> xianNameList=new ArrayList<String>();

		// Index 0 is the "全部商区" row, which picks the letter view. District names follow in map
		// order.
		xianNameList.add("全部商区");
		xianNameList.addAll(VisitSQL.changeSetToList(siteData.keySet()));

		textAdapter=new TextAdapter4(this,xianNameList,0);
		
		lv1.setAdapter(textAdapter);
		lv1.setOnItemClickListener(this);
		// lv2 gets no item listener here. In the letter view, clicks reach onClick through the
		// row's inner TextViews instead.
		lv2.setAdapter(contentAdapter);
	}

	@Override
	public void onClick(View v) {
		String name=(String)v.getTag();
		if(name!=null){
			intent=new Intent();
			intent.setClass(this, DataListPage.class);
			intent.putExtra("VISIT_DATA", visitSQL);
			// The scan starts from the placeholder {OP_ID: 1}, so an empty list still sends OP_ID
			// "1". Each scanned entry needs a non-null OP_ID. For example, with entries "7" and
			// "12" and op_id "12", the first pass resets the placeholder and the second pass
			// matches.
			String op_id = (String) visitSQL.getCategoryOP_IDMap().get(name);
			Map<String, Object> xlMap = new HashMap<String, Object>();
			xlMap.put("OP_ID", 1);
			for (Map<String, Object> map : list) {
				if(map.get("OP_ID").equals(op_id)){
					xlMap = map;
					break;
				}else{
					xlMap = new HashMap<String, Object>();
					xlMap.put("OP_ID", 1);
				}
			}
			intent.putExtra("OP_ID", xlMap.get("OP_ID")+"");
			intent.putExtra("tableName", (String)xlMap.get("ENAME"));
			intent.putExtra("layerCode", (String)xlMap.get("layerCode"));
			intent.putExtra("IFMANIPULATION",(String)xlMap.get("IFMANIPULATION"));
			intent.putExtra("TOP_TITLE", (String)xlMap.get("BRIEF"));
			intent.putExtra("BSTYPE_NAME",
					(String)xlMap.get("BRIEF"));
			intent.putExtra("SHAPEFILE_FORMAT",
					(String)xlMap.get("SHAPEFILE_FORMAT"));
			intent.putExtra("NAME", name);
			intent.putExtra("CATEGORY", "site");
			intent.setAction("finish");
			startActivity(intent);
		}else{
			 switch (v.getId()) {
			case R.id.moreHotStoreBack:
				finish();
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onTouchingLetterChanged(String s) {
		// Only the first character counts. For example, "C" (67) becomes section 67, which
		// getPositionForSection maps to row 2.
		lv2.setSelection(contentAdapter.getPositionForSection(s.charAt(0)));
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		switch (listView.getId()) {
		case R.id.xianContentList:
			textAdapter.setSelectPosition(position);
			textAdapter.notifyDataSetChanged();
			String seletedXianName=(String)textAdapter.getItem(position);
			
			// Restores the letter adapter and shows the sidebar. The tag records the selected
			// district name.
			if(seletedXianName.equals("全部商区")){
				lv2.setAdapter(contentAdapter);
				lv2.setTag(seletedXianName);
				sb.setVisibility(View.VISIBLE);
			}else{
				sb.setVisibility(View.INVISIBLE);
				// The sidebar is hidden because hotspot rows are not grouped by letter. The item
				// listener is attached only here.
				xianReDianAdapter=new TextAdapter5(this,VisitSQL.changeSetToList(siteData.get(seletedXianName).keySet()),null);
				lv2.setAdapter(xianReDianAdapter);
				lv2.setTag(seletedXianName);
				lv2.setOnItemClickListener(this);
			}
			
			break;
		case R.id.contentList:
			// Reacts only while lv2 shows the hotspot adapter; letter rows are handled by onClick.
			if(xianReDianAdapter!=null && listView.getAdapter()==xianReDianAdapter){
			String clickedItemName=(String)xianReDianAdapter.getItem(position);
			// A name containing "目前没有热点" is shown as a toast instead of opening a page.
			if(clickedItemName.contains("目前没有热点")){
				Toast.makeText(this, clickedItemName, Toast.LENGTH_SHORT).show();
			}else{
			intent=new Intent();
			intent.setClass(this, DataListPage.class);
			intent.putExtra("NAME", clickedItemName);
			intent.putExtra("VISIT_DATA", visitSQL);
			intent.putExtra("CATEGORY", "site");
			
			String op_id = (String) visitSQL.getCategoryOP_IDMap().get(clickedItemName);
			Map<String, Object> xlMap = new HashMap<String, Object>();
			xlMap.put("OP_ID", 1);
			for (Map<String, Object> map : list) {
				if(map.get("OP_ID").equals(op_id)){
					xlMap = map;
					break;
				}else{
					xlMap = new HashMap<String, Object>();
					xlMap.put("OP_ID", 1);
				}
			}
			intent.putExtra("OP_ID", xlMap.get("OP_ID")+"");
			intent.putExtra("tableName", (String)xlMap.get("ENAME"));
			intent.putExtra("layerCode", (String)xlMap.get("layerCode"));
			intent.putExtra("IFMANIPULATION",(String)xlMap.get("IFMANIPULATION"));
			intent.putExtra("TOP_TITLE", (String)xlMap.get("BRIEF"));
			intent.putExtra("BSTYPE_NAME",
					(String)xlMap.get("BRIEF"));
			intent.putExtra("SHAPEFILE_FORMAT",
					(String)xlMap.get("SHAPEFILE_FORMAT"));
			
			intent.setAction("finish");
			startActivity(intent);
			}
			}
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.moreHotStoreBack:
			// There is no bounds check here, so a release anywhere in the gesture finishes.
			// Returning true consumes every event.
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
	 * Builds one row per letter key: a vertical LinearLayout with a letter header and one
	 * clickable TextView per name. Position p stands for the letter (char)(p+65), so 0 is 'A' and
	 * 25 is 'Z'.
	 */
	class ContentAdapter extends BaseAdapter implements SectionIndexer{
		private LinearLayout linearLayout;
		private HashMap<Character,ArrayList<String>> hm1;
		public ContentAdapter(
				HashMap<Character, ArrayList<String>> hm) {
			super();
			hm1=hm;
		}

		@Override
		public int getCount() {
			return hm1.keySet().size();
		}

		@Override
		public Object getItem(int position) {
			return hm1.get((char)(position+65));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			char letter=(char)(position+65);
			TextView letterText=new TextView(MoreHotStore.this);
			letterText.setPadding(10, 0, 0, 0);
			letterText.setText(""+(char)(position+65));
			letterText.setBackgroundResource(R.color.letterBackground);
			letterText.setClickable(false);
			
			// A recycled row is emptied and refilled, so it never keeps the names of its previous
			// letter. Fresh TextViews are made on every call.
			if(convertView==null){
				linearLayout=new LinearLayout(MoreHotStore.this);
				convertView=linearLayout;
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				
				linearLayout.addView(letterText);
				// hm1 must hold a list for every letter below the count, or this loop gets null.
				for (String s : hm1.get(letter)) {
					contentTextView=new TextView(MoreHotStore.this);
					contentTextView.setPadding(10, 5, 0, 5);
					contentTextView.setTextColor(Color.BLACK);
					contentTextView.setText(s);
					contentTextView.setTag(s);
					contentTextView.setBackgroundResource(R.drawable.search_clicked_background);
					// The tag holds the name, which onClick reads back.
					contentTextView.setOnClickListener(MoreHotStore.this);
					linearLayout.addView(contentTextView);
				}
				
			}else{
				linearLayout=(LinearLayout)convertView;
				linearLayout.removeAllViews();
				linearLayout.addView(letterText);
				for (String s : hm1.get(letter)) {
					contentTextView=new TextView(MoreHotStore.this);
					contentTextView.setPadding(10, 5, 0, 5);
					contentTextView.setTextColor(Color.BLACK);
					contentTextView.setText(s);
					contentTextView.setTag(s);
					contentTextView.setBackgroundResource(R.drawable.search_clicked_background);
					contentTextView.setOnClickListener(MoreHotStore.this);
					linearLayout.addView(contentTextView);
				}
			}
			return convertView;
		}

		@Override
		public int getPositionForSection(int section) {
			int i;
			// A linear search equal to section-65 inside [0, getCount()). For example, 'D' (68)
			// gives 3, while '#' (35) or a letter past the count gives -1.
			for(i=0;i<getCount();i++){
				if(section==i+65){
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			// The inverse of getPositionForSection: row 2 gives 67 ('C').
			return position+65;
		}

		@Override
		public Object[] getSections() {
			return null;
		}
		
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		MapApps.removeActivity(this);
	}
}
