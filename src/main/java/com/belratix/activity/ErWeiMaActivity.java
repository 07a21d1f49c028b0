/*
 * Shows a QR code for a download-page URL that carries the user id, tints it by a colour code,
 * draws the user's avatar in its centre and can save the result as a JPEG. onCreate binds the
 * views, then initData picks the avatar and user id, builds the URL and has createQRImage fill the
 * shared bitmap field. jrtx then scales the avatar with kztx and paints it into that same bitmap
 * with touxiang. This happens at once when there is no avatar URL, or after the background
 * download when there is one. saveBitmap is set only after that step, and onActivityResult writes
 * it out when the popup returns result code 1234.
 */
package com.belratix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gs.task.CurrencyTask;
import com.gs.util.BitmapCache;
import com.gs.util.ImgUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.UtilTool;
import com.gs.util.Variable;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

public class ErWeiMaActivity extends Activity implements View.OnClickListener {

	private String name_value;
	private TextView erewima_rl_name;
	private Button btn_saoyisao;
	
	private String user_id;
	private ImageView iv_erweima;
	/**
	 * The query string with userid and type is appended once in initData, so initData must run
	 * only once per instance or the parameters repeat.
	 */
	private String url = "http://www.demo-app.example:80/"+MapApps.XIANGMU+"/turnToDownLoadPage.jsp";
	/**
	 * The matrix is encoded at this size directly, and touxiang centres the avatar using QR_WIDTH
	 * on both axes, which works because width equals height.
	 */
	private int QR_WIDTH = 450;
	private int QR_HEIGHT = 450;
	private int color = 267386880;
	private int curColor = 0;
	private String type = "1";
	Bitmap bitmap;
	private ImageView ewm_back;
	private static String SDCardRoot;
	/**
	 * Stays null until an avatar has been composited, and onActivityResult saves nothing while it
	 * is null.
	 */
	private Bitmap saveBitmap;
	private String ImgUrl;
	private boolean isUrlNull = false;
	private Bitmap headbitmap;
	private String head_url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_er_wei_ma);
		MapApps.addActivity(this);
		initUI();
		initData();
	}

	private void initData() {
		Intent intent = this.getIntent();
		// The extra named "bitmap" holds an image URL, not image data, and is also the cache key
		// used below.
		ImgUrl  = intent.getStringExtra("bitmap");
		headbitmap=BitmapCache.getInstance().getBitmap(ImgUrl);
	// The URL is fetched only when it is non-null and not one of the placeholder strings.
	// Otherwise isUrlNull makes the default avatar be drawn synchronously further down.
	if (ImgUrl != null && !ImgUrl.equals("") && !ImgUrl.equals("null")&& !ImgUrl.equals("default")) {
		System.err.println("=========ImgUrl" + ImgUrl);
		new CurrencyTask(null ,null,null,this){

			@Override
			protected Map<String, Object> doInBackground(Void... params) {
				String isYuMing = UtilTool.getString(context, "ISYUMING");
				Bitmap bitMap = ImgUtil.downloadImageByUrl_ApacheClient(ImgUrl,isYuMing);
				// A failed download falls back to the bundled nopic image, so the post-execute
				// step still has a bitmap to composite. The map records the marker "nopic" instead
				// of the image.
				if (bitMap == null) {
					Variable.imageMap.put(ImgUrl, "nopic" );
					bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nopic);
					BitmapCache.getInstance().addCacheBitmap(ImgUrl, bitMap);
				}else{
					Variable.imageMap.put(ImgUrl, bitMap );
					BitmapCache.getInstance().addCacheBitmap(ImgUrl, bitMap);
				}
				currencyMap.put("pic", bitMap);
				return currencyMap;
			}

			@Override
			protected void onPostExecute(Map<String, Object> result) {
				// Runs on the UI thread after initData has returned, so createQRImage has normally
				// already filled bitmap by then.
				headbitmap = (Bitmap) currencyMap.get("pic");
			if (headbitmap != null && !headbitmap.equals("") && !headbitmap.equals("null")) {
				jrtx(bitmap);
				saveBitmap = bitmap;
				iv_erweima.setImageBitmap(bitmap);
			}
			}
			
		}.execute();
	}else {
		isUrlNull = true;
	}
		// A user_id from the intent is persisted, and without one the last stored id is reused, so
		// reopening the screen keeps encoding the same user.
		if (user_id == null || user_id.length() == 0){
			user_id = intent.getStringExtra("user_id");
		}
		BitmapDrawable btd = (BitmapDrawable) this.getResources().getDrawable(R.drawable.myself_head_img);
		btd.getBitmap();
		if (user_id != null){
			UtilTool.storeUser(this, "eriweima_user_id", user_id);
			
		}else{
			user_id=  UtilTool.getUserStr(this, "eriweima_user_id");
		}
		name_value =UtilTool.getUserStr(this, "USER_NAME");
		 erewima_rl_name.setText(name_value);
		
		
		// This local shadows the colour field and is passed to createQRImage as a code from 0 to
		// 6.
		int color = intent.getIntExtra("color", 0);
		url = url +"?userid="+user_id+"&type="+type;
		createQRImage(url,color);
		if (isUrlNull){
			headbitmap = BitmapFactory.decodeResource(getResources(),R.drawable.myself_head_img);;
			jrtx(bitmap);;
			saveBitmap = bitmap;
			iv_erweima.setImageBitmap(bitmap);
		}
	}

	private void initUI() {
		iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
		btn_saoyisao = (Button) findViewById(R.id.btn_saoyisao);
		erewima_rl_name = (TextView) findViewById(R.id.erweima_rl_tv);
		ewm_back = (ImageView) findViewById(R.id.ewm_back);
		btn_saoyisao.setOnClickListener(this);
		ewm_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		switch (id) {
		case R.id.ewm_back:
			finish();
			break;
		case R.id.btn_saoyisao:
			Intent intent = new Intent(ErWeiMaActivity.this,Pop_erweima.class);
			intent.putExtra("bitmap", ImgUrl);
		startActivityForResult(intent, 1234);
			break;
		default:
			break;
		}
		
	}

	/**
	 * The save is triggered by the popup's resultCode being 1234, not by requestCode.
	 */
	protected void onActivityResult(final int requestCode, int resultCode,final Intent data) {
		if (saveBitmap != null) {
			System.err.println("======222222" );
			if(resultCode==1234){
		        if (SDCardUtil.checkSDCardPresent()) {
		        	SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		        }
		        
		        // The message starts as the failure text and is replaced only after compress,
		        // flush and close succeed. Any exception leaves the failure toast.
		        String saved = "二维码保存失败";
		        try{
		        	
		        	File dir = new File(SDCardRoot+MapApps.SD_ERWEIMA_0);
		        	if(!dir.exists()){
			        	dir.mkdirs();
		        	}
		        	
		        	SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		      	  	String time = df.format(new Date());
		        	
					// The file name is a second-resolution timestamp, for example
					// 20240101120000.jpg, so two saves within the same second target the same
					// path.
					String fileName = SDCardRoot+MapApps.SD_ERWEIMA+time+".jpg";
					File ff = new File(fileName);
					FileOutputStream out = new FileOutputStream(ff);
		        	
		        	try {
		        		saveBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		        		out.flush();
		        	} finally {
		        		out.close();
		        	}
		        	saved = "二维码保存成功";
		        	
		        	MediaStore.Images.Media.insertImage(getContentResolver(), ff.getAbsolutePath(), time+".jpg", null);
		        	
		        	// The scan broadcast makes gallery apps pick up the new file.
		        	this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+fileName)));
		        	 
		        }
		        catch(Exception e){
		        	e.printStackTrace();
		        }
		        
				Toast.makeText(this, saved, Toast.LENGTH_LONG).show();

			
			}
		}
	}

	/**
	 * 生成二维码（没有头像）
	 */
	public void createQRImage(String url2,int color2){
		int color;
		// Codes 1 to 6 each map to a fixed opaque ARGB colour, and any other value, including the
		// default 0, uses the last branch.
		if(color2 == 1){
			color = 0xffff7f00;
		}else if(color2 == 2){
			color = 0xffff0000;
		}else if(color2== 3){
			color = 0xffffff00;
		}else if(color2 == 4){
			color = 0xff00ff00;
		}else if(color2 == 5){
			color = 0xff0000ff;
		}else if(color2 == 6){
			color = 0xff871f78;
		}else{
			color = 0xff000000;
		}
		try{
			//判断URL合法性
            if (url2 == null || "".equals(url2) || url2.length() < 1) {
                return ;
            }
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
    		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,以防模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(url2,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT,hst);
            
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // Pixels are stored row-major, so x=3, y=2 lands at index 2*450+3=903. Dark modules
            // get the chosen colour and light modules get opaque white.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = color;
                    }else{
                      pixels[y * QR_WIDTH + x] = 0xFFFFFFFF;  
                    }
                }
            }
            
            // The result is a mutable ARGB_8888 bitmap, which lets touxiang later draw onto it
            // through a Canvas.
            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
            		Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
		}catch (WriterException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 抽取出来添加头像方法
	 */
	private void jrtx(Bitmap qrbitmap){
		// With no avatar the QR bitmap is left unchanged.
		if(headbitmap!=null){
			Bitmap tmphead = kztx(qrbitmap,headbitmap);
			touxiang(qrbitmap,tmphead);
		}
	}
	/**
	 * 调整头像大小方法
	 */
	private Bitmap kztx(Bitmap qrbitmap,Bitmap tx) {
		// Integer division happens before the float conversion. With a 450 px code, w is 56, so a
		// 112 px wide avatar gets fw=0.5 and is scaled to 56 px wide, keeping its aspect ratio.
		float w = qrbitmap.getWidth()/8;
		float fw = w/tx.getWidth();
		Matrix matrix = new Matrix();  
		matrix.postScale(fw, fw); //长和宽放大缩小的比例
		Bitmap tmpbitmap = Bitmap.createBitmap(tx, 0, 0, tx.getWidth(), tx.getHeight(), matrix, true);
		return tmpbitmap;
	}
	
	private void touxiang(Bitmap qr,Bitmap tx){
		int tx_w = tx.getWidth();//头像宽度
		int tx_h = tx.getHeight();//头像高度
		// For a 56×56 avatar, left and top are (450-56)/2=197, so it occupies 197..253 on both
		// axes, centred in the code.
		int left = (QR_WIDTH - tx_w)/2;//左上角x轴坐标
		int top = (QR_WIDTH - tx_h)/2;//左上角y轴坐标
		int right = left + tx_w;//右下角x轴坐标
		int bottom = top +tx_h;//右下角y轴坐标
		
		Rect r1 = new Rect(left, top, right, bottom);
		
		// Drawing changes qr in place, so the caller's bitmap field itself gains the avatar.
		Canvas canvas = new Canvas(qr);
		Rect r2 = new Rect(0, 0, tx_w, tx_h);
		//在画布的r1区域里按照r2的区域绘制bitmap
		canvas.drawBitmap(tx, r2, r1, null);
	}
	
 }
