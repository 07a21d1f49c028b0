/*
 * Runs the login screen. It reads a user name and password and tags the name with a type code. It
 * sends them through a CurrencyTask whose results come back to the handler wsh. On success it
 * stores the returned user fields through UtilTool and records the name, plus the password when
 * "remember" is ticked, in the local userinfo table. Then it either returns to its caller or opens
 * HomeTabLiang. Names already in userinfo feed a drop-down popup: tapping a row fills the fields,
 * and its delete button asks for confirmation first. A name returned by RegisterActivity is filled
 * in on the next onResume.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.LoginedUserAdapter;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.util.ValidateImageView;
import com.gs.view.MyDialog;
import com.belratix.R;
import com.belrivia.db.DBUtils;
import com.belrivia.db.DatabaseHelper;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Login extends Activity implements View.OnClickListener{

	private EditText edt_dl_yzm;
	private EditText edt_dl_name;
	private EditText edt_dl_pwd;
	private LinearLayout linearlayout_dl_yzm;
	private CheckBox checkbox_dl_xy;
	private TextView forget_psw;
	private MyDialog is_pay_ment;
	private Intent intent;
	private Button pay_yes;
	private Button pay_cannel;
	private int tag = 0;
	private String[] responseArray = null;
	private Button btn_enter;
	private ValidateImageView view = null;
	private String userName_reg = "";
	private boolean dlCboxIfChecked = false;
	private String dl_yh_txt;
	private String dl_yzm_txt;
	private String dl_pwd_txt;
	private String user_login_data = "";
	private CheckBox cb_mima;
	/**
	 * Password written with the user name into userinfo; it is taken from the password box only
	 * when cb_mima is ticked.
	 */
	private String mima;
	private Button btn_logintoregist;
	
	private TextView maintop_titleTextView;
	private LinearLayout maintop_button_fh;
	private RelativeLayout main;
	
	
	/////-----适配器集合-----/////
	private LoginedUserAdapter mAdapter;
	 
	/////-----下拉列表控件-----/////
	private ListView mListView;
	
	/**
	 * User names read from userinfo. The Integer tag of a popup row is used as an index into this
	 * list, so the list must match what the adapter shows.
	 */
	private List<String> str_dataList   = new ArrayList<String>();
	/**
	 * Result of DBUtils.selectPwd. An empty list, or one whose string form is "[null]", is treated
	 * as no saved password.
	 */
	private List<String> Str_dataPwd   = new ArrayList<String>();
	private ImageButton login_xiala_button;
	/////-----弹窗控件-----/////
	private PopupWindow mPopup;
	/**
	 * Whether the popup is open. The drop-down button toggles it, and choosing or deleting a row
	 * clears it.
	 */
	private boolean  mShowing=false;
	/////-----弹窗视图是否创建-----/////
	private boolean mInitPopup;
	/**
	 * Set in onActivityResult and cleared in onResume, so a registered name is filled in only
	 * once.
	 */
	private boolean isReg = false;
	private WebServicesMap servicesParameters;
	
	private String username;
	private String type;

	//网络返回结果
	 private List<Map<String,Object>> list;
	 /**
	  * The task's callbacks arrive here keyed by task name. Success and no-data react only to the
	  * login key, while both error callbacks toast for any key.
	  */
	 private WebServicesHandler wsh=new WebServicesHandler(this) {

		@Override
		public void successGetInfos(Context context,Map<String, Object> connMap,
				String key) {
				if("getUsers_SouBao_Token_djz1".equals(key)){
					// Only the first row of connList is used.
					list=(List<Map<String, Object>>) connMap.get("connList");
					System.out.println("=======list=======login====>>>"+list+"");
					if(list!=null && list.size()>0){
						// The ""+ form turns a missing value into the text "null". N_ROLEID and
						// V_EXTENSIONID below call toString directly, so they must be present in
						// the row.
						String user_name=""+list.get(0).get("USER_NAME");
						String user_id=""+list.get(0).get("USER_ID");
						String dept_id=""+list.get(0).get("DEPT_ID");
						String user_realname=""+list.get(0).get("REAL_NAME");
						String user_deptName=""+list.get(0).get("DEPT_NAME");
						String n_roleid=list.get(0).get("N_ROLEID").toString();
						String user_yqm=list.get(0).get("V_EXTENSIONID").toString();
						// V_PARENTID is stored only when the row has it.
						if(list.get(0).get("V_PARENTID")!=null){
							String v_parent=list.get(0).get("V_PARENTID").toString();
							System.err.println("====="+"V_PARENTID"+v_parent);
							UtilTool.storeUser(Login.this, "V_PARENTID", v_parent);
						}
						UtilTool.storeUser(Login.this, "USER_NAME", user_name);
						UtilTool.storeUser(Login.this, "USER_ID", user_id);
						UtilTool.storeUser(Login.this, "DEPT_ID", dept_id);
						UtilTool.storeUser(Login.this, "REAL_NAME", user_realname);
						UtilTool.storeUser(Login.this, "DEPT_NAME", user_deptName);
						UtilTool.storeUser(Login.this, "N_ROLEID", n_roleid);
						UtilTool.storeUser(Login.this, "V_EXTENSIONID", user_yqm);
			            ///// 保存当前输入的用户名，勾选记住密码时也保存密码
		                UtilTool.storeUser(Login.this, "my_psw",cb_mima.isChecked() ? edt_dl_pwd.getText().toString() : "");
                        UtilTool.storeUser(Login.this, "my_user_name",edt_dl_name.getText().toString());
                        username= edt_dl_name.getText().toString();
                        ///// 判断密码框中内容是否保存
                        if(cb_mima.isChecked()){
                        	mima=edt_dl_pwd.getText().toString();
                        }
                       
                        ///// 判断用户名和密码是否已经存在
                        
                        int size= DBUtils.choose("userinfo", Login.this, username);
                        if(size!=0){
                      	 DBUtils.deleteById("userinfo", Login.this, username);
                      	 DBUtils.insertUser("userinfo", username, mima, Login.this);
                        }
                        
                        else{
                      	  DBUtils.insertUser("userinfo", username, mima, Login.this);
                        }
		                  dlCboxIfChecked = (boolean) checkbox_dl_xy.isChecked();
			              /* 记录复选框的选中状态 */
		                  UtilTool.storeUser(Login.this, "dlCboxIfChecked", dlCboxIfChecked+"");
		                  // Read back from storage; it is the value stored just above.
		                  n_roleid = UtilTool.getUserStr(Login.this, "N_ROLEID");
		                  // Only users whose role is "2" with a non-empty id trigger
		                  // DBUtils.Update with that id.
		                  if (user_id!=null && !"".equals(user_id) && "2".equals(n_roleid)) {
		      				DBUtils.Update(DatabaseHelper.TABLE_NAME,Login.this,user_id);
		      			}   
		                  // When opened with CHECKED "SHOPED" or with action "idea" or
		                  // "changePsw", the screen just closes back to its caller. Any other
		                  // launch goes to HomeTabLiang.
		                  if("SHOPED".equals(getIntent().getStringExtra("CHECKED"))){
		 					finish();
		 				  }else if(getIntent().getAction()!=null && getIntent().getAction().equals("idea")){
					    	finish();
					     }else if(getIntent().getAction()!=null && getIntent().getAction().equals("changePsw")){
							finish();
					     }else{
							String marker=UtilTool.getString(context, "pushmarker");
							// The push service starts only when the stored pushmarker is "1", with
							// a 30 heartbeat interval.
							if("1".equals(marker)){
								PushManager.getInstance().initialize(getApplicationContext());
								PushManager.getInstance().setHeartbeatInterval(getApplicationContext(), 30);
							 }
							Intent intent=new Intent(Login.this,HomeTabLiang.class);
							intent.putExtra("firstGo", "true");
							intent.putExtra("currentIndex", 2);
							startActivity(intent);
							MapLabel.isLogin=true;
							finish();
						}
		                // Runs on every success with data, including after finish(), because
		                // finish() does not end this method.
		                UtilTool.storeString(Login.this, "MapApps_isRefresh", "true");
					}else{
					Toast.makeText(Login.this, "返回值为空!!", Toast.LENGTH_SHORT).show();
			    }
				}
		}

		@Override
		public void noInfos(Context context,String key) {
			if("getUsers_SouBao_Token_djz1".equals(key)){
				Toast.makeText(Login.this, R.string.loginError, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void netWorkError(Context context,String key) {
			  Toast.makeText(Login.this, "网络连接失败!!", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void getDataError(Context context,String key) {
			Toast.makeText(Login.this, "数据库连接出错!!", Toast.LENGTH_SHORT).show();
		}
	};
	 
	private SharedPreferences settings1 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// Paired with MapApps.removeActivity in onDestroy.
		MapApps.addActivity(this); 
	    settings1 = getSharedPreferences("loginedusertbl", 0);
	    findView();
	}
	
	public void findView(){
		 // The login form is inflated into the main layout's tab container. The findViewById calls
		 // below can only find its views after addView.
		 LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.login, null);
	     LinearLayout main_ll = (LinearLayout) findViewById(R.id.main_tab_container);
	     main_ll.addView(view);
	     main_ll.setBackgroundColor(getResources().getColor(R.color.gouwuche_gray));
	     btn_enter = (Button) findViewById(R.id.btn_dl_reg);
	     btn_enter.setOnClickListener(this);
	     maintop_titleTextView= (TextView) findViewById(R.id.maintop_title);
	     maintop_titleTextView.setText("登 录");
	     // 0 is View.VISIBLE.
	     maintop_titleTextView.setVisibility(0);
	     maintop_button_fh = (LinearLayout) findViewById(R.id.maintop_button_fh);
	     maintop_button_fh.setOnClickListener(this);
	     maintop_button_fh.setVisibility(0);
	     checkbox_dl_xy = (CheckBox) findViewById(R.id.checkbox_dl_xy);
	     forget_psw = (TextView) findViewById(R.id.forget_psw);
	     forget_psw.setOnClickListener(this);
	     edt_dl_name = (EditText) findViewById(R.id.edt_dl_nc);
	     cb_mima =     (CheckBox) findViewById(R.id.cb_mima);
	     edt_dl_pwd = (EditText) findViewById(R.id.edt_dl_mm);
	     btn_logintoregist = (Button) findViewById(R.id.btn_logintoregist);
	     btn_logintoregist.setVisibility(0);
	     btn_logintoregist.setOnClickListener(this);
	     login_xiala_button = (ImageButton) findViewById(R.id.login_xiala);
	     login_xiala_button.setOnClickListener(this);
	     /////-----获取的数据集合-----/////
	     
	     str_dataList   = DBUtils.selectAll("userinfo", this);
	     // With no saved names the drop-down button is hidden (8 is View.GONE).
	     if( str_dataList==null ||  str_dataList.equals("") ||  str_dataList.size()==0){
	    	  
	    	 login_xiala_button.setVisibility(8);
	         
	     }else{
	    	 Log.i("newdatalist", str_dataList.toString());
	    	 // The popup built here takes its width from the password field before layout, when
	    	 // getWidth() returns 0, so the popup is 5 pixels wide.
	    	 initPopup(str_dataList);
	  
	     }
	     
	     // Any edit to the name clears the password, so a remembered password is not sent under
	     // another name. Code that fills both fields must therefore set the name first.
	     edt_dl_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			edt_dl_pwd.setText("");	
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	     
	     // The delete-confirm dialog is built once; its buttons get new listeners on each delete
	     // tap.
	     is_pay_ment = MyDialog.createDialog(this, R.layout.is__delete);
	     pay_yes = (Button) is_pay_ment.findViewById(R.id.pay_yes);
	     pay_cannel = (Button) is_pay_ment.findViewById(R.id.pay_cannel);
	  
	}
	@Override
	protected void onResume() {
		super.onResume();
		String name="";
		
		// The list is reloaded on every resume, and its first entry becomes the default name.
		str_dataList   = DBUtils.selectAll("userinfo", this);
		
		if(str_dataList==null ||  str_dataList.equals("") ||  str_dataList.size()==0){
			
		}else{
			name=str_dataList.get(0).toString();
			edt_dl_name.setText(name);
		}
		
		 // With no saved names this looks up the password for "".
		 Str_dataPwd =   DBUtils.selectPwd("userinfo", name, this);
		 if(Str_dataPwd.size() ==0 || Str_dataPwd.toString().equals("[null]")){

		 }else{
			String pwd= Str_dataPwd.get(0).toString();
			// Set after the name, because setting the name clears the password field.
			edt_dl_pwd.setText(pwd);
			cb_mima.setChecked(true);
		 }
		
		if(isReg){
			// Setting the registered name also clears any password filled in just above.
			edt_dl_name.setText(userName_reg);
			isReg = false;
		}
	}
	/////----初始化-----/////
	private void initPopup(List<String> datalist){
	
		 mAdapter = new LoginedUserAdapter(this, datalist);
		
		  /////-----添加listview布局样式-----/////
		 LinearLayout popupWindow_view = (LinearLayout) getLayoutInflater().inflate(
                 R.layout.mylistview_zlw, null);
		 /////-----找到控件-----/////
		 mListView = (ListView) popupWindow_view.findViewById(R.id.mylistview_z);
		 mListView.setAdapter(mAdapter);
		
		 final int height =LayoutParams.WRAP_CONTENT;
		 final int width =edt_dl_pwd.getWidth()+5;
		 // The width is the password field's width plus 5; the height wraps the list.
		 mPopup = new PopupWindow(popupWindow_view, width, height, true);	
		 mPopup.setOutsideTouchable(true);
	      mPopup.setFocusable(false);
         mPopup.setBackgroundDrawable(new BitmapDrawable()); 
	  mPopup
              .setOnDismissListener(new PopupWindow.OnDismissListener() {
                  
                  @Override
                  public void onDismiss() {
                     
                  }
              });
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_xiala:
			if (str_dataList != null && str_dataList.size() > 0
					&& !mInitPopup) {
				// The popup is rebuilt on the first tap even if onCreate built one. By then the
				// password field has been laid out, so the width is real rather than 0+5.
				mInitPopup = true;
				initPopup(str_dataList);
			}
			if (mPopup != null) {
				if(!mShowing){
					// Shown 5 pixels below the name field.
					mPopup.showAsDropDown(edt_dl_name,0,5);
				 mShowing=true;
				 }else{
					mPopup.dismiss();
					mShowing=false;
				}
			}
			break;
		case R.id.forget_psw:
          Intent intents = new Intent(this,ForgetPswActivity.class);
          startActivity(intents);
			break;
		case R.id.btn_dl_reg:
			UtilTool.hiddeSoftInput(this, v);
			logining();
			break;
		case R.id.logined_user_zlw:
			// Row views carry their list position as an Integer tag.
			int p=(Integer) v.getTag();
			///// 前台显示当前用户名 密码
			edt_dl_name.setText(str_dataList.get(p));
			edt_dl_name.setSelection(str_dataList.get(p).length());
			Str_dataPwd = DBUtils.selectPwd("userinfo", str_dataList.get(p).toString(), this);
			if(Str_dataPwd.size() ==0 || Str_dataPwd.toString().equals("[null]")){

			 }else{
				String strpwd= Str_dataPwd.get(0).toString();
				// Filled after the name for the same reason as in onResume: the name change clears
				// the password.
				edt_dl_pwd.setText(strpwd);
				cb_mima.setChecked(true);
			 }
			
			mPopup.dismiss();
			mShowing=false;
			break;
		case R.id.logineduser_imagebutton_zlw:
			
			final int p1=(Integer) v.getTag();
			// The name is captured now, so the confirm button deletes the row that was tapped.
			final String p2=str_dataList.get(p1);
			
			pay_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            is_pay_ment.dismiss();
                            DBUtils.deleteById("userinfo", Login.this, p2);
                            mShowing=false;
                      	   // After the delete the list and adapter are reloaded. The drop-down
                      	   // button is hidden once no names remain.
                      	   str_dataList   = DBUtils.selectAll("userinfo", Login.this);
                      	   
                      	     mAdapter.setData(str_dataList);
                          	 mAdapter.notifyDataSetChanged();	
                      	   if(str_dataList.size() ==0){
                      		   login_xiala_button.setVisibility(8);
                      	   }
                    }
            });
            pay_cannel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            is_pay_ment.dismiss();
                    }
            });
            /////判断是否显示
            try {
                 // The dialog is shown only when not already showing, and any exception from show
                 // is ignored.
                 if((is_pay_ment != null) && (is_pay_ment.isShowing() != true)){
                 	is_pay_ment.show();
                 }
            } catch (Exception e) {
            }

			break;
		case R.id.btn_logintoregist:
			Intent intent = new Intent(this,RegisterActivity.class);
			// 10086 is matched in onActivityResult.
			startActivityForResult(intent, 10086);
			break;
	     case R.id.maintop_button_fh:
			 finish();
			break;
		default:
			break;
		}
	}
   
	private void logining(){
		dl_yh_txt = edt_dl_name.getText().toString().trim();
		if (str_onlyNum(dl_yh_txt)) {
			type = "2";
		} else if (strIsPhone(dl_yh_txt)) {
			type = "1";
		} else {
			type = "3";
		}
		dl_pwd_txt = edt_dl_pwd.getText().toString().trim();
		if (isLegal(dl_yh_txt, dl_pwd_txt)) {
			ProgressUtil.show(this, "正在验证输入信息...");
			servicesParameters=new WebServicesMap();
			// Six values go in this order: name, password, type, "2", the stored client id, "1".
			servicesParameters.put("String",dl_yh_txt);
			servicesParameters.put("String",dl_pwd_txt);
			servicesParameters.put("String",type);
			servicesParameters.put("String","2");
			String cid = UtilTool.getString(this, "Splashy_New_Token_Lp_new");
			servicesParameters.put("String",cid);
			servicesParameters.put("String", "1");
			// Without a network the progress dialog is hidden and NetworkPromptActivity is opened
			// instead.
			if (GetNetWork.getDecideNetwork(this)){
				new CurrencyTask("getUsers_SouBao_Token_djz1",servicesParameters,wsh,this){
					
				}.execute();
			}else{
				ProgressUtil.hide();
			    Intent intent = new Intent(this,NetworkPromptActivity.class);
				startActivity(intent);
			 }

		}
	}
	

	/**
	 * The name is checked first, and only the first failure is toasted. A password of only spaces
	 * fails through the trim check. Duration 1 is Toast.LENGTH_LONG.
	 */
	private boolean isLegal(String nameStr, String pwdStr) {
		boolean z = true;
		if(nameStr != null && !nameStr.equals("") && (nameStr.length()>0)){
			if(pwdStr != null && !pwdStr.equals("") && (pwdStr.trim().length()>0)){
				
			}else{
				Toast.makeText(this.getBaseContext(), "密码不能为空", 1).show();
				z = false;
			}
		}else{
			Toast.makeText(this.getBaseContext(), "用户名不能为空", 1).show();
			z = false;
		}
		return z;
	}
	public boolean strIsPhone(String str)  {
		if(!str.contains("@")){
			return true;
		}else{
			return false;
		}
	    
	}
	public boolean str_onlyNum (String str){

		return TextUtils.isDigitsOnly(str);       
    }
	public boolean strReg_numchar (String str){
         // Letters, digits and underscore only, on the trimmed text: "ab_1" is true; "a b" and ""
         // are false.
         String regex="^\\w+$";
         boolean flag=false;
         if(str.trim().matches(regex)){
            flag=true;
           }
         return flag;
      }
	private String[] getRandomInteger(){
		String[] reuestArray = new String[4]; 
		for(int i=0; i<4; i++){
			// Math.random()*9+1 lies in [1,10) and truncates to a digit from 1 to 9. For example
			// 0.5 gives 5.5, which becomes 5.
			reuestArray[i] = String.valueOf((int) (Math.random() * 9 + 1));
		}
		return reuestArray;
	}
	private String getResponseStr(String[] response){
		// Joins the parts in order: {"3","7","1","9"} gives "3719".
		StringBuffer stringBuffer = new StringBuffer();
		for(String str : response){
			stringBuffer.append(str);
		}
		return stringBuffer.toString();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 10086 keeps the registered name. onActivityResult runs
		// before onResume, so onResume sees isReg set.
		if(resultCode==RESULT_OK){
			switch(requestCode){
			case 10086:
				userName_reg = data.getStringExtra("userName_reg");
				isReg = true;
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
