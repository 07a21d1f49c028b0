/*
 * Builds and shows a bottom popup menu inside the hosting Activity, with a grid of entries whose
 * content depends on the showType passed to the constructor. initMenu must run first: it reads the
 * screen size, inflates the popup layout, creates the PopupWindow and fills listMap through
 * setNormalMode or setYesOrNoMode (or adds the map layout instead). openPopMenuWindow and
 * closePopMenuWindow then toggle that one shared PopupWindow, and both do nothing while it is
 * still null.
 */
package com.gs.custom_ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gs.adapter.MenuAdapter_;
import com.belratix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopMenu {
	public Context context;    //上下文
	
	public PopupWindow popupWindow_Menu=null; 
	public LinearLayout popupWindow_Menu_parent = null;
	public int mScreenWidth=0; 
	public int mScreenHeight=0; 
	
	public GridView gridView=null;
	
	public List<Map<String,Object>> listMap;
	
	/**
	 * The arrays below are read in parallel by index, so each image array must be at least as long
	 * as its matching name and id arrays.
	 */
	public int[] menuImgSource={//菜单图片
			R.drawable.menu_btn_cz,R.drawable.menu_btn_cz,R.drawable.menu_btn_cz
			};
	
	/**
	 * The zero image, empty name and zero id in the first and last slots act as blank cells on
	 * either side of the two real entries.
	 */
	public int[] menuImgSourceYn={//菜单图片
			0,R.drawable.menu_btn_cz,R.drawable.menu_btn_cz,0
			};
	
	public String[] menuImgName={//菜单名
			"首页","删除","退出"
	}; 
	
	public String[] menuImgNameYn={//菜单名
			"","确定","取消",""
	}; 
	
	public int[] menuIds={//菜单id
			R.id.radio_button0,R.id.radio_button1,R.id.radio_button2
	}; 
	
	public int[] menuIdsYn={
			0,1001,1003,0
	};
	public MenuAdapter_ menuAdapter;
	public String showType="Normal";		//Normal---正常方式(可删除) ;  yn --- 是否提示
	
	public PopMenu(Context context,String showType){
		this.context=context;
		this.showType=showType;
	}
	
	//初始化菜单
	public void initMenu(){
		// The context is cast to Activity here and below, so a plain Context fails at runtime.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth=dm.widthPixels;
		mScreenHeight=dm.heightPixels;
		
		popupWindow_Menu_parent = (LinearLayout)((Activity)context).getLayoutInflater().inflate(R.layout.test1,null,false);	
		// Tapping anywhere on the popup's own background closes the menu.
		popupWindow_Menu_parent
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow_Menu != null) {
							popupWindow_Menu.dismiss();
						}
					}
				});
		popupWindow_Menu_parent.getBackground().setAlpha(0);
		
		popupWindow_Menu=new PopupWindow(popupWindow_Menu_parent, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
		popupWindow_Menu.setFocusable(false);
		// A background drawable must be set for outside touches to dismiss the popup.
		popupWindow_Menu.setOutsideTouchable(true);
		popupWindow_Menu.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_Menu.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
			}
		});
		// The comparison is case-sensitive, and a showType matching none of the three branches
		// leaves gridView and menuAdapter unset.
		if(showType.equals("normal")){
			setNormalMode();
			menuAdapter=new MenuAdapter_(context, listMap);
			gridView.setAdapter(menuAdapter);
		}else if(showType.equals("yn")){
			setYesOrNoMode();
			menuAdapter=new MenuAdapter_(context, listMap);
			gridView.setAdapter(menuAdapter);
		}
		else if(showType.equals("map_menu")){
			gridView=(GridView) popupWindow_Menu_parent.findViewById(R.id.gridview1);
			gridView.setVisibility(View.GONE);
			LinearLayout map_menu_linLayout =(LinearLayout)((Activity)context).getLayoutInflater().inflate(R.layout.map_menue_item,null,false);
			popupWindow_Menu_parent.addView(map_menu_linLayout);
		}
	}
	
	//打开菜单
	public void openPopMenuWindow(){
		if(popupWindow_Menu!=null&&!popupWindow_Menu.isShowing()){
			// The y offset is measured from the screen centre, e.g. a 1920-pixel-high screen gives
			// an offset of 1770.
			popupWindow_Menu.showAtLocation(popupWindow_Menu_parent, Gravity.CENTER,
					0,mScreenHeight-150);
		}
	}
	
	//关闭菜单
	public boolean closePopMenuWindow(){
		// Returns true only when a visible menu was actually dismissed, so the caller can tell
		// whether the call had any effect.
		if(popupWindow_Menu!=null&&popupWindow_Menu.isShowing()){
			popupWindow_Menu.dismiss();
			return true;
		}
		return false;
	}
	
	public void setYesOrNoMode(){
		// Each row stores the image under "source", the label under "name" and the id under "id";
		// MenuAdapter_ is given this list.
		listMap=new ArrayList<Map<String, Object>>();
		for (int i = 0; i < menuImgSourceYn.length; i++) {
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("source",menuImgSourceYn[i]);
			map.put("name",menuImgNameYn[i]);
			map.put("id",menuIdsYn[i]);
			listMap.add(map);
		}
		gridView=(GridView) popupWindow_Menu_parent.findViewById(R.id.gridview2);
		gridView.setVisibility(View.VISIBLE);
	}
	
	public void setNormalMode(){
		listMap=new ArrayList<Map<String, Object>>();
		for (int i = 0; i < menuImgSource.length; i++) {
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("source",menuImgSource[i]);
			map.put("name",menuImgName[i]);
			map.put("id",menuIds[i]);
			listMap.add(map);
		}
		// With the three default entries, size is 3, so the second grid is used; the first grid is
		// used only for more than four entries.
		if(listMap.size()>4){
			gridView=(GridView) popupWindow_Menu_parent.findViewById(R.id.gridview1);
		}else{
			gridView=(GridView) popupWindow_Menu_parent.findViewById(R.id.gridview2);
		}
		gridView.setVisibility(View.VISIBLE);
	}
}
