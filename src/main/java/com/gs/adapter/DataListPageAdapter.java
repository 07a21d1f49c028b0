/*
 * Binds a list of record maps to the rows of a ListView, turning each record's numbered FNAME
 * entries into grouped, styled text rows with a map button and a thumbnail. getView inflates or
 * reuses a row through ViewHolder and clears rows left from an earlier bind. It then parses,
 * groups and sorts the FNAME fields and adds one horizontal layout per group. Clicks on the row
 * buttons go to the context, which must implement View.OnClickListener, and each button carries
 * the row position as its tag. The map button stores the record's coordinates through
 * UtilTool.storeString before it launches MapActivity with the record attached.
 */
package com.gs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gs.task.WebServicesHandler;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.StrUtils;
import com.gs.util.UtilTool;
import com.belratix.activity.MapActivity;
import com.belratix.activity.MapApps;
import com.belratix.activity.R;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

public  class DataListPageAdapter extends BaseAdapter{

	/**
	 * Last row View bound for each position, keyed by the position as a decimal string; getItem
	 * reads from it, so a position never bound yields null. Because rows are recycled, one View
	 * can be stored under several positions.
	 */
	private Map<String, View> itemMap = new HashMap<String, View>(); 
	Set<View> selectedSet = new HashSet<View>();
	private ListView listView = null;
	/**
	 * Backing data, one map per row, read by keys such as FNAME, FNAME0 and up, PICNAME, FID,
	 * X_POINT, Y_POINT, distance and isYHQ. It is the caller's list, and setList appends to it in
	 * place.
	 */
	public List<Map<String, Object>> listItems;	
	private LayoutInflater inflater;	
	public Context context;
	public int ind= 0;
	public static Bitmap bit = null;
	private RequestQueue requestQueue;
	private	WebServicesHandler wsh;
	/**
	 * Screen width in pixels, taken in the constructor; getView uses it to choose a width of 250
	 * or 200 pixels for the multi-line field.
	 */
	int width1 ;
	/**
	 * OP_ID is passed to MapActivity as a string extra when the map button is clicked.
	 */
	private int OP_ID,s;
	private String tableName ;
	private int width, height;
	private float density;
	LocationClientOption option;
	     
	private LocationClient mLocationClient = null; // 定位主类
	
	 public DataListPageAdapter() {
	 }
	 
	 public String lookUp="false";
	public String longitude ;
	public String latitude;
	public EditText e1;
	public EditText e2;
	public String latitud;
	public String longitud;
	TelephonyManager Tel;
	public int pathid;
	public int pathids;
	private String n_roleid =  "",dept_id="",user_id="";
	
	
	/**
	 * Keeps the caller's list by reference, reads the role, department and user strings through
	 * UtilTool.getUserStr, and records the default display width.
	 */
	public DataListPageAdapter(Context context, List<Map<String, Object> > list,
			int OP_ID,
			ListView listView,
			String tableName,
			WebServicesHandler wsh,
			int width, int height
			) {
		super();
		this.context = context; 
		this.inflater = LayoutInflater.from(context);
		this.listItems = list;
		this.OP_ID = OP_ID;
		this.tableName = tableName;
		this.listView = listView;
		this.wsh =wsh;		
		this.width = width;
		this.height = height;		
		 
		n_roleid = UtilTool.getUserStr(context, "N_ROLEID");
		dept_id = UtilTool.getUserStr(context, "DEPT_ID");
		user_id = UtilTool.getUserStr(context, "USER_ID");
		WindowManager wm =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		width1 = wm.getDefaultDisplay().getWidth();
	}
	 
	    /**
	     * Appends the new records to the current list and returns that same list. The adapter does
	     * not call notifyDataSetChanged here, so the caller must. listItems must be non-null here,
	     * while getCount treats null as zero rows.
	     */
	    public List<Map<String, Object>> setList(List<Map<String, Object>> list){ 
	        listItems.addAll(list);
	        return  listItems;  
	    }
 
	public int getCount() { 
		return listItems != null ? listItems.size() : 0;
	}
	
	/**
	 * Returns the View recorded in itemMap for the position, not the record map.
	 */
	public View getItem(int position) {
		return itemMap.get(position + "");
	}
	
	public long getItemId(int position) { 
	   return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {	
		 final  ViewHolder holder;
		// First use of a row: the layout is inflated and the holder is wired once, and the
		// listeners set here stay attached when the row is recycled.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.searchlayitem, null);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.serchlayitem_rl);
			holder.searchlayll=(LinearLayout) convertView.findViewById(R.id.serchlayitem_ll);//区域布局
			holder.searchlayoutitem_ll=(TextView) convertView.findViewById(R.id.searchlayoutitem_ll);//区域布局
			
			
			holder.iv = (ImageView) convertView.findViewById(R.id.si_image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.si_name);
			holder.functionArea = (LinearLayout) convertView.findViewById(R.id.functionArea);
			holder.functionArea_button_map = (LinearLayout) convertView.findViewById(R.id.functionArea_button_map);
			holder.functionArea_button_map.setVisibility(View.VISIBLE);
			holder.updateBtn = (LinearLayout) convertView.findViewById(R.id.updateBtn);
			
			holder.my_shopproduct = (LinearLayout) convertView.findViewById(R.id.my_shopproduct);
			holder.xia_order = (LinearLayout) convertView.findViewById(R.id.xia_order);

			holder.xia_order.setVisibility(View.GONE);
			
				// The cast requires the hosting context to implement View.OnClickListener;
				// otherwise inflating the first row throws ClassCastException.
				holder.updateBtn.setOnClickListener((View.OnClickListener) context);
				holder.updateBtn.setVisibility(View.GONE);
			holder.my_shopproduct.setOnClickListener((View.OnClickListener) context);
			holder.xia_order.setOnClickListener((View.OnClickListener) context);
			holder.ll1 = (LinearLayout) convertView.findViewById(R.id.si_ll1);
			holder.ll2 = (LinearLayout) convertView.findViewById(R.id.si_ll2);
			
			
			
			// Recorded only when the row is inflated, so after recycling it can differ from the
			// position on screen; the tags set below carry the current position.
			holder.position = position;
			convertView.setTag(holder);
		} else { 
			holder = (ViewHolder) convertView.getTag();
		}
		// Re-tagged on every bind so that the context's click handler can tell which record a
		// button belongs to.
		holder.my_shopproduct.setTag(position);
		holder.xia_order.setTag(position);
		holder.updateBtn.setTag(position);
		
		
		String ifMyselfData = (String) listItems.get(position).get("ifMyselfData");
		// Every branch leaves the update button hidden.
		if(MapApps.dept_id_qx!=null && !"".equals(MapApps.dept_id_qx)){
			if(ifMyselfData!=null && ifMyselfData.equals("1")){
				holder.updateBtn.setVisibility(View.GONE);
			}else{
				holder.updateBtn.setVisibility(View.GONE);
			}
		}else{
			holder.updateBtn.setVisibility(View.GONE);
		}	
		// Removes the rows added by a previous bind and keeps the first and last children of ll2;
		// new group rows are inserted from index 1, between those two.
		holder.ll2.removeViews(1,holder.ll2.getChildCount() -2);
		
		final String ImgUrl = (String) listItems.get(position).get("PICNAME");
		// Records this View under the position and tags it with the record's FID under R.id.add01.
		itemMap.put(position + "", convertView);
		holder.iv.setTag(ImgUrl);
		holder.fid = (String) listItems.get(position).get("FID");
		convertView.setTag(R.id.add01, holder.fid);
		
		// A click stores Y_POINT as the latitude and X_POINT as the longitude and shows a progress
		// indicator. It then opens MapActivity with OP_ID, isForData=true and list_mapapp, a list
		// holding one list that holds this record's map.
		holder.functionArea_button_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {		
				UtilTool.storeString(context, "G_latitude_new", listItems.get(position).get("Y_POINT").toString());
				UtilTool.storeString(context, "G_longitude_new", listItems.get(position).get("X_POINT").toString());
				ProgressUtil.show(context, R.string.loading);
				Intent intentmap1 = new Intent(context,MapActivity.class);
				Bundle bundle = new Bundle();
				
				bundle.putString("OP_ID",OP_ID+"");
				bundle.putBoolean("isForData", true);
				ArrayList list_mapapp = new ArrayList();
				ArrayList array = new ArrayList();
					
				
				list_mapapp.add(listItems.get(position));//存放的键值对
				
				array.add(list_mapapp);
				
				bundle.putParcelableArrayList("list_mapapp", array);
				intentmap1.putExtras(bundle);
				context.startActivity(intentmap1);
				
			}
		});
	
		// An empty or literal "null" distance is replaced with a fixed placeholder label; the
		// distance is shown as the last text of the last group.
		String distance = (String)listItems.get(position).get("distance");
			holder.my_shopproduct.setVisibility(View.GONE);
			holder.xia_order.setVisibility(View.GONE);
		 if("".equals(distance)||"null".equals(distance)){
		 distance = "未知";
		 }

		// Only records with an FNAME get the grouped field rows; tv_name is filled but then
		// hidden.
		if(listItems.get(position).get("FNAME") !=null){
			holder.tv_name.setText(listItems.get(position).get("FNAME") + "");
			
			holder.tv_name.setVisibility(View.GONE);
			// With i=-1 the loop reads key FNAME, then FNAME0, FNAME1 and so on up to the first
			// missing key, so a gap in the numbering ends the scan.
			int i=-1;
			int max=0;
			Map<Integer, String> map=new TreeMap<Integer, String>();//分组
			Map<Integer, String[]> map1=new TreeMap<Integer, String[]>();//分组
			List<String> noneList=new ArrayList<String>();
			while(listItems.get(position).get("FNAME" + (i==-1?"":i))!=null){
				String str=new StringBuilder().append(listItems.get(position).get("FNAME" + (i==-1?"":i))).toString();

				// Each numbered entry is '#'-separated: [0] label text, [1] order within its
				// group, [2] show-name flag, [3] side flag, [4] group number, [5] color hex, [6]
				// bold flag, [7] font size and [8] a type code. An entry whose group number is
				// present and is not "null", empty or 0 goes into map under that number. Entries
				// that share a number are joined by ';', and max tracks the largest number seen.
				if(i!=-1&&str.split("#").length>=5&&str.split("#")[4]!=null&&!"null".equals(str.split("#")[4])&&!"".equals(str.split("#")[4])&&!"0".equals(str.split("#")[4])){
					int key1=Integer.parseInt(str.split("#")[4]);
					if(max<key1){
						max=key1;
					}
					
					if (map.get(key1)==null){
						map.put(key1, str);
					}else{
						map.put(key1, map.get(key1)+";"+str);
					}
				}else if(i==-1){
					map.put(-1, str);
				}else{
					// Entries without a usable group number are kept aside and each gets its own
					// group.
					noneList.add(str);
				}
				
				i++;
			}
			// Each ungrouped entry gets a new group number after the largest, in scan order.
			// Example: with groups 2 and 3 in use, two ungrouped entries get groups 4 and 5.
			for(int j1=0;j1<noneList.size();j1++){
				max++;
				map.put(max, noneList.get(j1));
			}
			
			
			Iterator<Integer> iterator1=map.keySet().iterator();
			while(iterator1.hasNext()){
				Integer key=iterator1.next();
				// Exchange sort of the group's entries by field [1] ascending, parsed as int; a
				// group with one entry is never parsed.
				String[] aa=map.get(key).split(";");
				for (int j = 0; j < aa.length-1; j++) {
					for (int k = j+1; k < aa.length; k++) {
						if(Integer.parseInt(aa[j].split("#")[1])>Integer.parseInt(aa[k].split("#")[1])){
							String aaa=aa[j];
							aa[j]=aa[k];
							aa[k]=aaa;
						}
					}
				}
				
				map1.put(key, aa);
			}
			Iterator<Integer> iterator=map1.keySet().iterator();
			// Insert index in ll2; it starts at 1 so that the rows stay after the first child.
			int l=1;
			while(iterator.hasNext()){
				Integer key=iterator.next();
				// One row per group, in ascending group order: subLayout holds the left-side
				// fields and subLayout2 the right-aligned ones.
				LinearLayout subLayout = new LinearLayout(context);
				subLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				subLayout.setOrientation(LinearLayout.HORIZONTAL);
				subLayout.setGravity(Gravity.CENTER_VERTICAL);//居中
				
				LinearLayout subLayout2 = new LinearLayout(context);
				subLayout2.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				subLayout2.setOrientation(LinearLayout.HORIZONTAL);
				subLayout2.setGravity(Gravity.RIGHT);
				
				
				final String[] str=map1.get(key);
				// Shared by every TextView of the group: wrap content with a right margin of 10dp
				// in pixels, e.g. 20 pixels at density 2.0.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				float scale = context.getResources().getDisplayMetrics().density;
				params.setMargins(0, 0, (int) (10 * scale), 0);
				for(int j=0;j<str.length;j++){
					String fname=str[j].split("#")[0];
					String sfxs=str[j].split("#")[2];
					String iszxys=str[j].split("#")[3];
					String colorcode=str[j].split("#")[5];
					String boldcode=str[j].split("#")[6];
					String fontsize=str[j].split("#")[7];
					
					
					TextView textview=new TextView(context);
					
					textview.setEllipsize(TextUtils.TruncateAt.END);
					textview.setLayoutParams(params);
					textview.setTextColor(0xFF7C7C7C);
					// A field whose label contains that text gets three lines at a fixed width;
					// every other field is single line, capped at 10 ems and ellipsized at the
					// end.
					if(!fname.contains("商家地址")){	
						textview.setMaxEms(10);
						textview.setSingleLine(true);
					}else{
						textview.setLines(3);
					if(width1 > 560){
						textview.setWidth(250);
					}else{
						textview.setWidth(200);
						} 
					}
					// Prefixing FF makes the color fully opaque. BigInteger is needed because
					// values such as FFFF0000 exceed int range, and intValue keeps the low 32 bits
					// as the ARGB int; e.g. colorcode FF0000 gives opaque red.
					if(StrUtils.isNotNull(colorcode)&&!colorcode.equals("0")){
						textview.setTextColor(new BigInteger("FF"+colorcode, 16).intValue());
					}
					if("1".equals(boldcode)){
						textview.getPaint().setFakeBoldText(true);
					}
					if(fontsize!=null&&!"null".equals(fontsize)&&!"".equals(fontsize)){
						// setTextSize(float) takes scaled pixels.
						textview.setTextSize(Float.parseFloat(fontsize));
					}
					//是否显示字段名称
					if("1".equals(sfxs)){
						textview.setText(fname);
					}else if("0".equals(sfxs)){
						textview.setText(fname.substring(fname.indexOf(":")+1));
					}
					
					// Side flag 0 puts the field in the left row and 1 in the right group; any
					// other value drops the field.
					if("0".equals(iszxys)){
						// A type-2 field on a record whose isYHQ is "true" is wrapped with the
						// yhj_img image after it.
						if (str[j].split("#")[8].equals("2")) {
							if (listItems.get(position).get("isYHQ").equals("true")) {
								LinearLayout subLayout3 = new LinearLayout(context);
								subLayout3.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
								subLayout3.setOrientation(LinearLayout.HORIZONTAL);
								subLayout3.addView(textview);
								ImageView have_yhj = new ImageView(context);
								have_yhj.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
								have_yhj.setImageResource(R.drawable.yhj_img);
								subLayout3.addView(have_yhj);
								subLayout.addView(subLayout3);
							}else {
								subLayout.addView(textview);
							}
						}else {
							subLayout.addView(textview);
						}
					}else if("1".equals(iszxys)){
						subLayout2.addView(textview);
					}
				}
				
				// Empty rows are not added, so l advances only for rows that are actually
				// inserted.
				if(subLayout2.getChildCount()>0){
					subLayout.addView(subLayout2);
				}
				if(subLayout.getChildCount()>0){
					holder.ll2.addView(subLayout,l++);
				}
				// After the last group, the distance text is appended to that group's right-side
				// layout.
				if(!iterator.hasNext()){
					TextView textview=new TextView(context);						
					
					textview.setText(distance);
					textview.setTextColor(0xFF7C7C7C);
					textview.setLayoutParams(params);
					textview.setSingleLine(true);
					subLayout2.addView(textview);
					// subLayout2 is added only when it has no parent yet, since adding
					// a view that already has a parent throws.
					if(subLayout2.getParent()==null){
						subLayout.addView(subLayout2);
					}
				}
			}
		}

	
		// A null, empty or literal "null" PICNAME shows the nopic drawable as background instead
		// of loading an image.
		if (ImgUrl != null && !ImgUrl.equals("")&&!ImgUrl.equals("null")) {
			ImgUtil.img(ImgUrl, holder.iv);
		}else{
			holder.iv.setBackgroundResource(R.drawable.nopic);
		}
		
		holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
		  
	    return convertView;
	} 
	/**
	 * Returns whether the current time falls inside hours given as "H:mm-H:mm", or as two such
	 * ranges joined by '/'. For two ranges it tests only from the first start to the second end,
	 * so "9:00-12:00/14:00-18:00" gives true at 13:00. A parse failure, or any other number of
	 * ranges, yields true.
	 */
	private boolean ismai(String scsj_value) {
		Calendar c = Calendar.getInstance();
		int hours = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
		String[] scsj_value_split = scsj_value.split("/");
		ArrayList<Date> arrayList = new ArrayList<Date>();

		Date day;
		try {
			// Today at the current hour and minute; seconds and milliseconds stay as they are now,
			// while the parsed bounds sit at 0 seconds.
			day = new Date();
			day.setHours(hours);
			day.setMinutes(minute);
			if (scsj_value_split.length == 2) {
				String[] split_one = scsj_value_split[0].split("-");
				String[] split_two = scsj_value_split[1].split("-");
				Date start_date = sdf.parse(split_one[0]);
				setCurrentDate(start_date);
				Date end_date = sdf.parse(split_one[1]);
				setCurrentDate(end_date);
				Date start_date1 = sdf.parse(split_two[0]);
				setCurrentDate(start_date1);
				Date end_date1 = sdf.parse(split_two[1]);
				setCurrentDate(end_date1);
				long L_start_date = start_date.getTime();
				long L_current_date = day.getTime() - L_start_date;
				long L_stop_date1 = end_date1.getTime();
				long S = (day.getTime() - L_stop_date1);
				if (L_current_date >= 0 && S <= 0) {
					return true;
				} else {
					return false;
				}
			} else if (scsj_value_split.length == 1) {
				String[] split_one = scsj_value_split[0].split("-");
				// 24:00 is mapped to 23:59 as the end of the day.
				if ("24:00".equals(split_one[1])) {
					split_one[1] = "23:59";

				}
				Date start_date = sdf.parse(split_one[0]);
				setCurrentDate(start_date);
				Date end_date = sdf.parse(split_one[1]);
				setCurrentDate(end_date);
				long L_start_date = start_date.getTime();
				long L_stop_date = end_date.getTime();
				long L_current_date = day.getTime() - L_start_date;
				if (L_current_date >= 0 && (day.getTime() - L_stop_date) <= 0) {
					return true;
				} else {
					return false;
				}
			}

		} catch (ParseException e) {
		}
		return true;

	}

	/**
	 * Parsed "H:mm" times fall on 1 January 1970; this moves them to today's date with their time
	 * kept, so that they compare with day. Date.setYear takes years since 1900.
	 */
	private void setCurrentDate(Date day) {
		Calendar c = Calendar.getInstance();
		day.setYear(c.get(Calendar.YEAR) - 1900);
		day.setMonth(c.get(Calendar.MONTH));
		day.setDate(c.get(Calendar.DATE));

	}
	
	
	/**
	 * Holds the views found once per inflated row and is stored as the row's tag; it is an inner
	 * class, so getContext returns the adapter's context.
	 */
	public class ViewHolder {
		private RelativeLayout rl;
		private LinearLayout searchlayll;
		private TextView searchlayoutitem_ll;
		
		
		private ImageView iv;
		private TextView tv_name;
		private LinearLayout ll1;
		private LinearLayout ll2;
		private TextView tv_name_attach1;
		private TextView tv_name_attach2;
		private TextView tv_name_attach3;
		private LinearLayout functionArea;
		private LinearLayout functionArea_button_map;
		private LinearLayout updateBtn;
		private LinearLayout my_shopproduct;
		private LinearLayout xia_order;
		private ImageView have_yhj;

		private ImageButton itemMap_imageButton;

		private String imgUrl;
		private String fid;

		private int position;
		

		
		public ImageView getHave_yhj() {
			return have_yhj;
		}

		public void setHave_yhj(ImageView have_yhj) {
			this.have_yhj = have_yhj;
		}

		public LinearLayout getXia_order() {
			return xia_order;
		}

		public void setXia_order(LinearLayout xia_order) {
			this.xia_order = xia_order;
		}

		public LinearLayout getMy_shopproduct() {
			return my_shopproduct;
		}

		public void setMy_shopproduct(LinearLayout my_shopproduct) {
			this.my_shopproduct = my_shopproduct;
		}

		public LinearLayout getUpdateBtn() {
			return updateBtn;
		}

		public void setUpdateBtn(LinearLayout updateBtn) {
			this.updateBtn = updateBtn;
		}

		public LinearLayout getFunctionArea_button_map() {
			return functionArea_button_map;
		}

		public void setFunctionArea_button_map(
				LinearLayout functionArea_button_map) {
			this.functionArea_button_map = functionArea_button_map;
		}

		public LinearLayout getFunctionArea() {
			return functionArea;
		}

		public void setFunctionArea(LinearLayout functionArea) {
			this.functionArea = functionArea;
		}

		public ImageButton getItemMap_imageButton() {
			return itemMap_imageButton;
		}

		/**
		 * Both coordinate getters return the same itemMap_imageButton field.
		 */
		public ImageButton getCoord_off_bt() {
			return itemMap_imageButton;
		}

		public ImageButton getCoord_on_bt() {
			return itemMap_imageButton;
		}

		public void setItemMap_imageButton(ImageButton itemMap_imageButton) {
			this.itemMap_imageButton = itemMap_imageButton;
		}

		public TextView getTv_name() {
			return tv_name;
		}

		public void setTv_name(TextView tv_name) {
			this.tv_name = tv_name;
		}

		public String getFid() {
			return fid;
		}

		public void setFid(String fid) {
			this.fid = fid;
		}

		public ImageView getIv() {
			return iv;
		}

		public void setIv(ImageView iv) {
			this.iv = iv;
		}

		public LinearLayout getLl1() {
			return ll1;
		}

		public void setLl1(LinearLayout ll1) {
			this.ll1 = ll1;
		}

		public LinearLayout getLl2() {
			return ll2;
		}

		public void setLl2(LinearLayout ll2) {
			this.ll2 = ll2;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public Context getContext() {
			return context;
		}

		public TextView getTv_name_attach1() {
			return tv_name_attach1;
		}

		public void setTv_name_attach1(TextView tv_name_attach1) {
			this.tv_name_attach1 = tv_name_attach1;
		}

		public TextView getTv_name_attach2() {
			return tv_name_attach2;
		}

		public void setTv_name_attach2(TextView tv_name_attach2) {
			this.tv_name_attach2 = tv_name_attach2;
		}
	}

	/**
	 * True when the string has only ASCII digits, the empty string included; e.g. "123" gives true
	 * and "12a" gives false.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
	
	
	
}
