/*
 * Shows a splash screen that fetches advertisement images from a web service and stacks them
 * full-width in a scrolling column. It then moves on to the home tab screen after five seconds, or
 * at once when the skip button is pressed. onCreate sends getFirstPageRunningImage; the wsh
 * handler collects each row's PICNAME into url and passes it to initll. initll adds one ImageView
 * per URL, downloads each image in its own task, swaps the placeholder layout for the ad layout
 * and starts the timer. Tapping an image requests getOnlyOneDataList for the launching merchant
 * ID; the handler stores that merchant's details and opens the merchant page.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.BitmapCache;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.StrUtils;
import com.gs.util.UtilTool;
import com.gs.util.Variable;
import com.umeng.common.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

// 广告首页
public class GuangGaoShouYeActivity extends Activity implements OnClickListener {
	private RelativeLayout ggsy_rl_guanggao, ggsy_rl_sp;
	private LinearLayout ggsy_ll;
	private Button ggsy_btn_skip;
	/**
	 * Receives the PICNAME of each ad row and is never cleared; initll is given this same list.
	 */
	private ArrayList<String> url = new ArrayList<String>();
	/**
	 * Reassigned by each successful response, so it holds the rows of whichever request answered
	 * last.
	 */
	private List<Map<String, Object>> lists;
	private Timer timer;
	private String v_parentid; // 商家ID
	/**
	 * Stays the empty string in this class and is passed on as the roleId extra.
	 */
	private String n_roleid = ""; // 角色id
	private ScrollView ggsy_sl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guang_gao_shou_ye);
		initUI();

		// Merchant ID sent by every image tap; getStringExtra gives null when the launching intent
		// lacks it.
		v_parentid = getIntent().getStringExtra("V_PARENTID");
		String user_id = UtilTool.getUserStr(this, "USER_ID").toString();
		System.err.println("+++++++++V_PARENTID:" + v_parentid + "=========user_id:" + user_id);

		// Parameters for getFirstPageRunningImage: the integer 150, the string "2" and the stored
		// user ID.
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("Integer", 150);
		servicesParameters.put("String", "2");
		servicesParameters.put("String", user_id);
		// Without a network only the prompt screen opens; this activity stays behind with no timer
		// started.
		if (GetNetWork.getDecideNetwork(this)) {
			new CurrencyTask("getFirstPageRunningImage", servicesParameters, wsh, this) {
			}.execute();
		} else {
			Intent i = new Intent(GuangGaoShouYeActivity.this, NetworkPromptActivity.class);
			startActivity(i);
		}
	}

	/**
	 * Schedules a single run after 5000 ms that opens HomeTabLiang with firstGo "true" and
	 * finishes this screen; the run happens on the Timer's own thread.
	 */
	private void initTimerTask() {
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				Intent i = new Intent(GuangGaoShouYeActivity.this, HomeTabLiang.class);
				i.putExtra("firstGo", "true");
				startActivity(i);
				finish();

			}
		};
		timer.schedule(timerTask, 5000);

	}

	@Override
	protected void onDestroy() {
		// timer exists only once initll has run, so it may still be null here.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private void initUI() {
		ggsy_rl_guanggao = (RelativeLayout) findViewById(R.id.ggsy_rl_guangao);
		ggsy_ll = (LinearLayout) findViewById(R.id.ggsy_sl_ll);
		ggsy_btn_skip = (Button) findViewById(R.id.ggsy_btn_skip);
		// Keeps the skip button drawn above its sibling views.
		ggsy_btn_skip.bringToFront();
		ggsy_rl_sp = (RelativeLayout) findViewById(R.id.ggsy_rl_sp);

		setlistenr();
	}

	private void setlistenr() {
		ggsy_btn_skip.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		int Id = arg0.getId();
		switch (Id) {
		// Same hand-off as the timer task, for a user who does not wait the five seconds.
		case R.id.ggsy_btn_skip:
			Intent i = new Intent(GuangGaoShouYeActivity.this, HomeTabLiang.class);
			i.putExtra("firstGo", "true");
			startActivity(i);
			// 广告未加载完成时计时器尚未创建
			if (timer != null) {
				timer.cancel();
			}
			finish();
			break;
		default:
			break;
		}
	}

	public void initll(ArrayList<String> urls) {

		// Every downloaded image is scaled to this width.
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕的默认宽度

		for (int i = 0; i < urls.size(); i++) {

			final ImageView imageButton = new ImageView(this);
			// IDs run 0 to n-1 by index; taps on these views go to the listener below, not to the
			// activity's onClick.
			imageButton.setId(i);

			ggsy_ll.addView(imageButton);

			// Every image sends the same request, keyed only by v_parentid, whichever image was
			// tapped.
			imageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					WebServicesMap servicesParameters = new WebServicesMap();
					servicesParameters.put("String", v_parentid); // --商家ID
					if (GetNetWork.getDecideNetwork(GuangGaoShouYeActivity.this)) {
						new CurrencyTask("getOnlyOneDataList", servicesParameters, wsh, GuangGaoShouYeActivity.this) {
						}.execute();
					} else {
						Intent intent = new Intent(GuangGaoShouYeActivity.this, NetworkPromptActivity.class);
						startActivity(intent);
					}

				}
			});

			final String ImgUrl = urls.get(i);

			// A CurrencyTask with no method name or handler, used only to run the download off the
			// UI thread and lay out the result afterwards.
			new CurrencyTask(null, null, null, GuangGaoShouYeActivity.this) {
				@Override
				protected Map<String, Object> doInBackground(Void... params) {
					Bitmap bitMap = null;
					// 网络获取图片
					String isYuMing = UtilTool.getString(context, "ISYUMING");
					if (StrUtils.isNotNull(ImgUrl))
						// 下载广告图片
						bitMap = ImgUtil.downloadImageByUrl_ApacheClient(ImgUrl, isYuMing);
					// An empty URL or a failed download gives null; "nopic" is then recorded and
					// the placeholder drawable is shown and cached under the URL instead.
					if (bitMap == null) {
						Variable.imageMap.put(ImgUrl, "nopic");
						bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nopic);
						BitmapCache.getInstance().addCacheBitmap(ImgUrl, bitMap);
					} else {
						Variable.imageMap.put(ImgUrl, bitMap);
						BitmapCache.getInstance().addCacheBitmap(ImgUrl, bitMap);
					}
					currencyMap.put("pic", bitMap);
					return currencyMap;
				}

				@Override
				protected void onPostExecute(Map<String, Object> result) {
					Bitmap bitMap = (Bitmap) currencyMap.get("pic");

					// Fills the screen width and keeps the aspect ratio: width 1080 and a 540x300
					// bitmap give scale 2.0 and height 600.
					float scale = (float) width / bitMap.getWidth(); // 获取缩放比例
					int height_bitmap = (int) (bitMap.getHeight() * scale);
					imageButton.setLayoutParams(new LinearLayout.LayoutParams(width, height_bitmap));
					imageButton.setImageBitmap(bitMap);
				}

			}.execute();
		}

		// Blocks the calling thread for one second; the download tasks started above are not
		// waited for, so images can still fill in after the layouts switch.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		setVisibility();
		initTimerTask();

	}

	/**
	 * Hides the placeholder layout and shows the ad layout.
	 */
	private void setVisibility() {
		ggsy_rl_sp.setVisibility(RelativeLayout.GONE);
		ggsy_rl_guanggao.setVisibility(RelativeLayout.VISIBLE);

	}

	/**
	 * Handles both requests, telling them apart by methodName.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public void successGetInfos(Context context, Map<String, Object> connMap, String methodName) {

			if ("getFirstPageRunningImage".equals(methodName)) {

				lists = (List<Map<String, Object>>) connMap.get("connList");
				System.err.println("=======lists" + lists);
				// Entries without a PICNAME are skipped; the remaining URLs go to initll.
				for (int i = 0; i < lists.size(); i++) {
					if ((lists.get(i).get("PICNAME")) == null) {
						continue;
					}

					String u = (lists.get(i).get("PICNAME")).toString();
					url.add(u);
				}

				// Runs even when no row had a PICNAME; the layouts then switch and the timer
				// starts with no images.
				initll(url);

			}
			// 根据商家ID获取的商家信息
			if ("getOnlyOneDataList".equals(methodName)) {
				// Only the first row of the merchant response is read.
				lists = (List<Map<String, Object>>) connMap.get("connList");
				System.out.println("======lmn======77777777777777>>>>>>" + lists);
				UtilTool.storeString(GuangGaoShouYeActivity.this, "G_latitude_new", lists.get(0).get("Y_POINT")
						.toString());
				UtilTool.storeString(GuangGaoShouYeActivity.this, "G_longitude_new", lists.get(0).get("X_POINT")
						.toString());
				// 保存 data_deptId
				UtilTool.storeString(GuangGaoShouYeActivity.this, "sj_dept_id", lists.get(0).get("data_deptId").toString());
				UtilTool.storeString(GuangGaoShouYeActivity.this, "mbid", lists.get(0).get("data_mbid").toString());
				// Concatenation turns a missing value into the text "null", where the other fields
				// call toString.
				String iffp_value1 = lists.get(0).get("iffp_value") + "";
				// FID
				String FID = lists.get(0).get("FID").toString();
				// Key is prefixed by the merchant's FID, e.g. FID "12" gives "12iffp_value".
				UtilTool.storeString(GuangGaoShouYeActivity.this, FID + "iffp_value", iffp_value1);

				// 转跳到指定的商家界面
				if (lists != null && !lists.equals("") && !lists.equals("null")) {

					Intent gooint = new Intent(GuangGaoShouYeActivity.this, GoodsShow2.class);

					gooint.putExtra("scf_value", lists.get(0).get("scf_value").toString());
					// 每消费几元扣得一盟币
					gooint.putExtra("mjyf_value", lists.get(0).get("mjyf_value").toString());
					// 支付状态（0：表示支持盟币支付，1:不支持盟币支付）
					gooint.putExtra("zfzt_value", lists.get(0).get("zfzt_value").toString());
					// 商家电话
					gooint.putExtra("sjdh_value", lists.get(0).get("sjdh_value").toString());

					// 起始价格
					gooint.putExtra("qsjg_value", lists.get(0).get("qsjg_value").toString());

					// 店铺距离是否支持
					float distance = Float.parseFloat(lists.get(0).get("distance_d").toString());
					// sc_or_not is "true" when distance is at most scfw: distance 3.5 with scfw 5
					// gives "true", distance 6 gives "false".
					float scfw = Float.parseFloat(lists.get(0).get("scfw_value").toString());
					String sc_or_not;
					if (distance > scfw) {
						sc_or_not = "false";
					} else {
						sc_or_not = "true";
					}
					gooint.putExtra("sc_or_not", sc_or_not);

					// 营业状态
					UtilTool.storeString(GuangGaoShouYeActivity.this, "N_DATETYPE_" + lists.get(0).get("data_deptId").toString(), lists.get(0)
							.get("N_DATETYPE").toString());
					// 延时多少分钟
					gooint.putExtra("n_plusminutes", lists.get(0).get("n_plusminutes").toString());
					// 最长等待时间
					gooint.putExtra("N_WAITTIME", lists.get(0).get("N_WAITTIME").toString());

					gooint.putExtra("FID", lists.get(0).get("FID").toString()); // 当前商家id
					gooint.putExtra("OP_ID_PK", lists.get(0).get("OP_ID").toString()); // 商家id
					gooint.putExtra("roleId", n_roleid); // 角色id
					// 组织数据
					ArrayList collect_list_item = new ArrayList();
					collect_list_item.add(lists.get(0));
					gooint.putParcelableArrayListExtra("collect_list_item", collect_list_item);
					// Takes the text before the first '#', then the part after the first ':', e.g.
					// "name:Shop#x" gives "Shop".
					gooint.putExtra("shangJiaName", (lists.get(0).get("FNAME").toString()).split("#")[0].split(":")[1]);
					gooint.putExtra("SHANGJIADEPT_ID", lists.get(0).get("data_deptId").toString());
					gooint.putExtra("picture", lists.get(0).get("PICNAME").toString());
					gooint.putExtra("SHANGJIAID", lists.get(0).get("FID").toString());
					gooint.putExtra("tableName", "tbl_meishi");
					gooint.putExtra("guanggaoshouye", "gaunggaoshouye"); // 说明是广告首页转跳到商家
					// Stops the five-second hand-off so it cannot open the home screen over the
					// merchant page.
					timer.cancel();
					GuangGaoShouYeActivity.this.finish();
					GuangGaoShouYeActivity.this.startActivity(gooint);

				}

			}

		}

		@Override
		public void noInfos(Context context, String methodName) {
			Log.e("zz", "+++++++++++noInfos");
			System.out.println("========noInfos???????_+_++");

			Intent i = new Intent(GuangGaoShouYeActivity.this, HomeTabLiang.class);
			i.putExtra("firstGo", "true");
			GuangGaoShouYeActivity.this.startActivity(i);
			GuangGaoShouYeActivity.this.finish();

		}

		@Override
		public void netWorkError(Context context, String methodName) {
			Log.e("zz", "+++++++++++netWorkError");
			System.out.println("========netWorkError???????_+_++");
			// Only a failed image request redirects; a failed merchant request is just logged,
			// leaving the ad screen and its timer running.
			if ("getFirstPageRunningImage".equals(methodName)) {
				noInfos(context, methodName);
			}
		}

		@Override
		public void getDataError(Context context, String methodName) {
			Log.e("zz", "+++++++++++getDataError");
			System.out.println("========getDataError???????_+_++");
			if ("getFirstPageRunningImage".equals(methodName)) {
				noInfos(context, methodName);
			}
		}
	};
}
