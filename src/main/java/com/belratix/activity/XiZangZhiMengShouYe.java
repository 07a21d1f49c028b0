/*
 * Shows a list of main categories fetched from a web service, both on the page and in a right-hand
 * sliding menu. Tapping a category either opens DataListPage (data type "2") or runs a second
 * query, searchData4 (data type "1"). That query's first result is packed into an Intent for
 * GoodsShow2. Both requests send their results to the one handler, wsh, which tells them apart by
 * method name. It fills listDaLei, which the click listeners then index by row position, so rows
 * can only be tapped usefully after the category request has answered.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.gs.DataBean.CaiLieBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.SouBaoDBManager;
import com.gs.util.UtilTool;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import imageLoader.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 西藏之梦
 */
public class XiZangZhiMengShouYe extends Activity {
    /**
     * The first list is on the page and the second is inside the sliding menu; both get adapters
     * over the same listDaLei, so a row position means the same category in either list.
     */
    private ListView list_xizangzhimeng,mMenuListView;
    /**
     * Read from the stored "LOCATION" string and used as the title only when it is non-empty and
     * not the literal text "null".
     */
    private  String LocationName;
    private TextView layout_title;
    private LinearLayout layout_titu, layout_shousuo;
    /**
     * Rebuilt from scratch before each request, so a later request replaces the map of an earlier
     * one; values are added with their type ("Integer" or "String") as key, in the fixed sequence
     * searchData4 uses.
     */
    private WebServicesMap servicesParameters;
    private menuAdapter menuAdapters;
    private menurightAdapter menurightadapter;
    /** 行政区id */
    private String areaId;
    /** 所选品类id */
    private String smallCategoryId;
    /** 商圈id */
    private String siteId;
    /**
     * listDaLei is null until the getAllDaLeiCodeXX callback sets it; list_goods is set by the
     * getDataList_souBao_lpdc callback.
     */
    private  List<Map<String,Object>> listDaLei,list_goods;
    private SlidingMenu menu;
    /**
     * Holds the n_mainid of the last tapped data-type-"1" category and is sent as the category id
     * in searchData4.
     */
    private String Dalei;
    private CaiLieBean bean;
    private static List<CaiLieBean> beans;
    /** 列表项颜色块的背景色 */
    private String[] str={"#1c81bc","#98ca3c","#5ebd6e","#f15e33","#fabe93","#1fb992","#1c81bc","#98ca3c","#5ebd6e","#f15e33","#fabe93","#1fb992",
            "#1c81bc","#98ca3c","#5ebd6e","#f15e33","#fabe93","#1fb992","#1c81bc","#98ca3c","#5ebd6e","#f15e33","#fabe93","#1fb992",
            "#1c81bc","#98ca3c","#5ebd6e","#f15e33","#fabe93","#1fb992"};
    /** 所选大类的数据类型，1：点内搜索；2：人工录入 */
    private String Datatype="";
    /** 档次条件 */
    private String DCtype="a.n_zcfs in (1,3)";
    /** 选中的城市id */
    private String shiId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the view lookups below and before the sliding menu takes
        // over the content.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xizangzhimeng);
        list_xizangzhimeng=(ListView)findViewById(R.id.list_xizangzhimeng);
        layout_titu=(LinearLayout)findViewById(R.id.layout_titu);
        layout_title=(TextView)findViewById(R.id.layout_title);
        layout_shousuo=(LinearLayout)findViewById(R.id.layout_shousuo);
        /** 获取本地位置信息并给titleview赋值 */
        LocationName=UtilTool.getString(this, "LOCATION");
        // Empty, null or the literal "null" leave the layout's default title in place.
        if (LocationName != null && !LocationName.equals("") && !LocationName
                .equals("null")) {
            layout_title.setText(LocationName);
        }
        // When a city id is stored, its name from the local database overrides the location title
        // set above; the first returned row's V_SHINAME column is used.
        shiId = UtilTool.getString(this, "shiId");
        if(shiId!=null&& !"".equals(shiId) &&!"null".equals(shiId)){
            String shiName=(String) (((Map) SouBaoDBManager.getAreaInfos(this,
                    "select v_shiname from ini_shi where n_shiid = " + shiId)
                    .get(0)).get("V_SHINAME"));
            layout_title.setText(shiName);
        }
        /** 侧边栏 */
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.RIGHT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);   //设置滑动方式，是全屏滑动。
        menu.setShadowWidthRes(R.dimen.shadow_width);
        // The behind offset is the part of the content left visible while the menu is open: a
        // third of the display width, e.g. 360 of 1080 pixels.
        menu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 3);
        menu.setFadeDegree(0.35f);
        // Runs after setContentView, so the layout set there is what slides aside.
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

        // right_menu becomes the menu's view; its list_menu list is the second category list.
        View view = LayoutInflater.from(this).inflate(R.layout.right_menu, null);
        menu.setMenu(view);
        mMenuListView = (ListView) view.findViewById(R.id.list_menu);
        // Rows map to listDaLei by position. Type "2" opens DataListPage with the row's op_id and
        // n_mainid. Type "1" stores n_mainid in Dalei and runs searchData4. Any other type does
        // nothing but close the menu.
        mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                Datatype = listDaLei.get(arg2).get("n_datatype").toString();
                if (Datatype != null && !Datatype.equals("") && !Datatype
                        .equals("null")) {
                    if (Datatype.equals("2")) {
                        // 人工录入
                        Intent in = new Intent(XiZangZhiMengShouYe.this,
                                DataListPage.class);
                        // 选择的大类
                        in.putExtra("OP_ID",  listDaLei.get(
                                arg2).get("op_id").toString());
                        // 点内条件
                        in.putExtra("DIANNAI",  listDaLei.get(
                                arg2).get("n_mainid").toString());
                        startActivity(in);

                    } else if (Datatype.equals("1")) {
                        Dalei = listDaLei.get(arg2).get("n_mainid").toString();
                        searchData4();
                    }
                }
                // Closes the menu after every tap, whatever the data type was.
                menu.toggle();
            }
        });
        // The request is asynchronous; both lists stay empty until the callback installs their
        // adapters.
        getAllDaLeiCode();
        layout_shousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The search area opens the same menu that a swipe opens.
                menu.showMenu();
            }
        });
        layout_titu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Goes to MainActivityLiang and finishes this activity, so Back does not return
                // here.
                Intent intentt = new Intent(XiZangZhiMengShouYe.this, MainActivityLiang.class);
                startActivity(intentt);
                finish();
            }
        });
        // Same dispatch on n_datatype as the menu list, but with no menu to close.
        list_xizangzhimeng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Datatype = listDaLei.get(arg2).get("n_datatype").toString();
                if (Datatype != null && !Datatype.equals("") && !Datatype
                        .equals("null")) {
                    if (Datatype.equals("2")) {
                        // 人工录入
                        Intent in = new Intent(XiZangZhiMengShouYe.this,
                                DataListPage.class);
                        // 选择的大类
                        in.putExtra("OP_ID",  listDaLei.get(
                                arg2).get("op_id").toString());
                        // 点内条件
                        in.putExtra("DIANNAI",  listDaLei.get(
                                arg2).get("n_mainid").toString());
                        startActivity(in);

                    } else if (Datatype.equals("1")) {
                        Dalei = listDaLei.get(arg2).get("n_mainid").toString();
                        searchData4();
                    }
                }
            }
        });
    }
    /** 由所选大类--下查详细点搜索 */
    public void searchData4() {
      // A new map per call; the order of the puts below is the order the values are sent in for
      // getDataList_souBao_lpdc.
      servicesParameters = new WebServicesMap();
        // The first three values are fixed; the middle one is the string "0" even though it is
        // filed under "Integer".
        servicesParameters.put("Integer",1);
        servicesParameters.put("Integer", "0");
        servicesParameters.put("Integer",15);
        /** 搜索信息框中的字符串 */
          servicesParameters.put("String",null);
        /** 部门id */
          servicesParameters.put("String", MapApps.dept_id_qx);
        /** 城市id */
          servicesParameters.put("String", UtilTool.getString(XiZangZhiMengShouYe.this, "shiId"));
        /** 行政区id */
          servicesParameters.put("String", areaId);
          /** 商圈id */
          servicesParameters.put("String", siteId);
          /** 大类id */
          servicesParameters.put("String", Dalei);
          /** 品类id */
          servicesParameters.put("String", smallCategoryId);
          /** 排序类 */
          servicesParameters.put("String", "1#asc");
          /** 距离范围 */
          servicesParameters.put("String", "附近不限距离");
        // Coordinates from the launching Intent win when both Longitude and Latitude extras are
        // present and the longitude is non-empty and not "null". Otherwise the stored G_longitude
        // and G_latitude are sent. For example, an Intent without extras falls back to the stored
        // pair.
        String G_longitude = "";
        String G_latitude = "";
        if (getIntent().getStringExtra("Longitude") != null &&
                getIntent().getStringExtra("Latitude") != null) {
            G_longitude = getIntent().getStringExtra("Longitude");
            G_latitude = getIntent().getStringExtra("Latitude");
        }
        // Only the longitude is tested here; a present but empty latitude is still sent alongside
        // it.
        if (G_longitude != null && !"".equals(G_longitude) && !"null".equals(G_longitude)) {
            servicesParameters.put("String",G_longitude);
            servicesParameters.put("String",G_latitude);
        } else {
            /** 经度 */
            servicesParameters.put("String",
                                      UtilTool.getString(XiZangZhiMengShouYe.this, "G_longitude"));
            /** 纬度 */
            servicesParameters.put("String",
                                      UtilTool.getString(XiZangZhiMengShouYe.this, "G_latitude"));
        }
        /** 档次条件 */
        servicesParameters.put("String", DCtype);
        /** 工作模式*/
        servicesParameters.put("Integer", 150);
        // The user's DEPT_ID is sent in addition to MapApps.dept_id_qx, which went in earlier as
        // the department id.
        servicesParameters.put("String", UtilTool.getUserStr(
                XiZangZhiMengShouYe.this, "DEPT_ID"));
        /** 0商战","1外拓","2电话外拓" */
        servicesParameters.put("String", "1");
        /**  type 标志字段 "0代表原周边游查询;1代表是新周边游查询;2代表是商圈;3代表是新周边游查商圈" */
        servicesParameters.put("String", "0");
        // Online, CurrencyTask runs the named method with these values and reports to wsh;
        // offline, the progress display is hidden and the network prompt screen opens instead.
        if (GetNetWork.getDecideNetwork(XiZangZhiMengShouYe.this)) {
            new CurrencyTask("getDataList_souBao_lpdc", servicesParameters, wsh,
                             XiZangZhiMengShouYe.this) {
            }.execute();
        } else {
            ProgressUtil.hide();
            Intent intentd = new Intent(XiZangZhiMengShouYe.this,
                                            NetworkPromptActivity.class);
            startActivity(intentd);
        }
    }

    /** 菜单第一页大类接口 */
    public void getAllDaLeiCode() {
        // The category request takes no values, so the map stays empty.
        servicesParameters = new WebServicesMap();
        if (GetNetWork.getDecideNetwork(XiZangZhiMengShouYe.this)) {
            new CurrencyTask("getAllDaLeiCodeXX", servicesParameters, wsh, XiZangZhiMengShouYe.this) {
            }.execute();
        } else {
            // Offline, the network prompt opens and listDaLei stays null.
            Intent intent = new Intent(XiZangZhiMengShouYe.this, NetworkPromptActivity.class);
            startActivity(intent);
        }
    }
    /**
     * 列表中第一个图标
     */
        class menuAdapter extends BaseAdapter {
        /**
         * Holds the reference passed in, which is listDaLei itself, so rows match the click
         * handlers' indices.
         */
        private List<Map<String,Object>> listMap;
        private Context mContext;
        /**
         * Only used to build the shared MapApps.imageLoader_2 when that field is still null.
         */
        private RequestQueue  requestQueue;
        /**
         * Leaves listMap null, which getCount reports as zero rows.
         */
        public menuAdapter(){
        }
        public menuAdapter(List<Map<String,Object>> listMap,
                             Context mContext){
            this.listMap=listMap;
            this.mContext=mContext;
        }
        @Override
        public int getCount() {
            // A null list gives an empty list view instead of an exception.
            return listMap != null ? listMap.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return listMap.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
             // A fresh holder is made every call but is replaced by the tagged one when a row view
             // is recycled.
             ViewHolder holder=new ViewHolder();
            if (convertView==null){
                convertView= LayoutInflater.from(mContext).inflate(R.layout.xizangzhimeng_item,null);
                holder.imageView_xizang=(ImageView) convertView.findViewById(R.id.relimage);
                holder.mTextView=(TextView)convertView.findViewById(R.id.daleiName);
                holder.tv_yanse=(TextView)convertView.findViewById(R.id.tv_yanse);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            // Each row map must carry v_mainname, imgPath1 and, for clicks, n_datatype, op_id and
            // n_mainid.
            holder.mTextView.setText(listMap.get(position).get("v_mainname").toString());
            // imgPath1 may hold several paths joined by "###"; only the part before the first one
            // is used, e.g. "a.jpg###b.jpg" gives "a.jpg". Empty or "null" leave imgPath null.
            String path = listMap.get(position).get("imgPath1").toString();
            String imgPath = null;
            if (path != null && !path.equals("") && !path.equals("null")) {
                imgPath = path.substring(0, path.indexOf("###"));
            }
            // The color block uses str indexed by row position; str holds six colors repeated five
            // times, 30 entries, so row 6 gets the same color as row 0.
            holder.tv_yanse.setBackgroundColor(Color.parseColor((str[position])));
            // Creates the app-wide image loader once, on the first row drawn by this adapter, and
            // stores it in MapApps for later use.
            if (MapApps.imageLoader_2==null){
                requestQueue = Volley.newRequestQueue(mContext);
                MapApps.imageLoader_2 = new ImageLoader(requestQueue,
                        ImageCacheManager.getInstance());
            }
            System.out.println("==========imgPath====>>>>" + imgPath);
            // The image is loaded with ImgUtil, even when imgPath is null.
            ImgUtil.img(imgPath,holder.imageView_xizang);
            return convertView;
        }
        /**
         * Stored as the row view's tag so recycled rows skip findViewById.
         */
        class ViewHolder{
            private TextView mTextView;
            private ImageView imageView_xizang;
            private TextView tv_yanse;

        }


    }
    /**
     * 列表中第二个图标
     */
    class menurightAdapter extends BaseAdapter {
        /**
         * Same list reference as menuAdapter's, so the two lists always show the same rows.
         */
        private List<Map<String,Object>> listMap;
        private Context mContext;
        private RequestQueue  requestQueue;
        /**
         * Leaves listMap null, which getCount reports as zero rows.
         */
        public menurightAdapter(){
        }
        public menurightAdapter(List<Map<String,Object>> listMap,
                           Context mContext){
            this.listMap=listMap;
            this.mContext=mContext;
        }
        @Override
        public int getCount() {
            // A null list gives an empty menu instead of an exception.
            return listMap != null ? listMap.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return listMap.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same holder-recycling scheme as menuAdapter, over the right_menu_item layout.
            ViewHolder holder=new ViewHolder();
            if (convertView==null){
                convertView= LayoutInflater.from(mContext).inflate(R.layout.right_menu_item,null);
                holder.imageView_right=(ImageView) convertView.findViewById(R.id.imageView_right);
                holder.tv_right_text=(TextView)convertView.findViewById(R.id.tv_right_text);
                holder.tv_yanse=(TextView)convertView.findViewById(R.id.tv_yanses);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            holder.tv_right_text.setText(listMap.get(position).get("v_mainname").toString());
            // Same position-indexed color array as the page list, so a category has the same color
            // in both lists.
            holder.tv_yanse.setBackgroundColor(Color.parseColor((str[position])));
            // Same rule as menuAdapter: only the text before the first "###" is kept, and empty or
            // "null" leaves imgPath null.
            String path = listMap.get(position).get("imgPath1").toString();
            String imgPath = null;
            if (path != null && !path.equals("") && !path.equals("null")) {
                imgPath = path.substring(0, path.indexOf("###"));
            }
            System.out.println("==========imgPath1111111111====>>>>" + imgPath);
            // Unlike menuAdapter, this adapter does not create the shared image loader before
            // loading.
            ImgUtil.img(imgPath, holder.imageView_right);
            return convertView;
        }
        class ViewHolder{
            private TextView tv_right_text;
            private ImageView imageView_right;
            private TextView tv_yanse;

        }


    }
    /**
     * 派自己类与接口 这是由大类-下查大点接口
     */
    private WebServicesHandler wsh = new WebServicesHandler(XiZangZhiMengShouYe.this) {
        // One callback serves both requests; the method name passed to CurrencyTask decides which
        // branch handles connList.
        @SuppressWarnings("unchecked")
        @Override
        public void successGetInfos(Context context,
                                    Map<String,Object> connMap, String methodName) {

            /**
             * 获取所有大类接口回调
             */
            if ("getAllDaLeiCodeXX".equals(methodName)) {
                // connList becomes listDaLei and is handed by reference to both adapters, which is
                // what lets both click listeners index it by row position.
                listDaLei = (List<Map<String, Object>>) connMap
                        .get("connList");
                System.out.println("======czm======信息2222====>>>>>>" + String.valueOf(listDaLei));
                // Adapters are only installed when the list is non-null; otherwise both lists stay
                // empty.
                if (listDaLei != null && !listDaLei.equals("") && !listDaLei.equals("null")) {
                    menuAdapters = new menuAdapter(listDaLei, XiZangZhiMengShouYe.this);
                    list_xizangzhimeng.setAdapter(menuAdapters);
                    menurightadapter = new menurightAdapter(listDaLei, XiZangZhiMengShouYe.this);
                    mMenuListView.setAdapter(menurightadapter);
                }
            }
            /** 人单行点内回调 */
            else if ("getDataList_souBao_lpdc".equals(methodName)) {
                // An empty or missing result ends here with no navigation and no message.
                list_goods = (List<Map<String, Object>>) connMap.get("connList");
                System.out.println("======czm======77777777777777>>>>>>" + String.valueOf(list_goods));
                if (list_goods == null || list_goods.isEmpty()) {
                    return;
                }
                // The first result's Y_POINT and X_POINT are stored as the new latitude and
                // longitude, for use outside this class.
                UtilTool.storeString(XiZangZhiMengShouYe.this,
                                        "G_latitude_new",
                                        list_goods.get(0)
                                                  .get("Y_POINT")
                                                  .toString()
                                    );
                UtilTool.storeString(XiZangZhiMengShouYe.this,
                                        "G_longitude_new",
                                        list_goods.get(0)
                                                  .get("X_POINT")
                                                  .toString()
                                    );
                // sj_dept_id is read back below as SHANGJIADEPT_ID, so it always equals this row's
                // data_deptId.
                UtilTool.storeString(XiZangZhiMengShouYe.this, "sj_dept_id",
                                        list_goods.get(0)
                                                  .get("data_deptId")
                                                  .toString()
                                    );
                UtilTool.storeString(XiZangZhiMengShouYe.this, "mbid",
                                        list_goods.get(0).get("data_mbid")
                                                  .toString()
                                    );
                String iffp_value = String.valueOf(list_goods.get(0).get("iffp_value"));
                if (list_goods != null && !list_goods.equals("") && !list_goods
                        .equals("null")) {
                    // Every extra comes from the first result only; later rows in list_goods are
                    // ignored.
                    Intent gooint = new Intent(XiZangZhiMengShouYe.this,
                            GoodsShow2.class
                    );
                    gooint.putExtra("scf_value",
                                       list_goods.get(0)
                                                 .get("scf_value")
                                                 .toString()
                                  );
                    gooint.putExtra("mjyf_value",
                                       list_goods.get(0)
                                                 .get("mjyf_value")
                                                 .toString()
                                  );
                    gooint.putExtra("zfzt_value",
                                       list_goods.get(0)
                                                 .get("zfzt_value")
                                                 .toString()
                                  );
                    gooint.putExtra("sjdh_value",
                                       list_goods.get(0)
                                                 .get("sjdh_value")
                                                 .toString()
                                  );
                    gooint.putExtra("qsjg_value",
                                       list_goods.get(0)
                                                 .get("qsjg_value")
                                                 .toString()
                                  );
                    // sc_or_not is "true" when distance_d is within scfw_value, inclusive. For
                    // example, 3.5 against 5 gives "true", and 6 against 5 gives "false".
                    float distance = Float.parseFloat(list_goods.get(0).get("distance_d").toString());
                    float scfw = Float.parseFloat(list_goods.get(0).get(
                            "scfw_value").toString());
                    String sc_or_not;
                    if (distance > scfw) {
                        sc_or_not = "false";
                    } else {
                        sc_or_not = "true";
                    }
                    gooint.putExtra("sc_or_not", sc_or_not
                    );
                    gooint.putExtra("n_plusminutes",
                                       list_goods.get(0)
                                                 .get("n_plusminutes")
                                                 .toString()
                                  );
                    gooint.putExtra("N_WAITTIME",
                                       list_goods.get(0)
                                                 .get("N_WAITTIME")
                                                 .toString()
                                  );
                    gooint.putExtra("FID",
                                    list_goods.get(0).get("FID").toString());
                    gooint.putExtra("OP_ID_PK",
                                       list_goods.get(0)
                                                 .get("OP_ID")
                                                 .toString()
                                  );
                    // Wraps only the first result map so GoodsShow2 receives it as a one-item
                    // list.
                    ArrayList collect_list_item =
                            new ArrayList();
                    collect_list_item.add(list_goods.get(0));

                    gooint.putParcelableArrayListExtra("collect_list_item",
                                                          collect_list_item
                                                      );

                    // The name is taken from FNAME: the text before the first "#", then the part
                    // after the first ":". For example, "n:Shop#x" gives "Shop".
                    gooint.putExtra("shangJiaName",
                                       list_goods.get(0).get(
                                               "FNAME").toString().split("#")[0].
                                               split(":")[1]
                                  );

                    // Reads back the value stored a few steps earlier from data_deptId.
                    gooint.putExtra("SHANGJIADEPT_ID", UtilTool.getString(
                            XiZangZhiMengShouYe.this, "sj_dept_id"
                                                                         ));
                    // FID is sent twice, as FID and as SHANGJIAID.
                    gooint.putExtra("SHANGJIAID", list_goods.get(0)
                                                               .get("FID")
                                                               .toString());
                    // The table name is fixed to tbl_meishi, whatever category was tapped.
                    gooint.putExtra("tableName", "tbl_meishi");
                    startActivity(gooint);
                }
            }

        }

        // Only prints; the screen stays as it was when a request returns no data.
        @Override
        public void noInfos(Context context, String methodName) {

            System.out.println("========noInfos???????_+_++");
        }

        // Only prints; no prompt is shown for a network failure reported here.
        @Override
        public void netWorkError(Context context, String methodName) {

            System.out.println("========netWorkError???????_+_++");
        }

        // Only prints; the screen stays as it was when the data cannot be read.
        @Override
        public void getDataError(Context context, String methodName) {

            System.out.println("========getDataError???????_+_++");
        }
    };
}
