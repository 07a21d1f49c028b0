/*
 * Lets the user rate a product, write a review and attach photos, then submits the review to a web
 * service and uploads the photos under the id it returns. onCreate reads the product id, product
 * name and merchant department from the launching intent, and the user id from UtilTool. Photos
 * taken with the camera or picked from the gallery come back through onActivityResult and are
 * added to pathList, which backs the gallery strip. Saving calls GetPjIdByAddPj, whose task
 * reports to the handler wsh; wsh then uploads every path in pathList before closing the page.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.adapter.PlImgAdapter;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.BitmapCache;
import com.gs.util.DateFormatUtil;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.UtilTool;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 商品评论页面
 *
 */
public class ShangPinPingLunActivity extends Activity implements View.OnClickListener {
  private RatingBar mRatingBar;
  private TextView tv_shangpingmingchen;
  private Button btn_pinglunbaocun;
  private EditText et_pinglunneirong;
  private TextView tv_tianjiatupian;
  private LinearLayout layout_pinglun;
  private Gallery pl_gallery;
  private String pinglunneirong;
  /**
   * Whole-star rating sent with the review; it stays 0 if the user never touches the bar.
   */
  private int ratings;
  private int numStars;
  private String n_spid;
  private String shangpinname;
  private String dept_id_sj;
  private String user_id;
  private File photoPath;
  private List<Map<String, Object>> list;
  private WebServicesMap servicesParameters;
  /**
   * File paths of the attached pictures, in display order; a position in this list is what the
   * delete button's tag refers to.
   */
  private ArrayList<String> pathList = new ArrayList<String>();
  private Boolean IsBaoCun = true;
  private Boolean flag2 = false;//用于判断图片是否传成功
  private Button item;
  private Button men_button;
  private Button women_button;
  private Button cannel_button;
  private PopupWindow popupWindow;
  private View view;
  /**
   * Target file of the pending camera shot, kept across recreation so result code 108 can still
   * add it.
   */
  private String strImgPath;
  private String pl_image;
  private String fileName;
  /**
   * Evaluation id returned by the server; every picture upload is filed under it.
   */
  private String n_pjID;
  private int index = 0;
  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
        // Restores the camera target path written by onSaveInstanceState.
        strImgPath = savedInstanceState.getString("strImgPath");
    }
    setContentView(R.layout.pinglun);
        mRatingBar = (RatingBar) findViewById(R.id.rating);
        tv_shangpingmingchen= (TextView) findViewById(R.id.tv_shangpingmingchen);
        btn_pinglunbaocun= (Button) findViewById(R.id.btn_pinglunbaocun);
        btn_pinglunbaocun.setOnClickListener(this);
        et_pinglunneirong= (EditText) findViewById(R.id.et_pinglunneirong);
        tv_tianjiatupian= (TextView) findViewById(R.id.tv_tianjiatupian);
        tv_tianjiatupian.setOnClickListener(this);
        layout_pinglun= (LinearLayout) findViewById(R.id.layout_pinglun);
        pl_gallery= (Gallery) findViewById(R.id.pl_gallery);
        user_id = UtilTool.getUserStr(this,"USER_ID");
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {  
            @Override  
            public void onRatingChanged(RatingBar ratingBar, float rating,  
            							boolean fromUser) {
            	numStars = (int) ratingBar.getNumStars();
            	// The float rating is truncated, so 3.5 stars is stored as 3.
            	ratings = (int) rating;
            }  
        }); 
        view= getLayoutInflater().inflate(R.layout.sex_popup_window, null);
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);//创建一个PopuWidow对象  
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		men_button = (Button)view.findViewById(R.id.men);
		women_button = (Button)view.findViewById(R.id.women);
		cannel_button = (Button)view.findViewById(R.id.popup_cannel);
		item = (Button)view.findViewById(R.id.item);
		n_spid = getIntent().getStringExtra("shangpinid");
		shangpinname = getIntent().getStringExtra("shangname");
		dept_id_sj = getIntent().getStringExtra("shangjiadept_id");
		tv_shangpingmingchen.setText(shangpinname);
  }
  	private void HideKeyboard(View v) {
	  	// 隐藏软键盘
	  	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	  	imm.hideSoftInputFromWindow(v.getWindowToken(),0);
  	}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.tv_tianjiatupian:
		HideKeyboard(v);
		// The shared popup layout is relabelled for photo choices, and its button listeners are
		// replaced each time it opens.
		item.setText("评论照片");
		men_button.setText("拍照");
		women_button.setText("从手机相册里选择");
		popupWindow.showAtLocation(layout_pinglun, Gravity.BOTTOM, 0, 0);
		men_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 获取SDCard指定目录下
				pl_image = Environment.getExternalStorageDirectory().toString() + MapApps.SD_CAMERAIMG_2;
				// 文件名称　由时间来命名
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
				// The name is the current time as fourteen digits plus ".jpg".
				fileName = formatter.format(new Date()) + ".jpg";
				// 若指定文件夹不存在则创建该文件夹
				File file = new File(pl_image);
				if (!file.exists()) {
					file.mkdirs();
				}
				strImgPath = pl_image + fileName;
				// 创建图片文件
				photoPath = new File(strImgPath);
				// The output file is passed to the camera only when a card is present; result code
				// 108 applies the same check before using strImgPath.
				if (SDCardUtil.checkSDCardPresent()) {
					// 指定摄像头拍下的照片存储到photoPath这个文件中
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoPath));
				}
				startActivityForResult(cameraintent, 108);
				popupWindow.dismiss();
			}
		});
		women_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				// 跳转到相册
				// 图片文件存放本手机中
				try {
					// An exception here, such as no app handling the pick, is caught and shown as
					// a toast.
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					// 打开手机相册，设置文件格式为 图片格式
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, 109);
				} catch (Exception e) {
					Toast.makeText(ShangPinPingLunActivity.this, "手机系统中未找到相册", 0).show();
				}

			}
		});
		cannel_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		break;
	case R.id.btn_pinglunbaocun:
		pinglunneirong = et_pinglunneirong.getText().toString().trim();
		// The check uses the trimmed text, while GetPjIdByAddPj re-reads the field untrimmed.
		if(pinglunneirong == null || pinglunneirong.equals("")|| pinglunneirong.equals("null")){
	    	  Toast.makeText(this, "内容不能为空！！！", 1000).show();
	      }else{
	    	  GetPjIdByAddPj();
	      }
		break;
	case R.id.layout_shanchutupian://按钮删除图片
		// The clicked view's tag must hold an Integer position in pathList; removing by that index
		// shifts later paths down, so a new adapter is built to show the new positions.
		index = (Integer) v.getTag();
		pathList.remove(index);
		PlImgAdapter imgAdapter = new PlImgAdapter(this, pathList);
		pl_gallery.setAdapter(imgAdapter);
		break;
	default:
		break;
	}
}
@Override
protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	outState.putString("strImgPath", strImgPath);
}
private synchronized void GetPjIdByAddPj(){
	servicesParameters = new WebServicesMap();//实例化参数对象
	// All seven values go in under the key "String", in this order: the constant "95", product id,
	// user id, text, current date, rating, merchant department.
	servicesParameters.put("String","95");
	servicesParameters.put("String",n_spid);
	servicesParameters.put("String",user_id);
	// Newlines are sent as "00A", so "a\nb" becomes "a00Ab".
	String tmpcontent = et_pinglunneirong.getText().toString().replace("\n","00A");
	servicesParameters.put("String",tmpcontent);
	servicesParameters.put("String",DateFormatUtil.getCurrentYMD());
	servicesParameters.put("String",String.valueOf(ratings));
	servicesParameters.put("String",dept_id_sj);
	//	判断网络类型
	if (GetNetWork.getDecideNetwork(this)) {
		//三个参数：请求的方法名、参数对象、监听对象
		new CurrencyTask("getPjIdByAddPj", servicesParameters, wsh, this) {   
		}.execute();
	} else {
		ProgressUtil.hide();	
		Intent intent = new Intent(this, NetworkPromptActivity.class);
		startActivity(intent);
	}
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Cancelled or failed picks add nothing.
	if (resultCode == RESULT_OK) {
		switch (requestCode) {
			case 108:
				if (SDCardUtil.checkSDCardPresent()) {
					pathList.add(strImgPath);
					PlImgAdapter imgAdapter = new PlImgAdapter(this, pathList);
					pl_gallery.setAdapter(imgAdapter);
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", 0).show();
				}
				break;
			case 109:
				if (data != null) {
					// The picked content is resolved to a file path before it joins pathList.
					String picturePath = ImgUtil.getImagePath(this, data);
					pathList.add(picturePath);
					PlImgAdapter imgAdapter = new PlImgAdapter(this, pathList);
					pl_gallery.setAdapter(imgAdapter);
				}
				break;
		}
	}
	super.onActivityResult(requestCode, resultCode, data);
}
private WebServicesHandler wsh = new WebServicesHandler(this) {
	@SuppressWarnings("unchecked")
	public void successGetInfos(Context context, Map<String, Object> connMap,
			String methodName) {
		list = (List<Map<String, Object>>) connMap.get("connList");
		//封装后首个可用的的返回值
		if(list!= null && !list.equals("") && !list.equals("null")){
		// Only the first returned row is read, and its N_PJID becomes the evaluation id.
		n_pjID = list.get(0).get("N_PJID").toString();
			// Pictures upload one after another inside this callback; flag2 stays true only if
			// every upload succeeds.
			flag2 = true;
			for (int i = 0; i < pathList.size(); i++) {
					String imgUrl = pathList.get(i);
					// The upload call sits left of &&, so every picture is still uploaded after a
					// failure; with three pictures where the second fails, flag2 goes true, false,
					// false.
					flag2 = ImgUtil.uploadFile_ApacheClient(ShangPinPingLunActivity.this, 95, "V_PICTURE", n_pjID, "insert", 
							imgUrl,MapApps.PC_IMGURL2,BitmapCache.getInstance().getBitmap(imgUrl)) && flag2;
			}
			// The evaluation is saved in both branches, so the page closes; a failed picture upload is reported.
			if(flag2){
				Toast.makeText(ShangPinPingLunActivity.this, "评价成功！", 1000).show();
				finish();
			}else{
				Toast.makeText(ShangPinPingLunActivity.this, "评价成功，但图片上传失败！", 1000).show();
				finish();
			}
		 }
		}

	// This callback and the two error callbacks below only print to standard error; the page stays
	// open with no message.
	public void noInfos(Context context, String methodName) {
	  System.err.println("=========noInfos");
	}

	
	public void netWorkError(Context context, String methodName) {
	  System.err.println("=========netWorkError");
	}

	
	public void getDataError(Context context, String methodName) {
	  System.err.println("========getDataError");
	}
	};
}
