/*
 * Builds a data-entry form at run time: for each ItemBean it creates one TableRow with a label and
 * an input widget. The widget is chosen by the bean's down-list type, data type and seqid,
 * prefilled from values saved in the "add_newMessage1" preferences, and appended to the supplied
 * TableLayout. All the work runs from the constructor, which first tries to read and decrypt a
 * local table file and then calls createTableRow. Spinners and the date, picture, media and map
 * buttons send their events to the Context, so it must implement the click, touch and
 * item-selected listener interfaces.
 */
package com.gs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gs.adapter.TextAdapter2;
import com.gs.json.JsonService;
import com.gs.model.ItemBean;
import com.gs.task.WebServicesHandler;
import com.belratix.activity.MapApps;
import com.belratix.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Info：用于根据数据表生成具体的每行情况，添加到现有的表单中
 */

public class MyTable_Register_new {
    /**
     * Seqids of the fields that get a province/city/county spinner in the plain-text branch of
     * createTableRow; static, so setSeqId_SSX changes it for every instance.
     */
    private static String[] seqId_SSX={"8","9","10","11"};//表单中省市县的统一标识
    private Context context;
    /**
     * Target layout that receives every generated row, the map row and the gallery layouts.
     */
    private TableLayout tableLayout;
    /**
     * Template row; only its layout params are copied onto each generated row.
     */
    private TableRow tableRow_style;
    private TextView textView;
    private EditText editText;
    /**
     * Static, so it is shared by all instances: the required EditText most recently clicked or
     * focused, which the text and key listeners check instead of their own field.
     */
    private static  EditText currentEt;
    private LinearLayout linearLayout;
    private Spinner tableLayout_spinner;
    /**
     * Field definitions; their order sets the order of the rows, and each index is stored as the
     * row's tag_first tag.
     */
    private List<ItemBean> listItemBeans;
    private String user_account;//人员账号
    /**
     * layerCode controls the map row's visibility; user_id is filled from UtilTool in the
     * constructor and written into the USER_ID field when OP_ID is 33.
     */
    private String layerCode,user_id="";
    /**
     * Prefix of every preferences key read in createTableRow, and the value 33 that triggers the
     * USER_ID autofill.
     */
    private int OP_ID;
    /**
     * localfile_name is the name of the local table file under the user's folder; AncryptArgument
     * is the key passed to EncryptUtil.decrypt for that file's contents.
     */
    private String localfile_name,AncryptArgument="<ENCRYPT_KEY>";
    private boolean flag_inhert;
    private String title;
    private WebServicesHandler handler_tbl;
    public MyTable_Register_new(TableLayout tableLayout, TableRow tableRow_style, final LinearLayout linearLayout,
                                Context context, TextView textView, EditText editText,
                                List<ItemBean> listItemBeans, Spinner tableLayout_spinner,
                                String user_account, String layerCode, int OP_ID, String localfile_name, String title, boolean flag_inhert, WebServicesHandler handler_tbl) {
        super();
        this.tableLayout = tableLayout;
        this.tableRow_style=tableRow_style;
        this.linearLayout=linearLayout;
        // Each instance keeps its own context for the views and listeners it creates.
        this.context = context;
        this.textView = textView;
        this.editText = editText;
        this.tableLayout_spinner = tableLayout_spinner;
        this.listItemBeans = listItemBeans;
        this.user_account = user_account;
        this.layerCode = layerCode;
        this.OP_ID = OP_ID;
        this.localfile_name = localfile_name;
        this.title=title;
        this.flag_inhert=flag_inhert;
        this.handler_tbl=handler_tbl;
        // Read before createTableRow runs, because the OP_ID 33 branch there writes this value
        // into the USER_ID row.
        user_id= UtilTool.getUserStr(context, "USER_ID");
        List<Map<String,Object>> listMaps_local=null;
        // USER_NAME from this store picks the per-user folder; if it is missing, the default text
        // simply produces a path that will not be found.
        SharedPreferences spfs = context.getSharedPreferences("IP_Info", context.MODE_PRIVATE);
        String xmlPath=null;
        // With no file name the read is skipped, xmlPath stays null and listMaps_local is passed
        // on as null.
        if (localfile_name!=null){
            try {
                // Path is external storage root + MapApps.GSKJ + USER_NAME + separator +
                // localfile_name; any read failure is only printed and leaves xmlPath null.
                xmlPath = TableVersionUtil.readXML_local(Environment.getExternalStorageDirectory().
                        toString() + MapApps.GSKJ + spfs.getString("USER_NAME", "文件查找失败") + File.separator + localfile_name);//拿出本地的数据表版本信息
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        // Decryption and JSON parsing run only when the read succeeded; a failure in either leaves
        // listMaps_local null rather than aborting construction.
        if (xmlPath!=null){
            try {
                String json_xmlPathnew = EncryptUtil.decrypt(AncryptArgument,xmlPath);
                listMaps_local = new JsonService().JsontoListMaps(json_xmlPathnew);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Rows are created here, inside the constructor, so the form is complete as soon as the
        // object exists.
        createTableRow(listMaps_local);

    }



    //根据返回值来确定使用哪个模版
    public int getItemViewType(int postion){
        // Returns 1 only when the bean's down-list type is exactly "1" (spinner row); any other
        // value, including null, gives 2 (text and other widgets). A position outside
        // listItemBeans throws.
        int downListType;
        if ("1".equals(listItemBeans.get(postion).getDownlistType())) {
            downListType=1;//多选
        } else {
            downListType=2;//其他
        }
        return downListType;
    }

    /**
     * 判断是否需要设置错误提示
     */
    public void setTextNullListener(final EditText et , final String isNullable){
        // Clicking records the field as currentEt so that the shared text and key checks apply to
        // it.
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentEt = (EditText )v;
            }
        });
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Required fields (isNullable "0") show the empty-field error as soon as they gain
                // focus while empty.
                if (hasFocus){
                    currentEt= (EditText) v;
                    if (currentEt.getText().toString().length() == 0 && "0".equals(isNullable)){
                        currentEt.setError("此处不能为空");
                    }
                }
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks currentEt, not et, so the error goes to whichever required field was last
                // focused or clicked; the null guard covers edits made before any field was
                // touched.
                if (currentEt != null ) {
                    if (currentEt.getText().toString().length() == 0 && "0".equals(isNullable)) {
                        currentEt.setError("此处不能为空");
                    }
                }
            }
        });
        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag= false;
                // The delete key fires this for both key down and key up; when the current
                // required field is already empty, true is returned, which consumes the key event
                // and sets the error again.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL){
                    if (currentEt.getText().toString().length() == 0 && "0".equals(isNullable)) {
                        currentEt.setError("此处不能为空");
                        flag= true;
                    }
                }
                return flag;
            }
        });
    }
    /**
     * Shared by both spinner branches; each call creates a new TextAdapter2 over the given list.
     */
    public  static void setAdapter(Context context,Spinner spinner,List<Map<String,Object>> list){
        TextAdapter2 adapter = new TextAdapter2(context, list);
        spinner.setAdapter(adapter);
    }

    /**
     * 设置本地获取的表格
     * @param listMaps_local
     */
    private void createTableRow(List<Map<String,Object>> listMaps_local) {
        //拿出SharedPreferences存储的值
        SharedPreferences settings=context.getSharedPreferences("add_newMessage1",0);
        // Picture rows are collected here instead of being added in the loop, so they end up after
        // the map row, each followed by its gallery.
        List<TableRow> tableRow_pic=new ArrayList<>();
        for (int row = 0; row < listItemBeans.size(); row++) {
            String testStr = settings.getString(OP_ID+"_"+listItemBeans.get(row).getEname(), "");
            // 这些字段不使用已保存的值
            if ("有无问题".equals(listItemBeans.get(row).getCname())||
                    "发现问题".equals(listItemBeans.get(row).getCname())||
                    "处理结果".equals(listItemBeans.get(row).getCname())||"5".equals(listItemBeans.get(row).getSeqid())
                    ||"6".equals(listItemBeans.get(row).getSeqid())
                    ||"备注".equals(listItemBeans.get(row).getCname())||"REMARK".equalsIgnoreCase(listItemBeans.get(row).getCname())
                    ) {
                // Setting null rather than "" matters below: the spinner branch treats both as
                // empty, but the number branch only writes the text when the value is not null.
                testStr = null;
            }

            // New widgets are created for every row, even though each branch uses only some of
            // them; et exists even when it is not added, which lets the USER_ID autofill at the
            // end set its text.
            final TableRow tableRow = new TableRow(context);
            TextView tv = new TextView(context);
            Spinner spinner = new Spinner(context);
            EditText et = new EditText(context);
            Button btn = new Button(context);
            LinearLayout ll_for_spinner = new LinearLayout(context);
            switch (getItemViewType(row)) {
                case 1:
                    tv.setText(listItemBeans.get(row).getCname() + ":");
                    tv.setLayoutParams(textView.getLayoutParams());
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(15);
                    // Type 1 rows use 5 ems for the label, type 2 rows use 6.
                    tv.setEms(5);

                    tableRow.addView(tv);
                    tableRow.setBackgroundResource(R.drawable.bg_bottom);
                    List<Map<String ,Object>> choices = new ArrayList<>();
                    String seqid=listItemBeans.get(row).getSeqid();
                    // No usable saved value: seqids 8, 9 and 10 start from the location names that
                    // UtilTool holds, with codes from DBManager at levels 0, 1 and 2; a missing
                    // name or code falls back to the fixed code and name pair.
                    if ("".equals(testStr)||"null".equals(testStr)||testStr==null) {
                        String province = UtilTool.getString(context, "province");
                        String city = UtilTool.getString(context, "city");
                        String district = UtilTool.getString(context, "district");
                        // All three lookups run for every empty spinner row, whatever its seqid,
                        // before the seqid is checked.
                        String provinceCode = DBManager.getCodeByName_SouBao(province,0,context);
                        String cityCode = DBManager.getCodeByName_SouBao(city,1,context);
                        String districtCode = DBManager.getCodeByName_SouBao(district,2,context);
                        if(seqid.equals("8")){
                            if(province!=null&&provinceCode!=null&&!"".equals(province)&&!"".equals(provinceCode)){
                                choices.addAll(T.getChoice(provinceCode,province));
                            }else{
                                choices.addAll(T.getChoice("11000000","北京"));
                            }

                        }else if(seqid.equals("9")){
                            if(city!=null&&cityCode!=null&&!"".equals(city)&&!"".equals(cityCode)){
                                choices.addAll(T.getChoice(cityCode,city));
                            }else{
                                choices.addAll(T.getChoice("11010000","北京"));
                            }
                        }else if(seqid.equals("10")){
                            if(district!=null&&districtCode!=null&&!"".equals(district)&&!"".equals(districtCode)){
                                choices.addAll(T.getChoice(districtCode,district));
                            }else{
                                choices.addAll(T.getChoice("11010800","海淀"));
                            }
                        }else{
                            choices.addAll(T.getChoice());
                        }
                        spinner.setEnabled(true);
                    } else {
                            // split drops trailing empty strings, so "X,null" has length 2 and
                            // gets the plain choice list, while "X," has length 1 and falls to the
                            // else branch.
                            if (((testStr.split(",")).length > 1) && (testStr.split(",")[1] == null || "".equals(testStr.split(",")[1]) || "null".equals(testStr.split(",")[1]))) {
                                choices.addAll(T.getChoice());
                                spinner.setEnabled(true);
                            } else {
                                // 保存的值格式为 value,code
                                try {
                                    // For "X,123" this passes code "123" and value "X"; for "X,"
                                    // the split has one element, indexing [1] throws, and the
                                    // catch passes "" with "X".
                                    choices.addAll(T.getFirstValue(testStr.split(",")[1], testStr.split(",")[0]));
                                }
                                catch (Exception e){
                                    choices.addAll(T.getFirstValue("", testStr.split(",")[0]));
                                }
                                spinner.setEnabled(true);
                            }

                    }

                    setAdapter(context, spinner, choices);
                    // Casting the Context throws ClassCastException unless the hosting component
                    // implements both listener interfaces.
                    spinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) context);
                    spinner.setOnTouchListener((View.OnTouchListener) context);
                    // Every location spinner gets id 666, so the id marks the kind of view and not
                    // the field; the per-field data sit in the tags below.
                    spinner.setId(666);
                    // The keyed tag holds the full choice list and the default tag holds its first
                    // entry; choices.get(0) throws if the list came back empty.
                    spinner.setTag(R.id.tag_ssDownFirst, choices);
                    spinner.setTag(choices.get(0));
                    // Sized like the template spinner and wrapped in a LinearLayout sized like the
                    // template layout, then centred in the row.
                    spinner.setLayoutParams(tableLayout_spinner.getLayoutParams());
                    spinner.setBackgroundResource(R.drawable.spinner_style);
                    ll_for_spinner.setLayoutParams(linearLayout.getLayoutParams());

                    ll_for_spinner.setGravity(Gravity.CENTER);
                    ll_for_spinner.addView(spinner);
                    tableRow.addView(ll_for_spinner);
                    break;
                case 2:
                    // Seqids 5 and 6 get no special setup here; their text is cleared after the
                    // widget branches.
                    if (("5").equals(listItemBeans.get(row).getSeqid())) {
                    }
                    else if (("6").equals(listItemBeans.get(row).getSeqid())){

                    }
                    tv.setText(listItemBeans.get(row).getCname() + ":");
                    tv.setLayoutParams(textView.getLayoutParams());
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(15);
                    tv.setEms(6);

                    tableRow.addView(tv);
                    tableRow.setBackgroundResource(R.drawable.bg_bottom);

                    et.setBackgroundResource(R.drawable.edit_login);
                    et.setLayoutParams(editText.getLayoutParams());
                    et.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    et.setEms(5);
                    // 必填项监听是否为空
                    if ("0".equals(listItemBeans.get(row).getIsnullable())){
                         setTextNullListener(et,listItemBeans.get(row).getIsnullable());
                    }
                    // 必填项填入已保存的值，否则提示不能为空
                    if ("0".equals(listItemBeans.get(row).getIsnullable())){
                        // A required field shows its saved value; when there is none, the error is
                        // shown at once, without waiting for focus.
                        if (!"".equals(testStr)&&testStr!=null){
                            et.setText(testStr);
                        }else {
                            et.setError("此处不能为空");
                        }
                    }
                    // 数字类型
                    if ("NUMBER".equals(listItemBeans.get(row).getDataType())&&(!listItemBeans.get(row).getSeqid().equals("8"))&&(!listItemBeans.get(row).getSeqid().equals("9"))&&(!listItemBeans.get(row).getSeqid().equals("10"))&&(!listItemBeans.get(row).getSeqid().equals("11"))) {
                        et.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
                        // DigitsKeyListener(false, true) accepts digits and a decimal point but no
                        // sign.
                        et.setKeyListener(new DigitsKeyListener(false, true));
                        if(testStr!=null&&!"null".equals(testStr)) {
                            // Only the part before the first comma is shown, so a saved "12,abc"
                            // displays "12"; a null or "null" value clears the field.
                            et.setText(testStr.split(",")[0]);
                        }
                        else{
                            et.setText("");
                        }
                        tableRow.addView(et);
                    }
                    // 日期类型
                    else if ("DATE".equals(listItemBeans.get(row).getDataType())) {
                        et.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                        // The button starts with the current time in the China locale; the
                        // context's click handler, found by id 555, takes it from there.
                        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
                        int mYear = calendar.get(Calendar.YEAR);
                        int mMonth = calendar.get(Calendar.MONTH);
                        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int mMinute = calendar.get(Calendar.MINUTE);
                        int mSecond = calendar.get(Calendar.SECOND);
                        String new_mHour,new_mMinute,new_mSecond;
                        if (mHour < 10) {
                            new_mHour = "0" + mHour;

                        } else {
                            new_mHour = mHour + "";
                        }
                        if (mMinute < 10) {
                            new_mMinute = "0" + mMinute;

                        } else {
                            new_mMinute = mMinute + "";
                        }
                        if (mSecond < 10) {
                            new_mSecond = "0" + mSecond;

                        } else {
                            new_mSecond = mSecond + "";
                        }
                        // Month is 0-based in Calendar, so it is shifted by one; hour, minute and
                        // second are zero-padded but month and day are not, so month index 2, day
                        // 5, 9:07:02 gives "3-5 09:07:02" after the year.
                        String total_time = mYear + "-" + (mMonth + 1) + "-" + mDay + " " + new_mHour + ":" + new_mMinute + ":" + new_mSecond;

                        btn.setText(total_time);

                        btn.setId(555);
                        btn.setOnClickListener((View.OnClickListener) context);
                        tableRow.addView(btn);
                    }
                    // 图片类型
                    else if ("PICTURE".equals(listItemBeans.get(row).getDataType())) {
                        et.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                        // Picture and media buttons share id 888; picture buttons also carry Cname
                        // as the tag, and their row carries Ename and Cname for the gallery
                        // created later.
                        btn.setId(888);
                        btn.setOnClickListener((View.OnClickListener) context);
                        btn.setText("上传图片");
                        btn.setTag(listItemBeans.get(row).getCname());
                        tableRow.addView(btn);
                        tableRow.setTag(R.id.Ename,listItemBeans.get(row).getEname());
                        tableRow.setTag(R.id.Cname,listItemBeans.get(row).getCname());
                        // The row is deferred; the loop below reaches it at child index 1 for its
                        // button, after the label at index 0.
                        tableRow_pic.add(tableRow);
                    }
                    // 视频类型
                    else if ("MEDIA".equals(listItemBeans.get(row).getDataType())) {
                        et.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                        btn.setId(888);
                        btn.setOnClickListener((View.OnClickListener) context);
                        btn.setText("上传视频");
                        tableRow.addView(btn);
                    }
                    else if ("55".equals(listItemBeans.get(row).getSeqid())) {
                        // Seqid 55 gets an inflated layout with four spinners, each starting with
                        // the single placeholder entry; filling them is left to the context's
                        // touch and selection listeners.
                        LinearLayout ziti=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.yiyeshijian,null);
                        Spinner btn1=(Spinner)ziti.findViewById(R.id.yysj1_btn);
                        Spinner btn2=(Spinner)ziti.findViewById(R.id.yysj2_btn);
                        Spinner btn3=(Spinner)ziti.findViewById(R.id.yysj3_btn);
                        Spinner btn4=(Spinner)ziti.findViewById(R.id.yysj4_btn);
                        List<String> mItems1 = new ArrayList<>();
                        mItems1.add("请选择");
                        List<String> mItems2 = new ArrayList<>();
                        mItems2.add("请选择");
                        List<String> mItems3 = new ArrayList<>();
                        mItems3.add("请选择");
                        List<String> mItems4 = new ArrayList<>();
                        mItems4.add("请选择");
                        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, mItems1);
                        btn1.setAdapter(adapter1);
                        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, mItems2);
                        btn2.setAdapter(adapter2);
                        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, mItems3);
                        btn3.setAdapter(adapter3);
                        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, mItems4);
                        btn4.setAdapter(adapter4);
                        btn1.setOnTouchListener((View.OnTouchListener) context);
                        btn2.setOnTouchListener((View.OnTouchListener) context);
                        btn3.setOnTouchListener((View.OnTouchListener) context);
                        btn4.setOnTouchListener((View.OnTouchListener) context);
                        btn1.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) context);
                        btn2.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) context);
                        btn3.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) context);
                        btn4.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) context);
                        tableRow.addView(ziti);
                    }else if (listItemBeans.get(row).getSeqid().equals("41")){
                        // Seqid 41 holds a vertical list of phone inputs that starts with one
                        // field; each press of the button appends another empty field below the
                        // existing ones.
                        ViewGroup.LayoutParams phonelp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        ViewGroup.LayoutParams phonelp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        LinearLayout phonell=new LinearLayout(context);
                        phonell.setOrientation(LinearLayout.VERTICAL);
                        final LinearLayout phone=new LinearLayout(context);
                        phone.setOrientation(LinearLayout.VERTICAL);
                        phonell.setLayoutParams(linearLayout.getLayoutParams());
                        phone.setLayoutParams(phonelp);
                        Button phoneBtn=new Button(context);
                        phoneBtn.setText("添加新电话");
                        phoneBtn.setLayoutParams(phonelp2);
                        phoneBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EditText phoneEt=new EditText(context);
                                phoneEt.setLayoutParams(phonelp);
                                phoneEt.setHint("请输入电话号码");
                                phone.addView(phoneEt);
                            }
                        });
                        EditText phoneEt=new EditText(context);
                        phoneEt.setLayoutParams(phonelp);
                        phoneEt.setHint("请输入电话号码");
                        phone.addView(phoneEt);
                        phonell.addView(phone);
                        phonell.addView(phoneBtn);
                        tableRow.addView(phonell);

                    }
                    else {
                        // For a seqid in seqId_SSX the row gets a spinner preselected on its last
                        // choice, and the edit text is still added after it, so such a row has
                        // both widgets.
                        for(int i=0;i<seqId_SSX.length;i++){// 省市县字段使用下拉框
                            if(listItemBeans.get(row).getSeqid() != null && !"".equals(listItemBeans.get(row).getSeqid())) {
                                if (listItemBeans.get(row).getSeqid().equals(seqId_SSX[i])) {
                                    List<Map<String, Object>> ssxList = new ArrayList<>();
                                    ssxList.addAll(T.getChoice());
                                    setAdapter(context, spinner, ssxList);
                                    String seqId = listItemBeans.get(row).getSeqid();
                                    if("8".equals(seqId)||"9".equals(seqId)||"10".equals(seqId)||"11".equals(seqId)){
                                        spinner.setSelection(spinner.getAdapter().getCount()-1);
                                    }
                                    spinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) context);
                                    spinner.setOnTouchListener((View.OnTouchListener) context);
                                    spinner.setId(666);
                                    spinner.setEnabled(true);
                                    spinner.setTag(R.id.tag_ssDownFirst, ssxList);
                                    spinner.setTag(ssxList.get(0));
                                    spinner.setLayoutParams(tableLayout_spinner.getLayoutParams());
                                    spinner.setBackgroundResource(R.drawable.spinner_style);
                                    ll_for_spinner.setLayoutParams(linearLayout.getLayoutParams());

                                    ll_for_spinner.setGravity(Gravity.CENTER);
                                    ll_for_spinner.addView(spinner);
                                    tableRow.addView(ll_for_spinner);
                                }

                            }
                        }
                        // testStr may be null here, for example for seqids 5 and 6; the clearing
                        // below then sets the text to "".
                        et.setText(testStr);
                        tableRow.addView(et);
                    }

                    // 这些字段始终清空
                    if ("5".equals(listItemBeans.get(row).getSeqid())) {
                        et.setText("");
                    }
                    else if("6".equals(listItemBeans.get(row).getSeqid())){
                        et.setText("");
                    }
                    else if("30".equals(listItemBeans.get(row).getSeqid())||"31".equals(listItemBeans.get(row).getSeqid())){
                        et.setText("");
                    }

                }
                // 必填项标题标红
                if ("0".equals(listItemBeans.get(row).getIsnullable())){
                    // Runs after the branch's black text colour, so required labels end up opaque
                    // red in both row types.
                    tv.setTextColor(0xffff0000);
                }

                tableRow.setBackgroundResource(R.drawable.bg_bottom);
                tableRow.setLayoutParams(tableRow_style.getLayoutParams());
                tableRow.setGravity(Gravity.CENTER);
                // Each row is tagged with its index in listItemBeans, so a view can be mapped back
                // to its ItemBean.
                tableRow.setTag(R.id.tag_first, row);//每一个rowtag一个回退位置
                // Picture rows are skipped here and added after the map row in the loop further
                // down.
                if(!"PICTURE".equals(listItemBeans.get(row).getDataType())){
                    tableLayout.addView(tableRow);
                }
                //隐藏这些序号的行
                if("14".equals(listItemBeans.get(row).getSeqid())){
                    // Rows with seqids 14, 43, 44 and 45 stay in the layout with their widgets but
                    // are hidden.
                    tableRow.setVisibility(View.GONE);
                }
                if("43".equals(listItemBeans.get(row).getSeqid())){
                    tableRow.setVisibility(View.GONE);
                }
                if("44".equals(listItemBeans.get(row).getSeqid())){
                    tableRow.setVisibility(View.GONE);
                }
                if("45".equals(listItemBeans.get(row).getSeqid())){
                    tableRow.setVisibility(View.GONE);
                }
                //OP_ID为33时自动填入当前用户ID并隐藏该行
                 if (OP_ID==33&&"USER_ID".equals(listItemBeans.get(row).getEname())){
                     et.setText(user_id);
                     tableRow.setVisibility(View.GONE);
                 }


        }
//查看地图的按钮，layerCode为false时隐藏
        TableRow tableRow_map=new TableRow(context);
        Button btn_map=new Button(context);
        TextView tv_map=new TextView(context);
        tv_map.setText("查看地图：");
        tv_map.setLayoutParams(textView.getLayoutParams());
        tv_map.setGravity(Gravity.CENTER);
        tv_map.setTextColor(Color.BLACK);
        tv_map.setTextSize(15);
        tv_map.setEms(6);

        btn_map.setText("点此查看");
        btn_map.setId(12345);
        btn_map.setOnClickListener((View.OnClickListener)context);
        tableRow_map.setBackgroundResource(R.drawable.bg_bottom);
        tableRow_map.addView(tv_map);
        tableRow_map.addView(btn_map);
        tableLayout.addView(tableRow_map);
        // A null layerCode leaves the row visible; only "false", ignoring surrounding spaces,
        // hides it.
        if (layerCode!=null){
           if ("false".equals(layerCode.trim())){
               tableRow_map.setVisibility(View.GONE);
           }
            else {
               tableRow_map.setVisibility(View.VISIBLE);
           }
        }

//将图片加载表格加载进来
        for (int i=0;i<tableRow_pic.size();++i){
            tableLayout.addView(tableRow_pic.get(i));
            // Child 1 is the upload button, since every picture row holds only the label and that
            // button.
            Button btn=(Button)tableRow_pic.get(i).getChildAt(1);
            LinearLayout galleryLayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.pub_gallery, null);
            // The gallery copies the row's Ename and Cname tags and gets the fixed id appert, so
            // several galleries share one id and differ only by tags.
            galleryLayout.setTag(R.id.Ename,tableRow_pic.get(i).getTag(R.id.Ename));
            galleryLayout.setTag(R.id.Cname,tableRow_pic.get(i).getTag(R.id.Cname));
            galleryLayout.setId(R.id.appert);
            tableLayout.addView(galleryLayout);
            // The button keeps a reference to its gallery, so a click can reach the gallery that
            // belongs to it.
            btn.setTag(R.id.btn,galleryLayout);
        }
        if (tableRow_pic.size()>0) {
            // The static photo limit is split evenly across picture rows with a minimum of 1: 9
            // with 2 rows gives 4, 1 with 2 rows gives 1; it divides the value already stored, so
            // each new form divides again.
            MapApps.MOST_NUM = (MapApps.MOST_NUM / tableRow_pic.size()) == 0 ? 1 : (MapApps.MOST_NUM / tableRow_pic.size());//重新将photo——NUM计算
            // The hint text is rebuilt from the new limit.
            MapApps.MOST="(最多选择 "+MapApps.MOST_NUM+" 张)";
        }

    }

    public static String[] getSeqId_SSX() {
        return seqId_SSX;
    }

    /**
     * Instance method that writes the static array, so the change applies to every instance and to
     * later forms.
     */
    public void setSeqId_SSX(String[] seqId_SSX) {
        this.seqId_SSX = seqId_SSX;
    }

    /**
     * Returns null until some required field has been clicked or focused.
     */
    public static EditText getCurrentEt() {
        return currentEt;
    }

    /**
     * Static setter, usable without an instance; the value is replaced again by the next click or
     * focus on a required field.
     */
    public static void setCurrentEt(EditText currentEt) {
        MyTable_Register_new.currentEt = currentEt;
    }
}
