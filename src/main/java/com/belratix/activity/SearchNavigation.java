/*
 * Builds a navigation screen with two three-column tables, one of area names taken from the site
 * data keys and one of hot categories, each followed by one extra entry. onCreate loads a VisitSQL
 * for the stored shiId, reads the "LIST" extra of maps, and fills both tables through
 * initTableView. Every cell is tagged with its full label, and onClick branches on that tag. A
 * fixed marker string shows a toast, the two extra entries open MoreHotStore or MoreHotCategory,
 * and any other label looks up its OP_ID and opens DataListPage with fields from the matching map.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.util.UtilTool;
import com.gs.util.VisitSQL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索导航功能实现
 *
 */
public class SearchNavigation extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	private TableLayout storeTableLayout,categoryTableLayout;            // 商区和分类热点表格
	private VisitSQL visitSQL;                      // 数据访问层实现类
	/**
	 * These hold the labels shown in each table, extra entry included. onClick checks
	 * categoryTableData to tell a category from an area name.
	 */
	private ArrayList<String> categoryTableData,siteTableData;
	private LinearLayout back;
	private HashMap<String,String> detailMenuMap;               // 存储业态和二级分类之间的对应关系
	private LinkedHashMap<String, LinkedHashMap<String, Integer>> categoryData;   // 二级分类下铺的signs数据
	private LinkedHashMap<String, LinkedHashMap<String, Integer>> siteData;         // 商区下铺的数据
	private Intent intent;
	private List<Map<String,Object>> list;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		setContentView(R.layout.search_navigation);
		MapApps.addActivity(this);
		intent = getIntent();
		// A new instance starts with visitSQL null, so both loads run on every creation, and only
		// the area load takes the shiId stored through UtilTool.
		if(visitSQL==null){
			String shiId = UtilTool.getString(SearchNavigation.this, "shiId");
			visitSQL = new VisitSQL();                   // 实例化数据层
			visitSQL.initCategoryData(SearchNavigation.this);            //二级分类数据全部加载
			visitSQL.initStoreData(shiId, SearchNavigation.this);             // 商区数据全部加载
		}
		// When the extra is missing this is null, and onClick then returns before opening
		// DataListPage.
		list = (List<Map<String, Object>>) intent.getSerializableExtra("LIST");
		detailMenuMap = (HashMap<String, String>) visitSQL.getDetailMenuMap();
		categoryData = visitSQL.getCategoryData();
		siteData = visitSQL.getSiteData();
		back =(LinearLayout) findViewById(R.id.searchNavigationBack);
		back.setOnTouchListener(this);                                 //返回
		
		storeTableLayout = (TableLayout) findViewById(R.id.allStoreTable);
		categoryTableLayout = (TableLayout) findViewById(R.id.allCategoryTable);
		
		// 所有列自动填充空白部分
		storeTableLayout.setShrinkAllColumns(true);
		storeTableLayout.setStretchAllColumns(true);
		// 所有列自动填充空白部分
		categoryTableLayout.setShrinkAllColumns(true);
		categoryTableLayout.setStretchAllColumns(true);
		
		initStoreTableData();
		initCategoryTableData();
	}
	
	/**
	 * 初始化所有分类页面热点数据
	 */
	public void initCategoryTableData() {
		categoryTableData = visitSQL.getHotCategoryList();          // 获取所有分类页面热点数据
		// The extra entry is appended last, so it fills the final cell, and onClick matches it by
		// exact text to open MoreHotCategory.
		categoryTableData.add("\u66f4\u591a\u5206\u7c7b...");
		initTableView(categoryTableLayout, categoryTableData);
	}
	
	/**
	 * 初始化商区数据
	 */
	public void initStoreTableData() {
		siteTableData = VisitSQL.changeSetToList(siteData.keySet());                      //取当前定位城市商圈
		siteTableData.add("\u66f4\u591a\u5546\u533a...");
		initTableView(storeTableLayout, siteTableData);
	}
	
	/**
	 * 初始化表格视图
	 * @param tableLayout
	 * @param dataList
	 */
	public void initTableView(TableLayout tableLayout,ArrayList<String> dataList){
		// 初始化布局
		TableLayout.LayoutParams tlp = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT);
		
		// Full rows of three come first. A remainder of one or two gets a final row whose last
		// cell spans the empty columns. With 8 labels, row is 2: indices 0 to 5 fill two rows,
		// index 6 takes one column and index 7 spans two. With 7 labels, index 6 spans all three.
		int row = dataList.size() / 3;
		
		if (dataList.size() % 3 == 0) {
			for (int x = 0; x < row; x++) {
				// 设置表格行的布局(TableRow)
				TableRow tableRow = new TableRow(this);
				tableRow.setLayoutParams(tlp);
				for (int y = 0; y < 3; y++) {
					// 设置textView的布局
					TextView tv = new TextView(this);
					String reDianName = dataList.get(x * 3 + y);
					// The tag keeps the full label before shortening, and onClick reads the tag,
					// not the text. A label longer than five characters shows its first six plus
					// "...", so a seven-character label loses one character, while a six-character
					// label is shown whole with "..." added.
					tv.setTag(reDianName);
					if (reDianName.length() > 5) {
						reDianName = reDianName.substring(0, 6) + "...";
					}
					tv.setText(reDianName);
					tv.setGravity(Gravity.CENTER_VERTICAL                         // 设置Vertical居中
							| Gravity.CENTER_HORIZONTAL);                         // 设置Horizontal居中
					tv.setBackgroundResource(R.drawable.table_text_selector);                // 设置背景色
					tv.setOnClickListener(SearchNavigation.this);
					// 添加view到tableRow
					tableRow.addView(tv);
				}
				// 添加view到tableLayout
				tableLayout.addView(tableRow);
			}
		}else {
			TableRow.LayoutParams trlp = new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			for (int x = 0; x < row; x++) {
				// 设置表格行的布局(TableRow)
				TableRow tableRow = new TableRow(this);
				tableRow.setLayoutParams(tlp);
				for (int y = 0; y < 3; y++) {
					// 设置textView的布局
					TextView tv = new TextView(this);
					String reDianName = dataList.get(x * 3 + y);
					tv.setTag(reDianName);
					if (reDianName.length() > 5) {
						reDianName = reDianName.substring(0, 6) + "...";
					}
					tv.setText(reDianName);
					tv.setGravity(Gravity.CENTER_VERTICAL                        // 设置Vertical居中
							| Gravity.CENTER_HORIZONTAL);                        // 设置Horizontal居中
					tv.setBackgroundResource(R.drawable.table_text_selector);                // 设置背景色
					tv.setOnClickListener(SearchNavigation.this);
					// 添加view到tableRow
					tableRow.addView(tv);
				}
				// 添加view到tableLayout
				tableLayout.addView(tableRow);
			}

			if (dataList.size() % 3 == 1) {
				trlp.span = 3; // 跨越3列
				TableRow tableRow = new TableRow(SearchNavigation.this);

				TextView tv = new TextView(SearchNavigation.this);
				// The single leftover is the last label, so it is the appended extra entry, and it
				// is shown without shortening.
				String reDianName = dataList.get(dataList.size() - 1);
				tv.setTag(reDianName);
				tv.setText(reDianName);
				tv.setGravity(Gravity.CENTER_VERTICAL               // 设置Vertical居中
						| Gravity.CENTER_HORIZONTAL);               // 设置Horizontal居中
				tv.setBackgroundResource(R.drawable.table_text_selector);
				tv.setOnClickListener(SearchNavigation.this);
				// 添加view到tableRow
				tableRow.addView(tv, trlp);
				// 添加view到tableLayout
				tableLayout.addView(tableRow);
			} else if (dataList.size() % 3 == 2) {
				// trlp is passed only for the second cell, so the first leftover takes one column
				// with default params and the last label spans the other two.
				trlp.span = 2; // 跨越2列
				TableRow tableRow = new TableRow(SearchNavigation.this);

				TextView tv = new TextView(SearchNavigation.this);
				String reDianName = dataList.get(dataList.size() - 2);
				tv.setTag(reDianName);
				if (reDianName.length() > 5) {
					reDianName = reDianName.substring(0, 6) + "...";
				}
				tv.setText(reDianName);
				tv.setGravity(Gravity.CENTER_VERTICAL                      // 设置Vertical居中
						| Gravity.CENTER_HORIZONTAL);                     // 设置Horizontal居中
				tv.setBackgroundResource(R.drawable.table_text_selector);
				tv.setOnClickListener(SearchNavigation.this);
				// 添加view到tableRow
				tableRow.addView(tv);

				TextView tv1 = new TextView(SearchNavigation.this);
				tv1.setText(dataList.get(dataList.size() - 1));
				tv1.setTag(dataList.get(dataList.size() - 1));
				tv1.setGravity(Gravity.CENTER_VERTICAL                    // 设置Vertical居中
						| Gravity.CENTER_HORIZONTAL);                    // 设置Horizontal居中
				tv1.setBackgroundResource(R.drawable.table_text_selector);
				tv1.setOnClickListener(SearchNavigation.this);
				// 添加view到tableRow
				tableRow.addView(tv1, trlp);
				// 添加view到tableLayout
				tableLayout.addView(tableRow);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// An untagged view goes to the id switch, and the method then returns without starting
		// anything.
		String name = (String)v.getTag();
		if(name==null){
			switch (v.getId()) {
			case R.id.searchNavigationBack:
				finish();
				break;
			}
			return ;
		}
		// This check runs before the exact-match branches and uses contains, so any label
		// containing the marker string only shows the toast.
		if(name.contains("\u76ee\u524d\u6ca1\u6709\u70ed\u70b9")){
			Toast.makeText(SearchNavigation.this, "\u76ee\u524d\u6ca1\u6709\u70ed\u70b9", Toast.LENGTH_SHORT).show();
		}else if(name.equals("\u66f4\u591a\u5546\u533a...")){
			intent = new Intent();
			intent.setClass(SearchNavigation.this, MoreHotStore.class);
			// These branches assign the intent field, replacing the launching intent read in
			// onCreate.
			intent.putExtra("VISIT_DATA", visitSQL);                           // 把VisitSQL类存入intent
			intent.putExtra("LIST", (Serializable)list);                      //把所有楼信息存入intent
			startActivity(intent);
		}else if(name.equals("\u66f4\u591a\u5206\u7c7b...")){
			intent = new Intent();
			intent.setClass(SearchNavigation.this, MoreHotCategory.class);
			intent.putExtra("VISIT_DATA", visitSQL);                           // 把VisitSQL类存入intent
			intent.putExtra("LIST", (Serializable)list);                      //把所有楼信息存入intent
			startActivity(intent);
		}else{
			Intent intent = new Intent();
			intent.setClass(SearchNavigation.this, DataListPage.class);
			// A name missing from the OP_ID map gives null, which no map's OP_ID equals, so the
			// fallback in the loop below applies.
			String op_id = (String) visitSQL.getCategoryOP_IDMap().get(name);            //获取OP_ID
			// The chosen flag is stored before the list checks, so it is set even when no screen
			// opens.
			UtilTool.storeString(SearchNavigation.this, "isChoosen", "true");         // 保存参数
			Map<String,Object> intentDataMap = null;
			if(list==null){
				return;
			}
			if(list.size()==0)
				return;
			// The first map whose OP_ID equals op_id is used. Each non-matching map replaces
			// intentDataMap with a fresh map holding only OP_ID 1. When nothing matches, OP_ID is
			// sent as "1" and tableName and layerCode are null.
			for (Map<String, Object> map : list) {
				if(map.get("OP_ID").equals(op_id)){
					intentDataMap = map;
					break;
				}
				intentDataMap=new HashMap<String,Object>();
				intentDataMap.put("OP_ID", 1);
			}
			intent.putExtra("OP_ID", "" + intentDataMap.get("OP_ID"));
			intent.putExtra("tableName", (String)intentDataMap.get("ENAME"));
			intent.putExtra("layerCode", (String)intentDataMap.get("layerCode"));
			intent.putExtra("VISIT_DATA", visitSQL);                           // 存入VisitSQL
			intent.putExtra("NAME", name);                               // 存入name
			intent.putExtra("Flag_Search", "true");
			intent.putExtra("ISTRUE", "true");
			// Any name not among the category labels, such as an area from the site table, is sent
			// as "site".
			intent.putExtra("CATEGORY", categoryTableData.contains(name) ? "category" : "site");
			intent.setAction("finish");
			startActivity(intent);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The back area has a touch listener, so the first touch event on it, usually the press,
		// finishes the activity. Returning true consumes every event.
		switch (v.getId()) {
		case R.id.searchNavigationBack:
			finish();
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
