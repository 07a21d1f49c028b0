/*
 * Shows a search screen whose list starts with up to five recently picked entries read from the
 * "histr" preferences, and switches to filtered matches as the user types. Each edit rereads the
 * "view" extra from the launching intent, appends its items from index 11 on to SourceDateList,
 * and filterData matches the text against that list. Tapping a row records it through save, stores
 * its id and a chosen flag through UtilTool, and opens HomeTabLiang. The model list backs the
 * adapter and holds the history entries, and the clear button wipes the preferences file and
 * empties that list.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gs.adapter.SearchAdapter;
import com.gs.model.SortModel;
import com.gs.task.WebServicesMap;
import com.gs.util.CharacterParser;
import com.gs.util.ClearEditText;
import com.gs.util.UtilTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchActivity extends Activity{
	private TextView btn;
	private ClearEditText auto;
	private List<SortModel> dateList;
	private ListView listView;
	private CharacterParser characterParser;
	private SearchAdapter listadapter;
	private int page = 0;
	private SharedPreferences sp;
	private List<SortModel> model = new ArrayList<SortModel>();
	private WebServicesMap servicesParameters;
	
	/**
	 * Search pool for filterData, filled only in afterTextChanged, so it stays empty until the
	 * first edit.
	 */
	private List<SortModel> SourceDateList = new ArrayList<SortModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题栏
		setContentView(R.layout.search);
		MapApps.addActivity(this);
		
		initViews();
	}

	private void initViews() {
		characterParser = CharacterParser.getInstance();
		auto = (ClearEditText) findViewById(R.id.auto);
		listView = (ListView) findViewById(R.id.country);
		btn = (TextView) findViewById(R.id.btn);
		
		auto.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable str) {
				// The extra is reread and appended on every edit. A list of 11 items adds nothing,
				// and a list of 15 adds its items at indices 11 to 14.
				dateList = (List<SortModel>) getIntent().getSerializableExtra("view");
				if(dateList.size()>=11){
					for(int i = 11;i<dateList.size();i++){   //从11个数据以后开始存放到集合的后面（搜索匹配的时候用）
						SourceDateList.add(dateList.get(i));
					}
				}
				if (str!=null) {
					filterData(str.toString());
					// After the first edit the clear button is hidden, and no code in this class
					// shows it again.
					btn.setVisibility(View.GONE);
				}
			}
		});
		listadapter = new SearchAdapter(this, model); 
		listView.setAdapter(listadapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, 
					long arg3) {
				listadapter.getItem(position);
				Intent intent = new Intent();
				SortModel sort = listadapter.getItem(position);
				// History is written before the ids are stored and the next screen opens, so the
				// picked entry is the newest record the next time this screen is created.
				save(sort);
				String shiId = sort.getId();
				UtilTool.storeString(SearchActivity.this, "oldShiId", shiId);
				UtilTool.storeString(SearchActivity.this, "isChoosen", "true");
				intent.setClass(SearchActivity.this, HomeTabLiang.class);
				startActivity(intent);
			}
		});
		// History is one string of "name,id#" records in save order. An empty store splits into a
		// single blank piece, which the check below drops, leaving the list empty.
		sp = getSharedPreferences("histr", Activity.MODE_PRIVATE);
		String save_history = sp.getString("history", "");
		String[] newArrays = save_history.split("#");
		if (save_history!=null) {
			ArrayList<String> list = new ArrayList();
			for(int i = 0; i < newArrays.length; i++)
			{
				// Blank pieces and pieces containing either of two fixed marker strings are
				// skipped and never shown.
				if(!"".equals(newArrays[i].trim())&&!newArrays[i].contains("\u65e0\u6cd5\u83b7\u53d6\u5f53\u524d\u6240\u5728\u57ce\u5e02")&&!newArrays[i].contains("\u6b63\u5728\u5b9a\u4f4d\u57ce\u5e02")){
					list.add(newArrays[i]);
				}
			}
			ArrayList ne = select(list);//去重复排序
			model.clear();
			if(ne.size()<=5){
				for (int j =0;j<ne.size() ; j++) {    //不超过5条时全部显示
					addSort(ne, j);
				}
			}else if(ne.size()>5){
				// ne is newest first, so this takes its head. For example, records a,b,c,d,e,f,a
				// give ne a,f,e,d,c,b, and the list shows a,f,e,d,c.
				for (int j =0;j<5 ; j++) {     //超过5条时只显示最近5条
					addSort(ne, j);
				}
			}
				listadapter.updateListView(model);
		}
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("histr", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Clearing the whole "histr" file removes every record, and the model is emptied
				// too so the visible list matches.
				editor.clear().commit();
				if (listadapter!=null) {
					model.clear();
					listadapter.updateListView(model);
				}
			}
		});
	}

	/**
	 * The record must contain a comma. Text before it is the name and text after it is the id, so
	 * "A,12" gives name A and id 12, while a record without a comma throws
	 * ArrayIndexOutOfBoundsException at index 1.
	 */
	private void addSort(ArrayList<String> ne, int j) {
		SortModel sort = new SortModel();
		String id = ne.get(j).split(",")[1];
		String name = ne.get(j).split(",")[0];
		sort.setName(name);
		sort.setId(id);
		if (!model.contains(sort)) {  //如果集合内包含重复的 就不添加
			model.add(sort);
		}
	}
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	public void filterData(String filterStr){
		List<SortModel> filterDateList = new ArrayList<SortModel>();        // 用来存放模糊查找完的模糊集合
		
		// Empty text hands the history list itself to the adapter instead of searching.
		if("".equals(filterStr)){
			filterDateList=model;
		}else{
			filterDateList.clear();
			for(SortModel sortModel : SourceDateList){

				// The name and filterStr are both lower-cased. filterStr can match as
				// a substring of the name or as a prefix of the getSelling form.
				String name = sortModel.getName().toLowerCase();
				
				if(name.indexOf(filterStr.toLowerCase()) != -1 || 
						CharacterParser.getSelling(name).startsWith(filterStr.toLowerCase())){
					// Results keep SourceDateList order, and an entry equal to one already
					// collected is skipped.
					if (!filterDateList.contains(sortModel)) {  //如果listView记录集内包含重复的 就不添加
						filterDateList.add(sortModel);
					}
				}
			}
		}
		if (listadapter!=null) {
			listView.setVisibility(View.VISIBLE);
			listadapter.updateListView(filterDateList);
		}
	}

	/**
	 * 记录条目到SharePreference
	 * @param sort
	 */
	public  void save(SortModel sort) {
		// Each pick appends "name,id#" to the end of the stored string, so picking A with id 12
		// twice stores "A,12#A,12#", and select later keeps only one copy.
		sp = getSharedPreferences("histr", Activity.MODE_PRIVATE);
		//条目名字
		String name = sort.getName();
		String id = sort.getId();
		StringBuilder sb = new StringBuilder();
		sb.append(name).append(",").append(id);
		//取出已保存的历史记录
		String save_str = sp.getString("history", "");
		save_str.split("#");
		StringBuilder string = new StringBuilder(save_str);
		string.append(sb.toString()+"#");
		sp.edit().putString("history", string.toString()).commit();
	}
/**
 * 先逆向排序，再去重
 */
	private static ArrayList select(ArrayList list){  
	     ArrayList list_ = new ArrayList();  
	    for(int i = list.size()-1;i >= 0;i--){  
	        list_.add(list.get(i));  
	    }  
	    ArrayList re = new ArrayList();  
	    Iterator it = list_.iterator();  
	    while(it.hasNext()){  
	        Object obj = it.next();  
	        // contains compares the record strings, so the first copy in the reversed list, the
	        // newest one, survives and older copies are dropped.
	        if(!re.contains(obj)){  
	            re.add((String) obj);  
	        }  
	    }  
	    return re;  
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}
}
