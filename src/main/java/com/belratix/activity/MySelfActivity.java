/*
 * Runs the personal account screen: it adds the profile layout to a tab container, reloads stored
 * login values on each resume, and switches the header between logged-in and logged-out views.
 * While logged in, onResume calls getSHZT. Its success branch in wsh then calls loadPersonal and
 * loadIntegral, so three web requests run as a chain and their results set the star rating, the
 * avatar and the level badge, which are also saved through UtilTool.storeUser. The fields user_id,
 * dept_id and n_roleid are shared by the lifecycle methods, the click handler and the callback;
 * getUserInfo refills them and exitUser blanks them.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.FileCache2;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;
import com.gs.view.iTab;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the header buttons and menu rows; its tab listener method returns
 * for every tab id.
 */
public class MySelfActivity extends Activity implements View.OnClickListener,iTab.OnTabClickListener
{
	/**
	 * Each request method replaces this with a new map before filling it, so it only describes the
	 * request built most recently.
	 */
	private WebServicesMap servicesParameters;
	private ImageView head_img,commit_start;
	/**
	 * An empty string means no user is logged in; every login gate in this class tests for null or
	 * "".
	 */
	private String user_id = "";
	private Button out_yes, out_cannel;
	private TextView tv_out,tv_wxts,tv_hengxian,myself_txt_userName;
	private  SharedPreferences   settings;
	private SharedPreferences.Editor editor;
	private MyDialog is_out;
	/**
	 * list is shared by the detail and integral branches of wsh; list_sh holds the status rows.
	 */
	private List<Map<String, Object>> list,list_sh;
	/**
	 * tzrid is reloaded from the stored "N_TZRID" on each resume and picks the target of the
	 * investor row; head_url_old is the avatar URL last shown, which onResume compares with the
	 * stored one.
	 */
	private String dept_id = "", n_roleid = "",tzrid,head_url_old,user_name = "";
	private String n_yhpf = "",v_yhpj = "",next_pjtj = "",totalIntegral = "",next_yhpj = "";
	private RelativeLayout head_lay,head_integral_level;
	private TextView top_title, head_integral_level_label;
	private ImageView head_integral_level_bg;
	private RelativeLayout my_dingdan,myself_collect2,myself_more,myself_btn_gwc_click,myself_yhj,myself_wodediandan,myself_wodetouziren,myself_btn_integral_click;
	private RequestQueue requestQueue;
	private Button maintop_btn_left,maintop_btn_right,maintop_button_right_tc;
	private boolean isAfreshLogin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// Registers this activity with MapApps; onDestroy removes it again.
		MapApps.addActivity(this);
		top_title = ((TextView) findViewById(R.id.maintop_title));
		top_title.setVisibility(View.VISIBLE);
		top_title.setText("我的");
		// The logout confirmation dialog is built once and reused, so its child views are looked
		// up here and retexted each time onClick shows it.
		is_out = MyDialog.createDialog(MySelfActivity.this, R.layout.is_pay_ment);
		out_cannel = (Button) is_out.findViewById(R.id.pay_cannel);
		out_yes = (Button) is_out.findViewById(R.id.pay_yes);
		tv_out = (TextView) is_out.findViewById(R.id.tv_payment);
		tv_wxts = (TextView) is_out.findViewById(R.id.tv_wxts);
		tv_hengxian = (TextView) is_out.findViewById(R.id.tv_hengxian);
		// editor writes to the private "user_info" preferences; exitUser clears it and noInfos
		// writes status keys through it.
		settings = getSharedPreferences("user_info", MODE_PRIVATE);
		editor = settings.edit();
		
		// findView must follow setContentView because it looks up the tab container from the main
		// layout.
		findView();
	}

	public void findView()
	{
		// The profile layout is inflated without a parent and then added to main_tab_container, so
		// it must be attached before the findViewById calls below can find its views.
		View layoutView = LayoutInflater.from(MySelfActivity.this).inflate(R.layout.myself, null);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main_tab_container);
		linearLayout.setBackgroundColor(getResources().getColor(R.color.gouwuche_gray));
		linearLayout.addView(layoutView);
		head_img = (ImageView) findViewById(R.id.my_head_img);
		head_lay = (RelativeLayout)findViewById(R.id.head_lays);
		commit_start = (ImageView)findViewById(R.id.commit_start);
		head_integral_level_label = (TextView)findViewById(R.id.head_integral_level_label);
		head_integral_level_bg = (ImageView)findViewById(R.id.head_integral_level_bg);
		head_integral_level = (RelativeLayout)findViewById(R.id.head_integral_level);
		// Tapping the avatar area opens the personal data screen when logged in; otherwise it
		// shows a toast and opens Login.
		head_lay.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				if (user_id != null && !"".equals(user_id))
				{
					Intent intent = new Intent(MySelfActivity.this,PersonalDataActivity.class);
					startActivity(intent);
				}else
				{
					Toast.makeText(MySelfActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
					intentLogin();
				}
			}
		});
		// The left header button registers and the right one logs in; onResume hides both while a
		// user is logged in.
		maintop_btn_left = (Button)findViewById(R.id.maintop_myself_zhuce);
		maintop_btn_left.setOnClickListener(this);
		maintop_btn_left.setText("注 册");
		maintop_btn_right = (Button)findViewById(R.id.maintop_myself_denglu);
		maintop_btn_right.setOnClickListener(this);
		maintop_btn_right.setText("登 录");
		// The logout button is shown only while logged in, and exitUser hides it again.
		maintop_button_right_tc = (Button)findViewById(R.id.maintop_button_right_tc);
		myself_txt_userName = (TextView)findViewById(R.id.myself_txt_username);
		maintop_button_right_tc.setOnClickListener(this);
		my_dingdan = (RelativeLayout)findViewById(R.id.myself_btn_dingdan_click);
		myself_more = (RelativeLayout)findViewById(R.id.myself_more_lay);
		my_dingdan.setOnClickListener(this);
		myself_more.setOnClickListener(this);
		myself_collect2 = (RelativeLayout) findViewById(R.id.myself_collect_lay);
		myself_collect2.setOnClickListener(this);
		myself_btn_integral_click = (RelativeLayout) findViewById(R.id.myself_btn_integral_click);
		myself_btn_integral_click.setOnClickListener(this);
		myself_btn_gwc_click = (RelativeLayout) findViewById(R.id.myself_btn_gwc_click);
		myself_btn_gwc_click.setOnClickListener(this);
		myself_yhj = (RelativeLayout)findViewById(R.id.myself_yh_lay);
		myself_yhj.setOnClickListener(this);
		myself_wodediandan = (RelativeLayout)findViewById(R.id.myself_wodediandan);
		myself_wodediandan.setOnClickListener(this);
		myself_wodetouziren = (RelativeLayout)findViewById(R.id.myself_wodetouziren);
		myself_wodetouziren.setOnClickListener(this);
	}

	/*
	 * 清除用户信息
	 */
	public void exitUser()
	{
		// Puts the screen back into the logged-out state and blanks the stored user, department
		// and role ids plus the matching fields, so later gates see a logged-out user.
		myself_txt_userName.setText("您还没有登录，请先登录");
		commit_start.setVisibility(View.GONE);
		head_img.setImageResource(R.drawable.myself_head_img1);
		UtilTool.storeUser(MySelfActivity.this, "USER_ID", "");
		UtilTool.storeUser(MySelfActivity.this, "DEPT_ID", "");
		UtilTool.storeUser(MySelfActivity.this, "N_ROLEID", "");
		maintop_button_right_tc.setVisibility(View.GONE);
		head_integral_level.setVisibility(View.GONE);
		maintop_btn_right.setVisibility(View.VISIBLE);
		// clear().commit() synchronously removes every key in the "user_info" preferences,
		// including the status keys written by noInfos.
		editor.clear().commit();
		MapApps.dept_id_qx = "";
		dept_id = "";
		user_id = "";
		n_roleid = "";
	}

	/**
	 * 清除token
	 */
	private synchronized void delToken()
	{
		// Sends the current user_id to "clearToken"; wsh has no branch for that method name, so
		// its reply changes nothing on this screen.
		ProgressUtil.show(MySelfActivity.this, R.string.loading);
		servicesParameters = new WebServicesMap();
		// Each put pairs a type name with a value. In getSHZT the three String values differ only
		// by the order of their put calls, so that order must be kept.
		servicesParameters.put("String", user_id);
		// With no network, no request is sent: the spinner is hidden and NetworkPromptActivity is
		// opened.
		if (GetNetWork.getDecideNetwork(this))
		{
			new CurrencyTask("clearToken", servicesParameters, wsh, MySelfActivity.this)
			{
			}.execute();
		} else
		{
			ProgressUtil.hide();
			Intent intent = new Intent(this, NetworkPromptActivity.class);
			startActivity(intent);
		}

	}



	/**
	 * 获得商户提交状态
	 */
	public synchronized void getSHZT()
	{
		// Called from onResume while logged in; a successful reply goes on to call loadPersonal
		// and loadIntegral.
		ProgressUtil.show(MySelfActivity.this, R.string.loading);
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		servicesParameters.put("String", dept_id);
		servicesParameters.put("String", n_roleid);
		if (GetNetWork.getDecideNetwork(MySelfActivity.this))
		{
			new CurrencyTask("getShzt_SouBao", servicesParameters, wsh, MySelfActivity.this)
			{
			}.execute();

		} else
		{
			ProgressUtil.hide();
			Intent intent = new Intent(MySelfActivity.this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 获取用户积分
	 */
	private synchronized void loadIntegral()
	{
		ProgressUtil.show(MySelfActivity.this, R.string.loading);
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		if (GetNetWork.getDecideNetwork(MySelfActivity.this))
		{
			new CurrencyTask("findIntegralOfTheUser", servicesParameters, wsh, MySelfActivity.this)
			{
			}.execute();
		} else
		{
			Intent intent = new Intent(MySelfActivity.this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * 加载个人信息
	 */
	private synchronized void loadPersonal()
	{
		// Sends user_id, 55, n_roleid and 300, in that order; the reply fills the avatar in the
		// detail branch of wsh.
		ProgressUtil.show(MySelfActivity.this, R.string.loading);
		servicesParameters = new WebServicesMap();
		servicesParameters.put("String", user_id);
		servicesParameters.put("Integer", 55);
		servicesParameters.put("String", n_roleid);
		servicesParameters.put("Integer", 300);
		if (GetNetWork.getDecideNetwork(MySelfActivity.this))
		{
			new CurrencyTask("getDetailInformation_souBao", servicesParameters, wsh, MySelfActivity.this)
			{
			}.execute();
		} else
		{
			Intent intent = new Intent(MySelfActivity.this, NetworkPromptActivity.class);
			startActivity(intent);
		}
	}

	 // WebService回调方法
	private WebServicesHandler wsh = new WebServicesHandler(this)
	{

		@Override
		public void noInfos(Context context, String methodName)
		{
			// An empty status reply clears the two stored status keys. It does not call
			// loadPersonal or loadIntegral, so the chain stops here.
			if ("getShzt_SouBao".equals(methodName))
			{
				editor.putString("USER_SJSHZT", "");
				editor.putString("USER_LSSJ", "");
				editor.commit();
			}
		}

		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap, String methodName)
		{
			// Replies are told apart by methodName; each branch casts "connList" to a list of row
			// maps.
			if ("getShzt_SouBao".equals(methodName))
			{
				list_sh = (List<Map<String, Object>>) connMap.get("connList");
				if (list_sh != null)
				{
					// Each pass overwrites n_yhpf, so only the last row counts: rows "3" then "5"
					// leave "5". An empty list keeps the value from the previous reply.
					for (int i = 0; i < list_sh.size(); i++)
					{
						n_yhpf = (String) list_sh.get(i).get("n_yhpf");
					}
					
					// The value is parsed with Integer.parseInt, so a non-numeric string other
					// than "" or "null" would throw NumberFormatException.
					if (n_yhpf != null && !"".equals(n_yhpf) && !"null".equals(n_yhpf))
					{
						commit_start.setVisibility(View.VISIBLE);
						setStart(Integer.parseInt(n_yhpf));
					}else
					{
						commit_start.setVisibility(View.GONE);
					}

				}
				// Both follow-up requests run whether or not list_sh was null, and they start in
				// this order.
				loadPersonal();
				loadIntegral();
			} else if ("getDetailInformation_souBao".equals(methodName))
			{
				String head_url = "";
				list = (List<Map<String, Object>>) connMap.get("connList");
				if (list != null)
				{
					// Only the part of PICNAME before the first "#" is kept, so "a.jpg#b.jpg"
					// gives "a.jpg". A missing or "null" value falls back to "default".
					if (list.get(0).get("PICNAME") != null && !"".equals(list.get(0).get("PICNAME")) && !"null".equals(list.get(0).get("PICNAME")))
					{
						head_url = list.get(0).get("PICNAME").toString().split("#")[0];
					}
					if (head_url == null || head_url.equals("null") || head_url.equals(""))
					{
						head_url = "default";
					}
					// Recording the URL shown lets onResume tell when another screen has stored a
					// different "head_url".
					head_url_old = head_url;
					UtilTool.storeUser(MySelfActivity.this, "head_url", head_url);
					ImgUtil.imgHead(head_url,head_img);
				}
				
				
			} else if ("findIntegralOfTheUser".equals(methodName))
			{
				list = (List<Map<String, Object>>) connMap.get("connList");
				if(list != null)
				{
					// The four level fields are replaced only when v_yhpj is present. Otherwise
					// they keep the stored values read by getUserInfo, and all four are written
					// back below.
					if (list.get(0).get("v_yhpj") != null && !"".equals(list.get(0).get("v_yhpj")) && !"null".equals(list.get(0).get("v_yhpj")))
					{
						v_yhpj = list.get(0).get("v_yhpj").toString();
						next_pjtj = list.get(0).get("next_pjtj").toString();
						totalIntegral = list.get(0).get("totalIntegral").toString();
						next_yhpj = list.get(0).get("next_yhpj").toString();
					}
					if(v_yhpj == null || v_yhpj.equals("null") || v_yhpj.equals(""))
					{
						v_yhpj = "注册用户";
					}
					UtilTool.storeUser(MySelfActivity.this, "v_yhpj", v_yhpj);
					UtilTool.storeUser(MySelfActivity.this, "next_pjtj", next_pjtj);
					UtilTool.storeUser(MySelfActivity.this, "totalIntegral", totalIntegral);
					UtilTool.storeUser(MySelfActivity.this, "next_yhpj", next_yhpj);
					head_integral_level.setVisibility(View.VISIBLE);
					head_integral_level_label.setText(v_yhpj);
					// Each known level name picks its badge background; any other name leaves the
					// previous background in place.
					if("注册用户".equals(v_yhpj))
					{
						head_integral_level_bg.setBackgroundResource(R.drawable.zhucehuiyuan);
					}else if("铜牌用户".equals(v_yhpj))
					{
						head_integral_level_bg.setBackgroundResource(R.drawable.tongpaihuiyuan);
					}else if("银牌用户".equals(v_yhpj))
					{
						head_integral_level_bg.setBackgroundResource(R.drawable.yinpaihuiyuan);
					}else if("金牌用户".equals(v_yhpj))
					{
						head_integral_level_bg.setBackgroundResource(R.drawable.jinpaihuiyuan);
					}else if("钻石用户".equals(v_yhpj))
					{
						head_integral_level_bg.setBackgroundResource(R.drawable.zuanshihuiyuan);
					}
				}
				
			}
		}

		// Network and data errors are ignored, so the screen keeps whatever it showed before the
		// request.
		@Override
		public void netWorkError(Context context, String methodName)
		{

		}

		@Override
		public void getDataError(Context context, String methodName)
		{

		}
	};

	@Override
	public void onTabClick(int tabId)
	{
		// Every tab id falls through to default and returns without doing anything.
		switch (tabId)
		{
		default:
			return;
		}
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// The shared dialog hides its two hint views and shows the logout question. Both button
		// listeners are set again each time it is shown.
		case R.id.maintop_button_right_tc:
			is_out.show();
			tv_wxts.setVisibility(View.GONE);
			tv_hengxian.setVisibility(View.GONE);
			tv_out.setText("确认退出当前用户？");
			out_yes.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					is_out.dismiss();
					// delToken runs before exitUser because it reads user_id, which exitUser then
					// blanks.
					delToken();
					exitUser();
					UtilTool.storeString(MySelfActivity.this, "MapApps_isRefresh", "false");
					//清空个人信息界面的父级存储
					UtilTool.storeUser(MySelfActivity.this, "V_PARENTID", "");
				}
			});
			out_cannel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The guard makes a repeated cancel tap, or a tap after dismissal, do nothing.
					if (is_out != null && is_out.isShowing())
					{
						is_out.dismiss();
					}
				}
			});
			break;
		case R.id.maintop_myself_zhuce:
			Intent int_register = new Intent(MySelfActivity.this, RegisterActivity.class);
			startActivity(int_register);
			break;
		case R.id.maintop_myself_denglu:
			Intent int_login = new Intent(MySelfActivity.this, Login.class);
			startActivity(int_login);
			break;
		case R.id.myself_yh_lay:
			// Each protected row repeats this gate; return and break both end onClick, so the two
			// have the same effect here.
			if (user_id == null || "".equals(user_id))
			{
				Toast.makeText(MySelfActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
				intentLogin();
				return;
			}
			Intent intent1 = new Intent(MySelfActivity.this, MyYouHuiActivity.class);
			startActivity(intent1);
			break;
		case R.id.myself_collect_lay:
			if (user_id == null || "".equals(user_id))
			{
				Toast.makeText(MySelfActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
				intentLogin();
				return;
			}
			Intent intent11 = new Intent(MySelfActivity.this, MyCollectActivity.class);
			intent11.putExtra("n_roleid", n_roleid);
			startActivity(intent11);
			break;
		case R.id.myself_btn_dingdan_click:
			if (user_id == null || "".equals(user_id))
			{
				Toast.makeText(MySelfActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
				intentLogin();
				return;
			}
			Intent intent100 = new Intent(MySelfActivity.this, InviteFriendActivity.class);
			startActivity(intent100);
			break;
		case R.id.myself_btn_integral_click:
			if (user_id == null || "".equals(user_id))
			{
				Toast.makeText(MySelfActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
				intentLogin();
				return;
			}
			Intent intent4 = new Intent(MySelfActivity.this, MyIntegral.class);
			startActivity(intent4);
			break;
		// The "more" row has no login gate.
		case R.id.myself_more_lay:
			Intent intentm = new Intent(MySelfActivity.this, MoreActivity.class);
			intentm.setAction("moreActivity");
			startActivity(intentm);
			break;
		case R.id.myself_btn_gwc_click:
			if (user_id == null || "".equals(user_id))
			{
				Toast.makeText(MySelfActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
				intentLogin();
				return;
			}
			Intent intent2 = new Intent(MySelfActivity.this, ShopList2.class);
			intent2.putExtra("SHOPED", "CHECKED");
			intent2.putExtra("IsShow", "YES");
			intent2.putExtra("BACK", "false");
			intent2.putExtra("myseflf", "yes");
			startActivity(intent2);
			break;
		case R.id.myself_wodediandan:
			if (user_id == null || "".equals(user_id))
			{
				Toast.makeText(MySelfActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
				intentLogin();
				return;
			}
			Intent intent5 = new Intent(MySelfActivity.this, DingDanXiaoXi.class);
			startActivity(intent5);
			break;
		case R.id.myself_wodetouziren:
			if (user_id == null || "".equals(user_id))
			{
				Toast.makeText(MySelfActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
				intentLogin();
				return;
			}
			// With no stored investor id, TableAdd opens to create a TBL_CYTZR record. Otherwise
			// DataDetailPage opens that record, passed as FID.
			if (tzrid == null || tzrid.equals("") || tzrid.equals("null"))
			{
				Intent intents = new Intent(MySelfActivity.this,
						TableAdd.class);
				intents.putExtra("OP_ID", "104");
				intents.putExtra("tableName", "TBL_CYTZR");
				intents.putExtra("layerCode", "false");
				startActivity(intents);
			} else
			{
				Intent intent = new Intent(MySelfActivity.this, DataDetailPage.class);
				Bundle bundle = new Bundle();
				bundle.putString("FID", tzrid);
				bundle.putString("OP_ID", "104");
				bundle.putString("layerCode", "false");
				bundle.putString("showdetailFlag", "yes");
				bundle.putString("myselftzr", "false");
				intent.putExtras(bundle);
				intent.setAction("myselftzr");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private void intentLogin()
	{
		Intent in = new Intent(this, Login.class);
		startActivity(in);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 头像已更换时清除旧头像缓存并重新加载
		if ( head_url_old!= null && !head_url_old.equals(UtilTool.getUserStr(this, "head_url"))&& user_id != null && !"".equals(user_id)&& user_id.equals(UtilTool.getUserStr(this, "USER_ID")))
		{
			// This branch runs before getUserInfo, so user_id still holds the previous resume's
			// value. On the first resume head_url_old is null and it is skipped; it runs only when
			// the same user now has a different stored avatar URL.
			if( !"".equals(head_url_old)|| !head_url_old.equals("null"))
			{
				// Evicts the cached image for the old URL so that imgHead loads the new avatar
				// instead of the cached one.
				FileCache2.getInstance().clearImgByImgUrl(head_url_old);
				
			}
			head_url_old = UtilTool.getUserStr(this, "head_url");
			ImgUtil.imgHead(head_url_old,head_img);
			
		} 
		// Refreshing the fields here picks up a login or logout made in another activity when this
		// screen returns.
		getUserInfo();
		if (user_id != null && !"".equals(user_id))// 已登录
		{
			myself_txt_userName.setText(user_name);
			maintop_button_right_tc.setVisibility(View.VISIBLE);
			maintop_btn_right.setVisibility(View.GONE);
			maintop_btn_left.setVisibility(View.GONE);
			tzrid = UtilTool.getUserStr(MySelfActivity.this, "N_TZRID");
			// getSHZT starts the three-request chain again on every resume while logged in.
			getSHZT();

		} else
		{
			// When the token flag is "true", the logout button is hidden and the flag is reset to
			// "false" so this happens once.
			if ("true".equals(UtilTool.getString(this, "longin_token_flag")))
			{
				maintop_button_right_tc.setVisibility(View.GONE);
				UtilTool.storeString(this, "longin_token_flag", "false");
			}

			head_img.setImageResource(R.drawable.myself_head_img1);
			maintop_btn_right.setVisibility(View.VISIBLE);
			maintop_btn_left.setVisibility(View.VISIBLE);
			myself_txt_userName.setText("您还没有登录，请先登录");
		}
		// 如果当前网络不可以的话不调用这个方法，这个不是针对网络的请求设计的
		if (GetNetWork.getDecideNetwork(this))
		{
			// Paired with onPageEnd and onPause in onPause, each behind its own network check.
			MobclickAgent.onPageStart("我的页面"); // 统计页面
			MobclickAgent.onResume(this); // 统计时长
		}
	}
	
	private void getUserInfo()
	{
		// Reads the stored login values. The four level values also act as fallbacks when an
		// integral reply has no level.
		user_id = UtilTool.getUserStr(MySelfActivity.this, "USER_ID");
		dept_id = UtilTool.getUserStr(MySelfActivity.this, "DEPT_ID");
		n_roleid = UtilTool.getUserStr(MySelfActivity.this, "N_ROLEID");
		user_name = UtilTool.getUserStr(MySelfActivity.this, "USER_NAME");
		v_yhpj = UtilTool.getUserStr(MySelfActivity.this, "v_yhpj");
		next_pjtj = UtilTool.getUserStr(MySelfActivity.this, "next_pjtj");
		totalIntegral = UtilTool.getUserStr(MySelfActivity.this, "totalIntegral");
		next_yhpj = UtilTool.getUserStr(MySelfActivity.this, "next_yhpj");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// 如果当前网络不可以的话不调用这个方法，这个不是针对网络的请求设计的
		if (GetNetWork.getDecideNetwork(this))
		{
			MobclickAgent.onPageEnd("我的页面");
			MobclickAgent.onPause(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// A first back press returns false without calling super, so this activity's default back
		// handling is skipped; repeated presses still go to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		MapApps.removeActivity(MySelfActivity.this);
	}
	
	/**
	 * Maps the rating to a star image: -1 hides it and 0 to 5 select start0 to start5, so "3"
	 * shows start3. Any other value leaves the current image unchanged.
	 */
	private void setStart(int i) {
		switch (i) {
		case -1:
			commit_start.setVisibility(View.GONE);
			break;
		case 0:
			commit_start.setImageResource(R.drawable.start0);
			break;
		case 1:
			commit_start.setImageResource(R.drawable.start1);
			break;
		case 2:
			commit_start.setImageResource(R.drawable.start2);
			break;
		case 3:
			commit_start.setImageResource(R.drawable.start3);
			break;
		case 4:
			commit_start.setImageResource(R.drawable.start4);
			break;
		case 5:
			commit_start.setImageResource(R.drawable.start5);
			break;
		}
		
	}
	

}
