/*
 * Shows a set of images loaded one at a time on a background thread, lets the user tick some of
 * them, and on submit sends the ticked images' server ids to the "deleteImage" web service.
 * onCreate reads the intent bundle, where the "data" list holds server picture ids at position 0
 * and image paths at position 1, matched by position. onResume starts the loader thread once and
 * wakes it later, onPause makes it block, and onDestroy releases it. The loader hands each image
 * to mHandler on the main thread, which places it in screen-high columns and records its tick
 * state by image index in isSelected and pathString. onClick builds the request from those maps,
 * and wsh shows the outcome and closes the screen.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.ImageOperationAdapter.ViewHolder;
import com.gs.model.Constant.gridItemEntity;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeleteImages extends Activity implements OnClickListener {

	private Bundle bundle;
	/** TODO 屏幕的高度 */
	private int displayHeight;
	// 当前列的id
	private int currentConlumID = -1;
	// 当前是第几张图片
	private int currentCount = 1;

	// 每个图片项的高度和宽度
	private int itemh = 150;
	private int itemw = 150;
	/**
	 * Subtracted when working out how many rows fit in a column; nothing in this class assigns it,
	 * so it stays 0.
	 */
	private int titleHeight = 0;

	/** TODO 选中的 */
	private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	/**
	 * Maps image index to path, filled only when the user clicks an image or its checkbox; submit
	 * reads it for each index ticked in isSelected.
	 */
	private Map<Integer, String> pathString = new HashMap<Integer, String>();

	/** TODO 只执行一次的标记 */
	private boolean firstRun = true;
	// 顶部按钮
	private Button btn_right;
	/** TODO 提示内容栏 */
	private TextView textView_top;
	/** TODO 滚动条 */
	private LinearLayout data;
	/** TODO 布局管理器 */
	private LayoutInflater mInflater;
	// 页面的传递参数
	private String OP_ID = null;
	private String FID = null;
	private String layerCode = null;
	private String tableName = null;
	private String top_title = null;
	/** TODO 图片的路径 */
	private ArrayList<String> imagePathes;
	/** 服务端图片的id */
	private ArrayList<String> picIdsList = null;
	/**
	 * Server ids of the ticked images, rebuilt on each submit from picIdsList at the same indexes.
	 */
	private ArrayList<String> listPicIds = null;
	private String IFMANIPULATION = null;
	// 删除的图片
	private ArrayList<String> list = null;
	/**
	 * Taken from positions 2 and 3 of the bundle's "data" list.
	 */
	private List<Map<String, Object>> list_value = null;
	private List<Map<String, Object>> list_table = null;
	//gridview的每个图片，封装了imageView和CheckBox
	private ViewHolder viewHolderImage;
	//线程的控制，数据的更新和显示使用了线程
	private volatile boolean isWait;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题
		setContentView(R.layout.horizontalview);
		MapApps.addActivity(this);
		// 得到页面传递参数
		Intent intent = getIntent();
		bundle = intent.getExtras();
		OP_ID = bundle.getString("OP_ID");
		FID = bundle.getString("FID");
		layerCode = bundle.getString("layerCode");
		tableName = bundle.getString("tableName");
		top_title = bundle.getString("TOP_TITLE");

		IFMANIPULATION = bundle.getString("IFMANIPULATION"); // 接收数据

		// The casts below expect "data" to hold at least four entries in this fixed order.
		ArrayList arraylist = new ArrayList();
		arraylist = bundle.getParcelableArrayList("data");

		// 取出服务端图片的id
		picIdsList = (ArrayList<String>) arraylist.get(0);
		// 图片路径的集合
		imagePathes = (ArrayList<String>) arraylist.get(1);
		// 图片表的集合
		list_value = (List<Map<String, Object>>) arraylist.get(2);
		list_table = (List<Map<String, Object>>) arraylist.get(3);
		// 取得屏幕的高度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayHeight = dm.heightPixels;
		mInflater = LayoutInflater.from(this);
		// 顶部部件id获取
		textView_top = (TextView) findViewById(R.id.maintop_title);
		btn_right = (Button) findViewById(R.id.maintop_button_right_btn);
		data = (LinearLayout) findViewById(R.id.layout_webnav);
		// 控件初始化
		textView_top.setVisibility(View.VISIBLE);
		textView_top.setText(R.string.delpic);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("提交");
		// 顶部事件处理
		btn_right.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// notify must run while holding mThread's monitor, which is the same monitor the loader
		// waits on.
		if (mThread.isAlive()) {
			synchronized (mThread) {
				isWait = false;
				mThread.notify();
			}
		} else {
			if (firstRun) {
				// A Thread can be started only once, so the flag keeps a later resume after the
				// loader has finished from calling start again.
				firstRun = !firstRun;
				mThread.start();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The loader waits while the screen is not shown; onResume wakes it.
		if (mThread.isAlive()) {
			isWait = true;
		}
	}

	/** TODO 批量加载图片线程 */
	private Thread mThread = new Thread() {
		// Index i keys the image path, its server id and every map entry for that image.
		public void run() {
			for (int i = 0; i < imagePathes.size(); i++) {
				// onPause sets isWait. The loader blocks on its own monitor until onResume (or
				// onDestroy) clears it and calls notify.
				if (isWait) {
					// Here this is the thread object itself, the monitor that onResume and
					// onDestroy notify. The while loop re-checks the flag after each wake.
					synchronized (this) {
						try {
							while (isWait) {
								wait();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				String path = imagePathes.get(i);
				String picId = picIdsList.get(i);
				gridItemEntity gie = new gridItemEntity();
				// The fetch runs on this thread, off the main thread.
				Bitmap bm = getDrawable(imagePathes, i, 1);
				// 如果bitmap不为空
				if (bm != null) {
					// Checked again after the fetch, so a pause during it stops the loader before
					// this image is posted.
					if (isWait) {
						synchronized (this) {
							try {
								while (isWait) {
									wait();
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					gie.image = new BitmapDrawable(bm);
					gie.path = path;
					gie.index = i;
					gie.isPath = false;
					gie.picId = picId;
					// Adding the index unticked means submit will visit it, and the checkbox setup
					// in mHandler can read its state.
					isSelected.put(i,false);
					Message message = new Message();
					message = new Message();
					message.what = 0; // 加载图片
					message.obj = gie;
					// mHandler is built on the main thread with this activity, so handleMessage
					// runs there and may touch views.
					mHandler.sendMessage(message);
				}
			}
		};
	};
	/** TODO 更新主界面 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: { // TODO 加载图片到view
				gridItemEntity gie = (gridItemEntity) msg.obj;
				if (gie != null) {
					Rect rect = new Rect();
					// 获取整个窗口的可显示范围
					getWindow().getDecorView()
							.getWindowVisibleDisplayFrame(rect);
					int statusHeight = rect.top; // 这个就是状态栏的高度
					// Rows per column; for example a display height of 1280, a status bar of 50
					// and itemh 150 give (1280 - 0 - 50) / 150 = 8.
					int num = (displayHeight - titleHeight - statusHeight)
							/ itemh;
					if (num == 0)
						num = 1;
					LinearLayout column = null;
					// A new column starts when (currentCount - 1) is a multiple of num; with num 8
					// that is images 1, 9, 17 and so on. Column ids count down from -2, since
					// currentConlumID starts at -1 and is decremented first.
					if ((currentCount - 1) % num <= 0) {
						column = (LinearLayout) mInflater.inflate(
								R.layout.item_column, null);
						currentConlumID--;
						column.setTag("columnId_" + currentConlumID);
						for (int j = 0; j < num; j++) {
							LinearLayout item = new LinearLayout(
									DeleteImages.this);
							item.setLayoutParams(new ViewGroup.LayoutParams(itemw, itemh));
							item.setTag("item_" + j); // 每行 的标签
							column.addView(item);
						}
						data.addView(column);
					} else {
						// Otherwise the image goes into the most recently added column, found by
						// its tag.
						column = (LinearLayout) data
								.findViewWithTag("columnId_" + currentConlumID);
					}
					// Image 8 with num 8 gives 8 % 8 = 0, which becomes 8 and selects item_7;
					// image 9 gives 1 and selects item_0 of the new column.
					int modImage = currentCount % num; // modImage 是图片位置
					if (modImage - 1 == -1) {
						modImage = num;
					}
					// 第几行
					LinearLayout itemLayout = (LinearLayout) column
							.findViewWithTag("item_" + (modImage - 1));
					itemLayout.setBackgroundResource(R.drawable.grid_selector);
					// The entity and the ViewHolder are stored under separate tag keys so one
					// shared click listener can recover both from the clicked view.
					itemLayout.setTag(R.id.tag_third, gie);
					itemLayout.setOnClickListener(imageClick);
					itemLayout.setPadding(10, 10, 10, 10);
					//viewHolderImage保存要找的两个对象
					viewHolderImage = new ViewHolder();
					FrameLayout fl = (FrameLayout) mInflater.inflate(
							R.layout.item_img_cb, null);
					
					viewHolderImage.iv = (ImageView) fl.findViewById(R.id.item_img_cb_iv);
					viewHolderImage.cb = (CheckBox) fl.findViewById(R.id.item_img_cb_cb);
					itemLayout.setTag(R.id.tag_second, viewHolderImage);
					
					viewHolderImage.iv.setImageDrawable(gie.image);
					// The loader put false for this index before sending the message, so get
					// returns a value here.
					viewHolderImage.cb.setChecked(isSelected.get(gie.index));
					viewHolderImage.cb.setTag(R.id.tag_second, viewHolderImage);
					viewHolderImage.cb.setTag(R.id.tag_third, gie);
					//checkbox的点击事件
					viewHolderImage.cb.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//点击之后，将CheckBox当前的选中状态保存到map集合
							gridItemEntity gie = (gridItemEntity) v.getTag(R.id.tag_third);
							ViewHolder vhi = (ViewHolder) v.getTag(R.id.tag_second);
							// The checkbox has already toggled itself by the time this runs, so
							// its current state is stored.
							isSelected.put(gie.index, vhi.cb.isChecked());
							pathString.put(gie.index, gie.path);
						}
					});
					
					itemLayout.addView(fl);
					// Counted only after the image is placed, so the next message computes the
					// next slot.
					currentCount++;

				}
				break;
			}
			case 1: { // 关闭加载框
				// Hides the progress dialog and closes the screen.
				boolean Flag = (boolean) (msg.obj);
				ProgressUtil.hide();
				finish();
				break;
			}
			default:
				break;
			}
		}
	};

	/** TODO 图片点击事件 */
	private OnClickListener imageClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			gridItemEntity gie = (gridItemEntity) v.getTag(R.id.tag_third);
			ViewHolder vhi = (ViewHolder) v.getTag(R.id.tag_second);
			// A click on the surrounding cell does not reach the checkbox, so it is toggled here
			// by hand.
			vhi.cb.toggle();
			isSelected.put(gie.index, vhi.cb.isChecked());
			pathString.put(gie.index, gie.path);
		}
	};

	/**
	 * TODO 加载图片 Paths图片路径，index图片下标，zoom缩放比例
	 */
	private Bitmap getDrawable(ArrayList<String> Paths, int index, int zoom) {
		Bitmap bitmap = null;
		// An index outside the list gives null, which the loader treats as a failed fetch.
		if (index >= 0 && index < Paths.size()) {
			String path = Paths.get(index);
			// The stored "ISYUMING" setting is passed to ImgUtil together with the path.
			String isYuMing = UtilTool.getString(DeleteImages.this, "ISYUMING");
			bitmap = ImgUtil.returnBitMap(path, isYuMing);
		}
		return bitmap;
	}

	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			if ("deleteImage".equals(methodName)) {
				List<Map<String, Object>> list = (List<Map<String, Object>>) connMap
						.get("connList");
				String r_flag = "false";
				// A missing result list counts as failure; otherwise only the string "true" in the
				// first row's "deleteImage" value counts as success.
				if (list == null) {
					r_flag = "false";
				} else {
					r_flag = (String) list.get(0).get("deleteImage");
				}
				if ("true".equals(r_flag)) {
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(DeleteImages.this, "删除照片  成功", 0).show();
				} else {
					Toast.makeText(DeleteImages.this, "删除照片  失败", 0).show();
				}
				// The screen closes whether or not the delete succeeded.
				finish();
			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			Toast.makeText(DeleteImages.this, R.string.noInfos, 0).show();
		}

		@Override
		public void netWorkError(Context context, String methodName) {
			Toast.makeText(DeleteImages.this, R.string.netWorkError, 0).show();
		}

		@Override
		public void getDataError(Context context, String methodName) {
			Toast.makeText(DeleteImages.this, R.string.getDataError, 0).show();
		}
	};

	/** TODO 处理点击事件 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintop_button_right_btn: // 提交按钮点击事件
			// Fresh lists on each tap, so repeated submits do not pile up earlier selections.
			list = new ArrayList<String>();
			listPicIds = new ArrayList<String>();
			Iterator it = isSelected.keySet().iterator();
			while (it.hasNext()) {
				int index = (Integer) it.next();
				// Any index ticked has a path, because ticking goes through a click listener that
				// also fills pathString.
				if (isSelected.get(index)) {
					String Android_imgUrl = pathString.get(index);
					list.add(Android_imgUrl); // 添加至删除列表
					listPicIds.add(picIdsList.get(index));
				}
			}
			// File names are joined with ';' and the trailing one is removed: ".../a.jpg" and
			// ".../b.jpg" give "a.jpg;b.jpg". With nothing ticked the string stays empty and is
			// not trimmed.
			String imageNames = "";
			for (int i = 0; i < list.size(); i++) {
				String name = list.get(i).substring(
						list.get(i).lastIndexOf("/") + 1);
				imageNames += name + ";";
			}
			if (imageNames.indexOf(";") > 0) {
				imageNames = imageNames.substring(0, imageNames.length() - 1);
			}
			// Ids are joined the same way with '#', e.g. "12#15".
			String picIds = "";
			for (int i = 0; i < listPicIds.size(); i++) {
				picIds += listPicIds.get(i) + "#";
			}
			if (picIds.indexOf("#") > 0) {
				picIds = picIds.substring(0, picIds.length() - 1);
			}
			// 查询条件传值
			WebServicesMap servicesParameters1 = new WebServicesMap();
			servicesParameters1.put("String", picIds);
			servicesParameters1.put("String", FID);
			servicesParameters1.put("String", OP_ID + "");
			String field_id = UtilTool.getString(DeleteImages.this, "FIELD_ID_J");
			servicesParameters1.put("String", field_id);
			// 网络链接状态判断
			boolean bool = GetNetWork.getDecideNetwork(DeleteImages.this);
			// 判断网络连接是否开启
			if (bool) { // 网络链接
				CurrencyTask ct = new CurrencyTask("deleteImage",
						servicesParameters1, wsh, DeleteImages.this) {
				};
				ct.execute();
			} else { // 网络未连接，提示页面
				Intent intent = new Intent(DeleteImages.this,
						NetworkPromptActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/** 关闭commont方法 */
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
		// A loader paused by onPause would otherwise wait for a resume that never comes.
		synchronized (mThread) {
			isWait = false;
			mThread.notify();
		}
	}

}
