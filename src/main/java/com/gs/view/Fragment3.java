/*
 * Shows a grid of recommended goods for one menu category and lets the user open a goods detail
 * page, view a record's attributes, or delete a record. searchData starts a queryRecommendProduct
 * request through CurrencyTask. The anonymous WebServicesHandler wsh receives every response and
 * branches on the method name. For this request it parses the packed childInfo text into per-table
 * lists and copies the selected table's entries into the flat lists al, alID, alDeptID, alINFO and
 * alURLS that GridViewAdapter draws. A tap calls searchData_cgwc, whose response opens
 * DataDetailPage_Goods; a long press on the user's own record opens a dialog that chains
 * getDetailInformation and getTableFormation, or confirms a deletion that clears the flat lists
 * and reloads. The field position is shared: each tap or long press sets it, and the later
 * responses and dialog buttons read it.
 */
package com.gs.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.gs.json.JsonService;
import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.GoodsProperty;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.StrUtils;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;
import com.gs.net.ServiceURL;
import com.belratix.activity.DataDetailPage_Goods;
import com.belratix.activity.DealData;
import com.belratix.activity.MapApps;
import com.belratix.activity.NetworkPromptActivity;
import com.belratix.activity.R;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own listener for grid taps, long presses and the two dialog buttons; onClick tells
 * the buttons apart by view id.
 */
public class Fragment3 extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

    private GridView gridView;
    private GridViewAdapter gvAdapter;
    /**
     * Holds only the first URL of each item, or null when the item has none; its size is the
     * grid's item count.
     */
    private ArrayList<String> al = new ArrayList<String>();        //存放商品图片地址
    private ArrayList<String> alID = new ArrayList<String>();    //存放商品id
    private ArrayList<String> alDeptID = new ArrayList<String>();    //存放商品deptID
    private ArrayList<String> alINFO = new ArrayList<String>();    //存放商品基本信息
    /**
     * For each item of the selected table, every picture URL from its PICPATH split on '###', at
     * the same index as al, alID and alINFO.
     */
    private ArrayList<ArrayList<String>> alURLS = new ArrayList<ArrayList<String>>();

    /**
     * Indexes the per-table lists below; nothing in this class assigns it, so the table at index 0
     * feeds the grid.
     */
    private int selectPosition;//当前选中的表的编号
    private String OP_ID = "";
    private String tableName = "";
    private String layerCode = "";
    /**
     * Cleared after the first onCreateView so a recreated view does not request again; getView
     * also keeps the waiting layer visible while it is still true.
     */
    private boolean isFristGet = true;//判断是否第一次加载菜单

    // 上下文
    private Context parentContext;
    private String mTableName;

    /**
     * When set and visible, onItemClick refuses taps with a toast, and the queryRecommendProduct
     * response hides it.
     */
    public LinearLayout lodingLL;//加载中LinearLayout

    /**
     * After a successful load this refers to the same list as goodsData.
     */
    private ArrayList<HashMap<String, Object>> goodsDataFirst = new ArrayList<HashMap<String, Object>>();
    /**
     * Detail values from the getDetailInformation response, kept until getTableFormation arrives
     * and combined with list_table.
     */
    private List<Map<String, Object>> list_value = new ArrayList<Map<String, Object>>();
    private List<ItemBean> listBean = new ArrayList<ItemBean>();
    private List<Map<String, Object>> list_table = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> list_cxsp = new ArrayList<Map<String, Object>>();
    private String dept_id = "";
    private String user_id = "";

    /**
     * One map per table with the keys LABEL, OPID, TABLENAME, LAYERCODE and CHILDINFO, built by
     * the queryRecommendProduct response.
     */
    private ArrayList<HashMap<String, Object>> goodsData = new ArrayList<HashMap<String, Object>>();
    private ArrayList<String> titleName = new ArrayList<String>();//存放表的名称
    private ArrayList<String> titleId = new ArrayList<String>();//存放表的ID

    private ArrayList<ArrayList<String>> viewPagerGoodsInfo = new ArrayList<ArrayList<String>>();//每个表包含的每个商品的基本信息
    private ArrayList<ArrayList<ArrayList<String>>> detailPictureUrl = new ArrayList<ArrayList<ArrayList<String>>>();//商品的详细展示图片
    /**
     * goodsId, goodsDeptId, viewPagerGoodsInfo and detailPictureUrl receive one entry per table,
     * empty for tables without items, so one table index addresses all four.
     */
    private ArrayList<ArrayList<String>> goodsId = new ArrayList<ArrayList<String>>();//每个表包含的每个商品的ID
    private ArrayList<ArrayList<String>> goodsDeptId = new ArrayList<ArrayList<String>>();//每个表包含的每个商品的deptID
    /**
     * Set by the queryRecommendProduct response when there is nothing to show; onCreateView reads
     * it to restore the "no goods" message on a recreated view.
     */
    private boolean isContentNull = false;
    private String telephone = "";
    private String scf_value = "";
    private String zfzt_value = "";
    private String mjyf_value = "";
    private String qsjg_value = "";
    private String n_roleid = "";
    private LinearLayout ll_img_dialog;
    private Dialog dialog_calZuo;//长按弹出的操作对话框
    /**
     * Holds the delete button view, tagged with the long-pressed position under R.id.add02.
     */
    private View currentDeleteView;
    /**
     * Grid index from the latest tap or long press; the detail, attribute and delete requests and
     * their responses read it later.
     */
    private int position;
    /**
     * Confirmation dialog reused for every delete; its text and button listeners are set again
     * each time delete is chosen.
     */
    private MyDialog is_pay_ment;
    private Button payment_cannel, payment_yes;
    private TextView tv_payment;
    private TextView tv_wxts;
    private TextView tv_hengxian;
    private String roleId;//角色id
    private String caidan_id;//菜单ID
    private String FID;//商家id
    private String OP_ID_PK;//PK号
    private String ismai;//是否允许买
    private ProgressBar wait_pro;
    private TextView wait_text;
    private RelativeLayout wait_lay;
    private RequestQueue requestQueue;
    private String shangpinID;
    private String shangJiaDeptId;
    private String shangJiaName;
    private String smallCategoryId;
    private String areaId;
    private String siteId;
    /**
     * Filter text that searchData_cgwc passes unchanged as one of its request values.
     */
    private String DCtype = "a.n_zcfs in (1,3)";
    /**
     * A value of zero or below hides the buy area of every cell in getView.
     */
    private int isOnline;
    private int totalCount = 0;

    /**
     * Leaves every argument field at its default; the Android framework needs a public no-argument
     * constructor when it recreates a fragment.
     */
    public Fragment3() {

    }

    /**
     * Stores the menu, merchant and permission values handed in by the host. isOnLine is parsed to
     * an int, and null, empty or the text "null" count as 1. For example, "0" gives 0, which hides
     * the buy controls, while non-numeric text such as "yes" makes Integer.parseInt throw
     * NumberFormatException.
     */
    public Fragment3(String caidan_id, String FID, String OP_ID_PK, String roleId, String telephone, String scf_value, String zfzt_value, String mjyf_value, String qsjg_value, String n_roleid, String isOnLine, String ismai) {
        this.caidan_id = caidan_id;
        this.FID = FID;
        this.OP_ID_PK = OP_ID_PK;
        this.roleId = roleId;
        this.telephone = telephone;
        this.scf_value = scf_value;
        this.zfzt_value = zfzt_value;
        this.mjyf_value = mjyf_value;
        this.qsjg_value = qsjg_value;
        this.ismai = ismai;
        this.n_roleid = n_roleid;
        if (isOnLine == null || "".equals(isOnLine) || "null".equals(isOnLine)) {
            isOnline = 1;
        } else {
            isOnline = Integer.parseInt(isOnLine);
        }
    }

    /**
     * When a message with what 100 arrives, the waiting layer switches to a tap-to-reload prompt.
     * searchData_cgwc and searchDataList pass that code to CurrencyTask together with this
     * handler.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    clickanain();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hides the spinner and shows a reload prompt. Tapping the waiting layer restores the loading
     * text and calls searchData again with the same caidan_id. setOnClickListener replaces any
     * earlier listener, so repeated failures still leave a single reload action.
     */
    private void clickanain() {
        wait_pro.setVisibility(LinearLayout.GONE);
        wait_text.setText("点击重新加载");
        wait_text.setTextSize(21);
        wait_text.setTextColor(0xff6c6c6c);
        wait_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wait_pro.setVisibility(LinearLayout.VISIBLE);
                wait_text.setText("数据加载中，请稍候...");
                searchData(caidan_id);
            }
        });
    }

    /**
     * Receives the results of the CurrencyTask requests started in this class and branches on
     * methodName. Each branch runs after its request completes and reads fragment fields that were
     * set before the request, such as position and OP_ID.
     */
    private WebServicesHandler wsh = new WebServicesHandler(parentContext) {
        // Item entries of the latest table that had a non-empty fifth field. The value is kept
        // between responses and stays null until some table has items; the emptiness check below
        // treats null as no goods.
        private String[] eachChildInfo;

        // connList is read once at the start; the getDataList_souBao_lpdcgwc branch reads it again
        // as list, the same object it stores in list_cxsp.
        public void successGetInfos(Context context, Map<String, Object> connMap, String methodName) {
            List<Map<String, Object>> list = (List<Map<String, Object>>) connMap.get("connList");
            if ("queryRecommendProduct".equals(methodName)) {
                ArrayList<HashMap<String, Object>> listMap = new ArrayList<HashMap<String, Object>>();
                System.out.println("================listMap======>>>>" + list);
                goodsData.clear();
                goodsDataFirst.clear();
                if (lodingLL != null) {
                    lodingLL.setVisibility(View.GONE);//刷新一级页面，把加载中页面掩藏
                }
                // Only the first row's childInfo is used. Tables are separated by '@#@', and
                // within a table '@@' separates label, OPID, table name, layer code and item list.
                // For example, "Hot@@12@@T1@@L1@@" gives LABEL Hot, OPID 12, TABLENAME T1,
                // LAYERCODE L1 and an empty item field.
                String childInfo = (String) list.get(0).get("childInfo");
                if (childInfo != null && !"".equals(childInfo) && !"null".equals(childInfo)) {
                    String[] eachInfo = childInfo.split("@#@");
                    for (int j = 0; j < eachInfo.length; j++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        // The limit -1 keeps trailing empty fields, so index 4 exists even when
                        // the item list at the end is empty. Without it, "Hot@@12@@T1@@L1@@" would
                        // split into four parts and index 4 would throw.
                        map.put("LABEL", eachInfo[j].split("@@", -1)[0]);
                        map.put("OPID", eachInfo[j].split("@@", -1)[1]);
                        map.put("TABLENAME", eachInfo[j].split("@@", -1)[2]);
                        map.put("LAYERCODE", eachInfo[j].split("@@", -1)[3]);
                        if (eachInfo[j].split("@@", -1)[4] == null || "".equals(eachInfo[j].split("@@", -1)[4]) || "null".equals(eachInfo[j].split("@@", -1)[4])) {
                            // The text "123" marks a table without items; the loop below tests for
                            // it and adds empty per-table lists so that table indices stay
                            // aligned.
                            map.put("CHILDINFO", "123");
                        } else {

                            List<HashMap<String, Object>> child = new ArrayList<HashMap<String, Object>>();
                            child.clear();
                            // Items are separated by '~~' and each item's fields by '&&', in the
                            // order FID, picture paths, display info. For example,
                            // "7&&a.jpg###b.jpg&&info" gives FID 7, PICPATH "a.jpg###b.jpg" and
                            // SHOWINFO info.
                            eachChildInfo = eachInfo[j].split("@@", -1)[4].split("~~");
                            for (int k = 0; k < eachChildInfo.length; k++) {

                                String[] fidChildInfo = eachChildInfo[k].split("&&", -1);


                                HashMap<String, Object> newMap = new HashMap<String, Object>();
                                String fid = fidChildInfo[0];
                                String picPath = fidChildInfo[1];
                                String showInfo = fidChildInfo[2];
                                newMap.put("FID", fid);
                                newMap.put("PICPATH", picPath);
                                newMap.put("SHOWINFO", showInfo);

                                // Only tables whose OPID is "9" carry two more item fields, stored
                                // as CAITYPE and CAIDEPTID. Other tables have no CAIDEPTID, so
                                // goodsDeptId holds null for their items.
                                if ("9".equals(eachInfo[j].split("@@", -1)[1])) {
                                    String caiType = fidChildInfo[3];
                                    String caiDept_id = fidChildInfo[4];
                                    newMap.put("CAITYPE", caiType);
                                    newMap.put("CAIDEPTID", caiDept_id);
                                }
                                child.add(newMap);

                            }

                            map.put("CHILDINFO", child);
                        }
                        listMap.add(map);

                    }
                }
                wait_lay.setVisibility(LinearLayout.GONE);//刷新一级页面，把等待页面设置为不可见
                // goodsData and goodsDataFirst both end up referring to this new list.
                goodsData = listMap;

                goodsDataFirst = goodsData;
                // Rebuilt from scratch on each response so their indices match goodsData.
                goodsId.clear();
                goodsDeptId.clear();
                viewPagerGoodsInfo.clear();
                detailPictureUrl.clear();
                for (HashMap<String, Object> map : goodsData) {
                    titleName.add((String) map
                            .get("LABEL"));
                    titleId.add((String) map.get("OPID"));
                    // OP_ID, tableName and layerCode are overwritten for each table here, then
                    // reset to the selected table's values after the loop.
                    OP_ID = (String) map.get("OPID");
                    tableName = (String) map.get("TABLENAME");
                    layerCode = (String) map.get("LAYERCODE");
                    if (map.get("CHILDINFO").equals("123")) {
                        goodsId.add(new ArrayList<String>());
                        goodsDeptId.add(new ArrayList<String>());
                        viewPagerGoodsInfo.add(new ArrayList<String>());
                        detailPictureUrl.add(new ArrayList<ArrayList<String>>());

                        continue;
                    } else {
                        ArrayList<String> everyGoodsId = new ArrayList<String>();
                        ArrayList<String> everyGoodsDeptId = new ArrayList<String>();
                        ArrayList<ArrayList<String>> pagePictureUrl = new ArrayList<ArrayList<String>>();
                        ArrayList<String> pageGoodsInfo = new ArrayList<String>();
                        //下面循环的是每一张表下的商品，比如图片，信息，价格等等
                        for (HashMap<String, Object> hashMap : ((List<HashMap<String, Object>>) (map.get("CHILDINFO")))) {
                            everyGoodsId.add((String) hashMap.get("FID"));
                            everyGoodsDeptId.add((String) hashMap.get("CAIDEPTID"));

                            pageGoodsInfo.add((String) hashMap.get("SHOWINFO"));
                            String s = (String) hashMap.get("PICPATH");
                            ArrayList<String> everyPictureUrl = new ArrayList<String>();
                            //所有图片路径
                            for (String string : ((String) hashMap.get("PICPATH")).split("###")) {
                                everyPictureUrl.add(string);//获取到一个菜品信息的url
                            }
                            pagePictureUrl.add(everyPictureUrl);//将一个表的所有菜品放到集合中
                        }
                        goodsId.add(everyGoodsId);
                        goodsDeptId.add(everyGoodsDeptId);
                        viewPagerGoodsInfo.add(pageGoodsInfo);
                        detailPictureUrl.add(pagePictureUrl);
                    }
                }
                // Only the selected table's entries go into the flat lists, and they are appended
                // rather than replaced. The delete branch clears the lists before it reloads.
                if (goodsId != null && goodsId.size() > 0) {
                    alID.addAll(goodsId.get(selectPosition));
                }
                if (goodsDeptId != null && goodsDeptId.size() > 0) {
                    alDeptID.addAll(goodsDeptId.get(selectPosition));
                }
                if (viewPagerGoodsInfo != null && viewPagerGoodsInfo.size() > 0) {
                    alINFO.addAll(viewPagerGoodsInfo.get(selectPosition));
                }
                if (detailPictureUrl != null && detailPictureUrl.size() > 0) {
                    alURLS.addAll(detailPictureUrl.get(selectPosition));
                    if (al != null) {
                        al.clear();
                    }
                    // al receives the first URL of each item, or null for an item without URLs,
                    // which keeps al the same length as alURLS.
                    for (ArrayList<String> arr : detailPictureUrl.get(selectPosition)) {
                        if (arr.size() != 0) {
                            al.add(arr.get(0));//取每种菜品的第一张图片
                        } else {
                            al.add(null);
                        }
                    }
                }
                if (goodsData != null && goodsData.size() > 0) {
                    OP_ID = (String) goodsData.get(selectPosition).get("OPID");
                    tableName = (String) goodsData.get(selectPosition).get("TABLENAME");
                    layerCode = (String) goodsData.get(selectPosition).get("LAYERCODE");
                }

                //判断每个类别下是否为空,返回true表示为空，就是没有商品详细信息或品目，或者GRV为空的数据
                if (eachChildInfo == null || eachChildInfo.length == 0 || goodsDeptId == null || goodsDeptId.size() == 0
                        || goodsDeptId == null || goodsDeptId.size() == 0 || goodsData == null || goodsData.size() == 0
                        || al.size() == 0) {//判断每个类别下是否为空
                    // Any of these empty cases switches the waiting layer to a "no goods" message
                    // and records isContentNull, so a recreated view shows the message again.
                    wait_lay.setVisibility(LinearLayout.VISIBLE);//显示等待页面
                    isContentNull = true;
                    wait_pro.setVisibility(LinearLayout.GONE);
                    wait_text.setText("暂无商品！");
                    wait_text.setTextSize(21);
                    wait_text.setTextColor(0xff6c6c6c);
                } else {
                    isContentNull = false;
                }
                // Makes the grid re-read al and alINFO; gvAdapter is created in onCreateView after
                // searchData has only started the request.
                gvAdapter.notifyDataSetChanged();

            } else if ("getDetailInformation".equals(methodName)) {
                isHide = false;
                // The detail values are saved here and combined with the table layout when the
                // getTableFormation response arrives; that request is sent only from this branch.
                list_value = (List<Map<String, Object>>) connMap.get("connList");
                WebServicesMap servicesParameters = new WebServicesMap();
                servicesParameters.put("Integer", OP_ID);
                servicesParameters.put("String", "3");
                new CurrencyTask("getTableFormation", servicesParameters,
                        wsh, context2) {
                    // Runs in the background and prefers a cached copy of the table layout. With
                    // no network it returns createDefaultMap. Otherwise it reads the file
                    // OPID_<OP_ID> under the SD download folder, and falls back to getInfos when
                    // the file is missing, unreadable or parses to no rows.
                    protected Map<String, Object> doInBackground(Void... arg0) {

                        Map<String, Object> map = null;


                        if (!getNetConnectStatus()) {

                            map = this.createDefaultMap();

                        } else {
                            List<Map<String, Object>> listMaps = null;
                            String fileName = "OPID_" + OP_ID;
                            TableVersionUtil vUtil = new TableVersionUtil();
                            String sstrXMl = null;
                            String SDCardRoot = null;
                            if (SDCardUtil.checkSDCardPresent()) {
                                SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                            }
                            File XMLFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA + fileName);
                            // No cached file yet, so the layout is fetched from the service; the
                            // getTableFormation branch then saves the returned text under this
                            // file name.
                            if (!XMLFile.exists()) {//xml文件不存在
                                currencyMap = getInfos(null, -1);

                                // An arg1 of CONN_FAILED from getInfos returns the fetched map at once.
                                // Any other value falls through, and map ends up as currencyMap.
                                if (currencyMessage.arg1 == ServiceURL.CONN_FAILED)
                                    return currencyMap;
                            } else if (SDCardUtil.checkSDCardPresent() && SDCardUtil.checkSDCardRead()) {//xml文件存在
                                try {
                                    sstrXMl = vUtil.readXMLFile(fileName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (sstrXMl != null) {
                                    // Marks the cached read as a success so the task reports it
                                    // the same way as a service response.
                                    currencyMessage.arg1 = ServiceURL.CONN_SUCCESS;

                                    //数据返回成功，存储在currencyMap中

                                    JsonService jsonService;
                                    try {
                                        //创建json框架
                                        jsonService = new JsonService();
                                        listMaps = jsonService.JsontoListMaps(sstrXMl);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (listMaps == null || listMaps.size() == 0) {//判断listMap是否为空
                                        currencyMap = getInfos(null, -1);

                                        if (currencyMessage.arg1 == ServiceURL.CONN_FAILED)
                                            return currencyMap;
                                    } else {
                                        // Fills connXML and connList, the two keys the
                                        // getTableFormation branch reads, plus methodName.
                                        currencyMap.put("connXML", sstrXMl);
                                        currencyMap.put("connList", listMaps);
                                        currencyMap.put("methodName", "getTableFormation");
                                    }

                                } else {//没取到数据
                                    currencyMap = getInfos(null, -1);

                                    if (currencyMessage.arg1 == ServiceURL.CONN_FAILED)
                                        return currencyMap;
                                }
                            }

                            map = currencyMap;
                        }
                        return map;

                    }
                }.execute();
            } else if ("getTableFormation".equals(methodName)) {
                // Writes the returned text to the cache file only when no file exists yet, so an
                // existing cached copy is not overwritten here. It then merges list_table with
                // list_value from the earlier getDetailInformation response.
                isHide = true;
                String sstrXMl = (String) connMap.get("connXML");
                TableVersionUtil vUtil = new TableVersionUtil();
                String fileName = "OPID_" + OP_ID;

                // 判断存储卡Sd卡是否存在
                String SDCardRoot = "";
                if (SDCardUtil.checkSDCardPresent()) {
                    SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
                File XMLFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA + fileName);
                if (!XMLFile.exists()) {//xml不存在
                    try {
                        vUtil.saveTableStr(fileName, sstrXMl);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                list_table = (List<Map<String, Object>>) connMap.get("connList");
                listBean.clear();
                // listBean is replaced by DealData's result, so the clear above affects only the
                // previous list.
                listBean = DealData.getData_T_V_New(list_table, list_value);
                if (listBean.size() == 0) {
                    Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            } else if ("deleteEntityInfo_SouBao".equals(methodName)) {
                // The flat lists are cleared before searchData because the queryRecommendProduct
                // branch appends to them; without the clear, every item would appear twice.
                Toast.makeText(context2, "删除成功!", Toast.LENGTH_SHORT).show();
                al.clear();
                alID.clear();
                alDeptID.clear();
                alINFO.clear();
                alURLS.clear();
                goodsDataFirst.clear();
                searchData(caidan_id);
            } else if ("getDataList_souBao_lpdcgwc".equals(methodName)) {
                // Only the first row is used. It supplies coordinates, merchant dept, template id
                // and other values that are stored with UtilTool and copied into the Bundle for
                // DataDetailPage_Goods.
                list_cxsp = (List<Map<String, Object>>) connMap.get("connList");
                System.out.println("======list_cxsp======>>>" + list_cxsp);
                if (list_cxsp != null) {
                    UtilTool.storeString(context2, "G_latitude_new", list_cxsp.get(0).get("Y_POINT").toString());
                    UtilTool.storeString(context2, "G_longitude_new", list_cxsp.get(0).get(
                            "X_POINT").toString());
                    UtilTool.storeString(context2, "sj_dept_id", list_cxsp.get(0).get(
                            "data_deptId").toString());
                    UtilTool.storeString(context2, "mbid", list_cxsp.get(0).get(
                            "data_mbid").toString());
                    String iffp_value1 = String.valueOf(list_cxsp.get(0).get(
                            "iffp_value"));
                    FID = list_cxsp.get(0).get("FID").toString();
                    // The iffp value is stored under a key prefixed with the merchant FID, so each
                    // merchant keeps its own value.
                    UtilTool.storeString(context2, FID + "iffp_value", iffp_value1);
                    Intent intent6 = new Intent(context2, DataDetailPage_Goods.class);
                    intent6.setAction("caipinDetial");
                    Bundle bundle = new Bundle();
                    bundle.putString("OP_ID", OP_ID);
                    // This FID comes from alID at the position set by the last tap, not from the
                    // response.
                    bundle.putString("FID", alID.get(position));
                    bundle.putString("tableName", tableName);
                    bundle.putString("layerCode", layerCode);
                    bundle.putString("showdetailFlag", "yes");
                    bundle.putString("OP_ID_PK",
                            list_cxsp.get(0).get("OP_ID")
                                    .toString());
                    bundle.putString("SHANGJIADEPT_ID",
                            UtilTool.getString(context2, "sj_dept_id"));
                    bundle.putString("SHANGJIAID", list_cxsp.get(0).get("FID").toString());
                    // list is the same connList as list_cxsp, so this stores N_DATETYPE under a
                    // key that ends in the row's data_deptId.
                    UtilTool.storeString(context2, "N_DATETYPE_" + list.get(0).get("data_deptId").toString(), list.get(0).get("N_DATETYPE").toString());
                    bundle.putString("zfzt_value", list_cxsp.get(0).get(
                            "zfzt_value").toString());
                    bundle.putString("scf_value", list_cxsp.get(0).get("scf_value")
                            .toString());
                    bundle.putString("sjdh_value", list_cxsp.get(0).get("sjdh_value")
                            .toString());
                    // FNAME is cut at the first '#' and the text after the first ':' is kept; for
                    // example, "Name:Shop#x" gives Shop.
                    bundle.putString("shangJiaName", list_cxsp.get(0).get("FNAME")
                            .toString().split("#")[0].split(":")[1]);
                    bundle.putString("mjyf_value", list_cxsp.get(0).get("mjyf_value")
                            .toString());
                    bundle.putString("qsjg_value", list_cxsp.get(0).get("qsjg_value")
                            .toString());
                    float distance = Float.parseFloat(list_cxsp.get(0).get("distance_d")
                            .toString());
                    float scfw = Float.parseFloat(list_cxsp.get(0).get("scfw_value")
                            .toString());
                    String sc_or_not;
                    // The row is in service range when its distance does not exceed scfw_value.
                    // For example, 3.5 against 3.0 gives "false", while an equal 3.0 gives "true".
                    if (distance > scfw) {
                        sc_or_not = "false";
                    } else {
                        sc_or_not = "true";
                    }
                    bundle.putString("sc_or_not", sc_or_not);
                    bundle.putString("plusminutes", list_cxsp.get(0)
                            .get("n_plusminutes").toString());
                    bundle.putString("N_WAITTIME", list_cxsp.get(0)
                            .get("N_WAITTIME").toString());
                    bundle.putString("roleId", n_roleid);
                    bundle.putString("variety", caidan_id);
                    // The pack value is fixed at "0.0" when the detail page is opened from this
                    // grid.
                    bundle.putString("pack", "0.0");
                    intent6.putExtras(bundle);
                    startActivity(intent6);
                }

            }
        }

        // Shows a retry-later message. Unlike the code-100 path in handler, it sets no reload
        // listener.
        public void noInfos(Context context, String methodName) {
            wait_text.setText("暂无数据，请稍后再试！");
            wait_pro.setVisibility(LinearLayout.GONE);
            wait_text.setTextSize(21);
            wait_text.setTextColor(0xff6c6c6c);
        }

        // Shows the same network-error message as getDataError.
        public void netWorkError(Context context, String methodName) {
            wait_text.setText("网络异常，请重试！");
            wait_pro.setVisibility(LinearLayout.GONE);
            wait_text.setTextSize(21);
            wait_text.setTextColor(0xff6c6c6c);
        }

        // Stops the spinner and shows a network-error message in the waiting layer.
        public void getDataError(Context context, String methodName) {

            wait_text.setText("网络异常，请重试！");
            wait_pro.setVisibility(LinearLayout.GONE);
            wait_text.setTextSize(21);
            wait_text.setTextColor(0xff6c6c6c);
        }
    };
    /**
     * The hosting activity, captured in onCreateView; requests, stored values and dialogs in this
     * class use it.
     */
    private Context context2 = null;

    /**
     * Copies the keys into a list so getView can sort the row numbers; until sorted, the order
     * follows the set's iteration order.
     */
    public ArrayList<Float> changeSetToList(Set<Float> set) {
        ArrayList<Float> al = new ArrayList<Float>();
        for (Float i : set) {
            al.add(i);
        }
        return al;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the confirmation dialog and the grid, starts the first load and wires the
        // listeners. The dialog's child views are looked up once here and reused by each delete.
        is_pay_ment = MyDialog.createDialog(getActivity(), R.layout.is_pay_ment);
        payment_cannel = (Button) is_pay_ment.findViewById(R.id.pay_cannel);
        payment_yes = (Button) is_pay_ment.findViewById(R.id.pay_yes);
        tv_payment = (TextView) is_pay_ment.findViewById(R.id.tv_payment);
        tv_wxts = (TextView) is_pay_ment.findViewById(R.id.tv_wxts);
        tv_hengxian = (TextView) is_pay_ment.findViewById(R.id.tv_hengxian);

        View view = inflater.inflate(R.layout.gridview_lay3, container, false);
        boolean flag = true;
        // Runs exactly once; context2 is taken from getActivity only if it was not set before.
        while (flag) {
            if (context2 == null) {
                context2 = getActivity();
                flag = false;
            } else {
                flag = false;
            }
        }
        DisplayMetrics dm;//创建DisplayMetrics对象
        dm = new DisplayMetrics(); //初始DisplayMetrics对象
        ((Activity) context2).getWindowManager().
                getDefaultDisplay().getMetrics(dm);


        wait_lay = (RelativeLayout) view
                .findViewById(R.id.wait_lay);
        wait_pro = (ProgressBar) view
                .findViewById(R.id.wait_pro_img);
        wait_text = (TextView) view
                .findViewById(R.id.wait_text);
        // Only the first creation of the view requests data. Later creations reuse the lists
        // already filled, and the isContentNull check below restores the empty message.
        if (isFristGet) {
            searchData(caidan_id);
            isFristGet = false;
        }
        user_id = UtilTool.getUserStr(context2, "USER_ID");
        dept_id = UtilTool.getUserStr(context2, "DEPT_ID");
        // The long-press dialog content is inflated for each view creation, and both of its
        // buttons report to this fragment's onClick.
        ll_img_dialog = (LinearLayout) ((Activity) context2)
                .getLayoutInflater().inflate(
                        R.layout.pri_update_img1, null);
        final View btn_shuXing = ll_img_dialog.findViewById(R.id.pri_update_shuxing);
        final View btn_shanChu = ll_img_dialog.findViewById(R.id.shanchu);//删除功能
        btn_shuXing.setOnClickListener(this);
        btn_shanChu.setOnClickListener(this);
        btn_shuXing.setVisibility(View.VISIBLE);
        btn_shanChu.setVisibility(View.VISIBLE);

        if (isContentNull) {
            wait_lay.setVisibility(LinearLayout.VISIBLE);//显示等待页面
            isContentNull = true;
            wait_pro.setVisibility(LinearLayout.GONE);
            wait_text.setText("暂无商品！");
            wait_text.setTextSize(21);
            wait_text.setTextColor(0xff6c6c6c);

        }
        gridView = (GridView) view.findViewById(R.id.gridView_goods);
        // The adapter and listeners are set only when an activity is available.
        if (context2 != null) {
            gvAdapter = new GridViewAdapter(context2);
            gridView.setAdapter(gvAdapter);
            gridView.setOnItemClickListener(this);
            gridView.setOnItemLongClickListener(this);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View scrollView, int position, long id) {
        // Taps are refused while the loading layer is visible. Otherwise position is stored first,
        // because the detail response reads alID at that index when it builds the Bundle.
        if (lodingLL != null && lodingLL.getVisibility() == View.VISIBLE) {
            Toast.makeText(context2, "正在加载数据，请稍候...", Toast.LENGTH_SHORT).show();
        } else {
            this.position = position;
            ArrayList<String> list = alURLS.get(position);
            String s = (String) alINFO.get(position);
            shangpinID = (String) alID.get(position);
            searchData_cgwc();
        }

    }

    /**
     * Sends the tapped goods id shangpinID with paging, area, category, sort and location values.
     * The getDataList_souBao_lpdcgwc branch of wsh handles the response and opens the detail page.
     */
    public void searchData_cgwc() {
        WebServicesMap servicesParameters = new WebServicesMap();
        servicesParameters.put("Integer", 1);
        servicesParameters.put("Integer", "0");
        servicesParameters.put("Integer", 15);
        servicesParameters.put("String", null);
        servicesParameters.put("String", MapApps.dept_id_qx);
        servicesParameters.put("String", UtilTool.getString(context2, "shiId"));

        servicesParameters.put("String", areaId);

        servicesParameters.put("String", siteId);


        servicesParameters.put("String", caidan_id);
        servicesParameters.put("String", smallCategoryId);
        servicesParameters.put("String", "1#asc");


        servicesParameters.put("String", "附近不限距离");
        String G_longitude = "";
        String G_latitude = "";
        // Coordinates from the activity's Intent are used when both are present. Otherwise, or
        // when the longitude is empty or "null", the stored G_longitude and G_latitude are sent.
        if (getActivity().getIntent().getStringExtra("Longitude") != null && getActivity().getIntent().getStringExtra(
                "Latitude") != null) {
            G_longitude = getActivity().getIntent().getStringExtra("Longitude");
            G_latitude = getActivity().getIntent().getStringExtra("Latitude");
        }
        if (G_longitude == null || "".equals(G_longitude) || "null".equals(G_longitude)) {
            servicesParameters.put("String", UtilTool.getString(context2, "G_longitude"));
            servicesParameters.put("String", UtilTool.getString(context2, "G_latitude"));
        } else {
            servicesParameters.put("String", G_longitude);
            servicesParameters.put("String", G_latitude);
        }
        servicesParameters.put("String", DCtype);
        servicesParameters.put("Integer", 150);
        servicesParameters.put("String", UtilTool.getUserStr(context2, "DEPT_ID"));
        servicesParameters.put("String", "1");
        servicesParameters.put("String", "0");
        servicesParameters.put("String", shangpinID);
        // Without a network, the progress indicator is hidden and NetworkPromptActivity is shown
        // instead of sending the request.
        if (GetNetWork.getDecideNetwork(context2)) {
            new CurrencyTask("getDataList_souBao_lpdcgwc", servicesParameters, wsh, context2, handler, 100) {
            }.execute();

        } else {
            ProgressUtil.hide();
            Intent intentd = new Intent(context2, NetworkPromptActivity.class);
            startActivity(intentd);
        }
    }

    /**
     * Sends queryRecommendRegistion with the same first five values as searchData but without its
     * final "1"; successGetInfos has no branch for this method name.
     */
    public synchronized void searchDataList(String caileiid) {
        WebServicesMap servicesParameters = new WebServicesMap();
        servicesParameters.put("Integer", 150);
        servicesParameters.put("Integer", "0");
        servicesParameters.put("Integer", 8);
        servicesParameters.put("String", "1");
        servicesParameters.put("String", caileiid);
        if (GetNetWork.getDecideNetwork(context2)) {
            new CurrencyTask("queryRecommendRegistion", servicesParameters, wsh, context2, handler, 100) {
            }.execute();
        } else {
            Intent intent = new Intent(context2, NetworkPromptActivity.class);
            startActivity(intent);
        }


    }

    /**
     * Starts the queryRecommendProduct request for category caileiid. Its success fills the flat
     * lists and refreshes the grid, and its reload prompt, clickanain, calls this method again.
     */
    public synchronized void searchData(String caileiid) {
        WebServicesMap servicesParameters = new WebServicesMap();
        servicesParameters.put("Integer", 150);
        servicesParameters.put("Integer", "0");
        servicesParameters.put("Integer", 8);
        servicesParameters.put("String", "1");
        servicesParameters.put("String", caileiid);
        servicesParameters.put("String", "1");
        if (GetNetWork.getDecideNetwork(context2)) {
            new CurrencyTask("queryRecommendProduct", servicesParameters, wsh, context2, handler, 1000) {
            }.execute();
        } else {
            Intent intent = new Intent(context2, NetworkPromptActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens the operation dialog only for the user's own records. dept_id_qx must be non-empty,
     * the stored ifMyselfData flag must be "1", and the item's dept id must equal the user's
     * DEPT_ID. Returning true consumes the long press.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        this.position = position;
        String ifMyselfData = UtilTool.getString(context2, "ifMyselfData");
        // alDeptID holds CAIDEPTID, which is filled only for OPID "9" tables; for other tables the
        // value is null and the equals check fails.
        if (MapApps.dept_id_qx != null && !"".equals(MapApps.dept_id_qx) && !"null".equals(MapApps.dept_id_qx) && ifMyselfData != null && "1".equals(ifMyselfData) && dept_id.equals(alDeptID.get(position))) {
            // Built once and reused for later long presses.
            if (dialog_calZuo == null) {
                dialog_calZuo = new AlertDialog.Builder(context2)
                        .setTitle("操作")
                        .setView(ll_img_dialog)
                        .show();
            }
            dialog_calZuo.show();
            return true;
        }

        return false;
    }

    /**
     * Caches a cell's child views in the cell's tag, so recycled cells skip findViewById.
     */
    class ViewHolder {
        ImageView iv;
        LinearLayout ll;
        private TextView sj_name;
        private TextView new_jia;
        private TextView old_jia;
        private TextView sheng;
        private ImageView reduce;
        private TextView number;
        private ImageView plus;
        private ImageView parcelimage;
        private RelativeLayout real_buy;


    }

    /**
     * Renders al and alINFO, which must stay index-aligned: al supplies the count and the picture,
     * and alINFO the text of the same item.
     */
    public class GridViewAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        private Bitmap bitmap;

        public GridViewAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // The nopic bitmap is loaded once and set on every cell before ImgUtil is called, so a
            // recycled cell first shows the placeholder, not the previous item's picture.
            BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.nopic);
            bitmap = bd.getBitmap();
        }

        @Override
        public int getCount() {
            // The item count is al's size, so alINFO and alURLS must have at least as many
            // entries.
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

        public View getView(final int position, View convertView, ViewGroup parent) {
            // The waiting layer stays visible until the first load is done and alINFO has entries;
            // every cell drawn applies this again.
            if (alINFO != null && (!isFristGet) && alINFO.size() != 0) {
                wait_lay.setVisibility(LinearLayout.GONE);//刷新一级页面，把等待页面设置为不可见

            } else {
                wait_lay.setVisibility(LinearLayout.VISIBLE);//显示等待页面
            }
            // A position equal to alINFO's size gets a gray placeholder cell with loading text
            // instead of goods.
            if (position != alINFO.size()) {
                goodsInfo = (String) alINFO.get(position);
                ViewHolder viewHolder = null;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.grid_item, null);
                    viewHolder.iv = (ImageView) convertView.findViewById(R.id.goodsShow_iv);
                    viewHolder.sj_name = (TextView) convertView.findViewById(R.id.sj_name);
                    viewHolder.new_jia = (TextView) convertView.findViewById(R.id.new_jia);
                    viewHolder.old_jia = (TextView) convertView.findViewById(R.id.old_jia);
                    viewHolder.sheng = (TextView) convertView.findViewById(R.id.sheng_jia);
                    viewHolder.reduce = (ImageView) convertView.findViewById(R.id.del_img);
                    viewHolder.number = (TextView) convertView.findViewById(R.id.buy_num);
                    viewHolder.plus = (ImageView) convertView.findViewById(R.id.add_img);
                    viewHolder.parcelimage = (ImageView) convertView.findViewById(R.id.parcel);
                    viewHolder.real_buy = (RelativeLayout) convertView.findViewById(R.id.real_buy);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // Hides the buy area when the constructor's isOnLine value parsed to zero or
                // below.
                if (isOnline <= 0) {
                    viewHolder.real_buy.setVisibility(View.GONE);
                }
                viewHolder.iv.setImageBitmap(bitmap);
                String name = "";
                String price = "";
                String pack = "0.0";
                String yuanjia = "0.0";

                String chajia = "0.0";//差额
                String cha_value = "";//差额判断
                // Each property of an item is a '^^'-separated segment. Field 8 of the segment
                // split on commas is its property code, and the value is the text after the first
                // ':' up to the next comma. For example, "Price:12元,a,b,c,d,e,f,g,42" has code 42
                // and value "12元", which becomes price "12" after the '元' cut below.
                String[] allinfo = goodsInfo.split("\\^\\^");
                for (int i = 0; i < allinfo.length; i++) {
                    //获取商品名字
                    if ("2".equals(((allinfo[i]).split(","))[8].trim())) {
                        name = (allinfo[i]).split(":")[1].split(",")[0].trim();
                    }
                    //获取商品价格
                    if ("42".equals(allinfo[i].split(",")[8].trim())) {
                        price = (allinfo[i]).split(":")[1]
                                .split(",")[0].trim();
                    }
                    //商品包装费
                    if ("58".equals(((allinfo[i]).split(","))[8].trim())) {
                        pack = allinfo[i].split(":")[1].split(",")[0]
                                .trim();
                    }
                    // Code 68 fills cha_value, which only decides whether the saving label can be
                    // shown.
                    if ("68".equals(((allinfo[i]).split(","))[8].trim())) {
                        cha_value = allinfo[i].split(":")[1].split(",")[0].trim();
                    }
                }
                // Everything from the first '元' on is dropped, so "2.5元/盒" becomes "2.5".
                if (pack.contains("元")) {
                    pack = pack.split("元")[0].trim();
                }
                if (price.contains("元")) {
                    price = price.split("元")[0].trim();
                }
                if (yuanjia.contains("元")) {
                    yuanjia = yuanjia.split("元")[0];
                }
                //判断是否需要打包盒
                if (!"".equals(pack) && !"0.0".equals(pack) && !"0".equals(pack)) {
                    // Empty, "0" and "0.0" hide the packaging icon; a value such as "0.5" shows
                    // it.
                    viewHolder.parcelimage.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.parcelimage.setVisibility(View.GONE);
                }
                // An ismai of "false" hides the quantity controls. Otherwise both buttons carry
                // name, price, pack and difference joined by commas under their own tag ids, for
                // example "Tea,12,0.0,0.0".
                if ("false".equals(ismai)) {
                    viewHolder.reduce.setVisibility(View.GONE);
                    viewHolder.plus.setVisibility(View.GONE);
                    viewHolder.number.setVisibility(View.GONE);
                } else {
                    String infos = name.trim() + "," + price.trim() + "," + pack.trim()
                            + "," + chajia.trim();
                    viewHolder.reduce.setTag(R.id.reduceInfo, infos);
                    viewHolder.plus.setTag(R.id.plusInfo, infos);
                    String number = "";
                    // The count starts empty for every newly bound cell.
                    viewHolder.number.setText(number);
                }
                ArrayList<GoodsProperty> pros = new ArrayList<GoodsProperty>();
                // Segments that are empty or mention '打包盒' are not shown as properties.
                for (String s : goodsInfo.split("\\^\\^")) {
                    if (s == null || "".equals(s) || s.contains("打包盒")) {
                    } else {
                        pros.add(new GoodsProperty(s));
                    }
                }

                // Properties are grouped by row number, rows are taken in ascending order, and
                // each row is sorted by its sort value. In that order, code 2 goes to the name, 42
                // to the new price, and 65 to the old price when it has a value. When several
                // properties target the same view, addText runs for each and the last text
                // remains.
                Map<Float, ArrayList<GoodsProperty>> hm = new HashMap<Float, ArrayList<GoodsProperty>>();
                for (GoodsProperty pro : pros) {
                    if (hm.get(pro.getRow()) != null) {
                        hm.get(pro.getRow()).add(pro);
                    } else {
                        ArrayList<GoodsProperty> alist = new ArrayList<GoodsProperty>();
                        alist.add(pro);
                        hm.put(pro.getRow(), alist);
                    }
                }
                ArrayList<Float> keyList = changeSetToList(hm.keySet());
                Collections.sort(keyList);
                for (Float inte : keyList) {
                    ArrayList<GoodsProperty> itemData = hm.get(inte);
                    if (itemData.size() == 0) {
                        continue;
                    }
                    Collections.sort(itemData, new MyCompatator());

                    for (GoodsProperty pro : itemData) {
                        if (pro.getSqID() == 2) {
                            addText(viewHolder.sj_name, pro);
                        } else if (pro.getSqID() == 65) {
                            if (pro.getNameValue() != null && !"".equals(pro.getNameValue())) {
                                viewHolder.old_jia.setVisibility(View.VISIBLE);
                                addText(viewHolder.old_jia, pro);
                            }
                        } else if (pro.getSqID() == 42) {
                            addText(viewHolder.new_jia, pro);
                        }
                    }
                }
                // The first matching rule wins. No difference code hides the saving label. An
                // empty or zero original price or difference hides both the saving label and the
                // old price. Otherwise the label shows '省' followed by the difference.
                if (cha_value == null || "".equals(cha_value)) {
                    viewHolder.sheng.setVisibility(View.GONE);
                } else if (yuanjia == null || "".equals(yuanjia) || "0".equals(yuanjia)|| "0.0".equals(yuanjia) || "null".equals(yuanjia)) {
                    viewHolder.sheng.setVisibility(View.GONE);
                    viewHolder.old_jia.setVisibility(View.GONE);

                } else if (chajia == null || "".equals(chajia) || "null".equals(chajia) || "0.0".equals(chajia) || "0".equals(chajia)) {
                    viewHolder.sheng.setVisibility(View.GONE);
                    viewHolder.old_jia.setVisibility(View.GONE);
                } else {
                    viewHolder.sheng.setText("省" + chajia);
                }
                if ("0".equals(chajia) || "0.0".equals(chajia)) {
                    viewHolder.old_jia.setVisibility(View.GONE);
                }
                // The old price is drawn struck through; ANTI_ALIAS_FLAG is included because
                // setFlags replaces all of the paint's flags.
                viewHolder.old_jia.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 直接使用已有的静态值

                // The first picture URL of this item is handed to ImgUtil for the image view.
                String path = (al.get(position)).toString();
                ImgUtil.img(path, viewHolder.iv);
                return convertView;
            } else {
                LinearLayout layout = new LinearLayout(context);
                layout.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                layout.setBackgroundColor(getResources().getColor(R.color.gray_item));
                layout.setGravity(Gravity.CENTER);
                TextView lodingTV = new TextView(context);
                lodingTV.setText("加载中，请稍候...");
                lodingTV.setBackgroundColor(Color.BLACK);
                layout.addView(lodingTV);
                return layout;
            }

        }

        String goodsInfo;

        /**
         * Applies one property's style: bold when getThick is 1, its text size, a default gray,
         * and the property's hex color when one is set. When getDisplayClumName is 0, only the
         * part after the first ':' is shown, so "Price:12" shows 12.
         */
        public void addText(TextView tv, GoodsProperty gp) {
            if (gp.getThick() == 1) {
                tv.getPaint().setFakeBoldText(true);
            }
            tv.setTextSize(gp.getTextSize());
            tv.setTextColor(0xff7c7c7c);
            if (StrUtils.isNotNull(gp.getTextColor())) {
                // A hex color such as "336699" becomes "FF336699", which is fully opaque.
                // BigInteger is used because that value exceeds Integer's range, and intValue
                // wraps it to the negative ARGB int 0xFF336699.
                tv.setTextColor(new BigInteger(
                        "FF" + gp.getTextColor(), 16).intValue());
            }
            if (gp.getDisplayClumName() == 0) {
                tv.setText(gp.getNameValue().split(":")[1].trim());
            } else {
                tv.setText(gp.getNameValue());
            }

        }

    }

    /**
     * Orders properties by ascending getSort. Equal sorts compare as 0, and Collections.sort is
     * stable, so those properties keep their original relative order.
     */
    class MyCompatator implements Comparator<GoodsProperty> {

        @Override
        public int compare(GoodsProperty pro1, GoodsProperty pro2) {
            return pro1.getSort() < pro2.getSort() ? -1
                    : (pro1.getSort() > pro2.getSort()) ? 1 : 0;
        }

    }

    /**
     * Handles the two buttons of the long-press dialog; both read position from the preceding long
     * press.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pri_update_shuxing:
                dialog_calZuo.dismiss();
                // Requests the record's detail values for table OP_ID; the response then triggers
                // the getTableFormation request.
                WebServicesMap servicesParameters = new WebServicesMap();
                servicesParameters.put("String", alID.get(position));
                servicesParameters.put("Integer", OP_ID);
                servicesParameters.put("String", "3");
                servicesParameters.put("Integer", 150);
                if (GetNetWork.getDecideNetwork(context2)) {
                    new CurrencyTask("getDetailInformation", servicesParameters, wsh, context2) {
                    }.execute();
                } else {
                    Intent intent = new Intent(context2, NetworkPromptActivity.class);
                    startActivity(intent);
                    return;
                }
                break;
            case R.id.shanchu:
                dialog_calZuo.dismiss();
                currentDeleteView = v;
                // The long-pressed index is also kept on the button view under R.id.add02.
                currentDeleteView.setTag(R.id.add02, position);
                payment_yes.setText("是的");
                payment_cannel.setText("取消");
                tv_payment.setText("        您确定要删除这条信息吗？");
                // The listeners are set again on every delete, replacing earlier ones. The confirm
                // button deletes the record alID at position from table OP_ID for the stored
                // USER_ID, and the success branch reloads the grid.
                payment_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        is_pay_ment.dismiss();
                        user_id = UtilTool.getUserStr(context2, "USER_ID");
                        ProgressUtil.show(context2, "正在删除请稍候...");
                        WebServicesMap servicesParameters = new WebServicesMap();
                        servicesParameters.put("Integer", OP_ID);
                        servicesParameters.put("String", alID.get(position));
                        servicesParameters.put("String", user_id);
                        if (GetNetWork.getDecideNetwork(context2)) {
                            new CurrencyTask("deleteEntityInfo_SouBao", servicesParameters,
                                    wsh, context2) {
                            }.execute();
                        } else {
                            ProgressUtil.hide();
                            Intent intent = new Intent(context2, NetworkPromptActivity.class);
                            startActivity(intent);
                            return;
                        }

                    }

                });
                payment_cannel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        is_pay_ment.dismiss();
                    }
                });
                // Shown only when the dialog is not already showing.
                if (is_pay_ment != null && !is_pay_ment.isShowing()) {
                    try {
                        is_pay_ment.show();
                    } catch (Exception e1) {

                    }
                }
                break;

            default:
                break;
        }
    }


}
