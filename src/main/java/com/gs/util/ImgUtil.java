/*
 * Static helpers that move images between the SD card, memory, byte arrays and HTTP servers, plus
 * a few Canvas effects and ImageView loading through Universal Image Loader. Several decoders make
 * a bounds-only pass first and then a sub-sampled pass, so large files are not decoded at full
 * size. Many helpers swallow failures, including OutOfMemoryError, and return null. Network
 * helpers build addresses from MapApps.IP and MapApps.DUANKOU, or from a fixed host, followed by
 * the path tail that starts at "/"+MapApps.XIANGMU, and both upload methods count accepted uploads
 * in the stored "imgCount_list" value. SDCardRoot is set only by the constructor, so saveImage and
 * saveFile depend on an ImgUtil having been created first, and imageRotate keeps its picture and
 * angle in static fields between calls.
 */
package com.gs.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.gs.net.EDecode;
import com.belratix.activity.MapApps;
import com.belratix.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ImgUtil {

	/**
	 * Root directory of external storage, shared by every instance and by the static saveFile. It
	 * stays null until a constructor runs while the card is present.
	 */
	private static String SDCardRoot;
    /**
     * Current rotation step for imageRotate, in units of 45 degrees. It stays between -7 and 7 and
     * is reset to 0 whenever a new picture path arrives.
     */
    private static int SoaleAnlge=0;
    /**
     * Path of the picture whose sub-sampled copy is cached in bitmap. imageRotate compares the
     * next path with it to decide whether to decode again.
     */
    public static String filePath=null;
    /**
     * Unrotated, sub-sampled copy of the picture at filePath. Each rotation starts from this copy,
     * so angles are absolute rather than added on top of the last result.
     */
    public static Bitmap bitmap=null;
	
    /**
     * Because SDCardRoot is static, constructing an instance while no card is present leaves
     * whatever value an earlier instance stored.
     */
    public ImgUtil()
    {
        //得到当前外部存储设备的目录
    	if(SDCardUtil.checkSDCardPresent()){
    		 SDCardRoot=Environment.getExternalStorageDirectory().getAbsolutePath(); 
    	}
       
    }

    /**
     * Lists the files directly under /sdcard whose names end in jpg or png. The suffix test is
     * case-sensitive and needs no dot, and subfolders are not searched.
     */
    public List<String> getImgPath()  
    {  
        List<String> images = new ArrayList<String>();  
        File file = new File("/sdcard/");  
        File[] files = file.listFiles();  
        for(int i=0;i<files.length;i++)  
        {  
        	if(files[i].getName().endsWith("jpg")||files[i].getName().endsWith("png")){
        		images.add(files[i].getPath());  
        	}
        }  
        return images;  
    }  
    public List<String> getImagePath()  
    {  
        List<String> images = new ArrayList<String>();  
        File file = new File("/sdcard"+MapApps.SD_DOWNLOAD_IMG_0);  
    	File file_parent=new File("/sdcard");
        File[] files = file.listFiles(); 
        // Only the SD_DOWNLOAD_IMG_0 folder is scanned. A missing folder, or one that cannot be
        // listed, makes listFiles return null, and the method then returns null rather than an
        // empty list.
        if(files==null||files.equals("")){
        	return null;
        }else{
            for(int i=0;i<files.length;i++)  
            {  
    			String allowed_exts="jpg,jpeg,gif,png,bmp";
    		    // The extension is the text after the last dot, lower-cased; a name with no dot
    		    // uses the whole name. It is looked up as a whole entry of the allowed list.
    		    int extidx = (","+allowed_exts+",").indexOf(","+files[i].getName().substring(files[i].getName().lastIndexOf(".")+1).toLowerCase()+",");
    		    if(extidx==-1){
    		    }else{
    	        	images.add(files[i].getPath());
    		    }
            }  
            return images;
        }
    }  
	//保存图片
    public void saveImage(Bitmap bm,String fileName) throws IOException
    {
        //判断文件夹是否存在 ,如果不存在重新创建
        File dirFile = new File(SDCardRoot+MapApps.SD_DOWNLOAD_IMG_0);
        // The SD_DOWNLOAD_IMG_0 folder is created, with any missing parents, before the stream
        // opens, because FileOutputStream fails when the parent directory is absent. The file
        // itself is written under the SD_DOWNLOAD_IMG path with fileName appended.
        if(!dirFile.exists())
        {
            dirFile.mkdirs();
        }
        //保存图片
        File file = new File(SDCardRoot+MapApps.SD_DOWNLOAD_IMG + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        
        //得到图片的大小
        int quality = 0;
        // The quality is the longer side capped at 100. A 640x480 bitmap gives 640 and then 100,
        // so only bitmaps whose longer side is under 100 pixels get a lower JPEG quality, such as
        // 80 for an 80x60 bitmap.
        if(bm.getWidth() > bm.getHeight()){
            quality = bm.getWidth();
        }else{
        	quality = bm.getHeight();
        }
        
        //压缩 0-100 不压缩为100
        try{
        bm.compress(CompressFormat.JPEG, Math.min(quality, 100), bos);        //这里保存的是 jpeg格式，写成.jpg也可以
        bos.flush();           //这两句一定不能忘了写 
        }finally{
        bos.close();           //这两句是把缓存冲流，关闭
        }
    }
    
    //保存图片
    public static void saveFile(Bitmap bm,String fileName) throws IOException
    {
        //判断文件夹是否存在 ,如果不存在重新创建
        File dirFile = new File(SDCardRoot);
        // SDCardRoot must already have been set by a constructor. mkdir creates only the final
        // directory level.
        if(!dirFile.exists())
        {
            dirFile.mkdir();
        }
        //保存图片
        File file = new File(SDCardRoot+"/" + fileName); //在封装时已经验证了该文件夹是否存在
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        //得到图片的大小
        int quality = 0;
        if(bm.getWidth() > bm.getHeight()){
            quality = bm.getWidth();
        }else{
        	quality = bm.getHeight();
        }
        // Same longer-side rule as saveImage: a 1024x768 bitmap compresses at 100 and a 50x40 one
        // at 50.
        quality = Math.min(quality, 100);
        bm.compress(CompressFormat.JPEG, quality, bos);         
        bos.flush();         
        bos.close();          
    }
    
    /**
     * Bitmap转Byte数组
     * @param bm
     * @param quality
     * @return
     */
    public static byte[] Bitmap2Bytes(Bitmap bm,int quality) {
        // Writes a JPEG at the caller's quality, 0 to 100, into memory only; nothing goes to disk.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(CompressFormat.JPEG, quality, baos);
        return baos.toByteArray();
    }
    
    /**
     * Bitmap转Byte数组
     * @param path
     * @param quality
     * @return
     */
    public static byte[] Bitmap2Bytes(String path,int quality) {
    	// decodeFile returns null for a missing or undecodable file, and the compress call then
    	// throws NullPointerException to the caller.
    	Bitmap bm = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(CompressFormat.JPEG, quality, baos);
        return baos.toByteArray();
    }

	/**
	 * Bitmap转化为 Byte数组
	 * 
	 * @param filePath
	 * @param quality
	 * @return
	 */
	public static byte[] bitmapToString(String filePath, int quality) {
		// Goes through getSmallBitmap, so the bytes come from a copy reduced toward 480x800 in
		// RGB_565. If that returns null, compress throws NullPointerException to the caller. Both
		// upload methods use this when they are given no bitmap.
		Bitmap bm = getSmallBitmap(filePath);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(CompressFormat.JPEG, quality, baos);
		byte[] b = baos.toByteArray();
		return b;
	}

	public static Bitmap getSmallBitmap(String filePath) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions into options and allocates no pixel memory.
			// It normally returns null, hence the guarded recycle.
			options.inJustDecodeBounds = true;
			Bitmap bm = BitmapFactory.decodeFile(filePath, options);
			if (bm != null)
				bm.recycle();
			// The sample size comes from those dimensions against 480 wide by 800 high. The second
			// pass then decodes for real in RGB_565, which takes 2 bytes per pixel instead of 4
			// for ARGB_8888.
			options.inSampleSize = calculateInSampleSize(options, 480, 800);
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inPreferredConfig = Config.RGB_565;
			bitmap = BitmapFactory.decodeFile(filePath, options);
		} catch (Exception | OutOfMemoryError e) {
		}
		// Any failure, including running out of memory, leaves bitmap null.
		return bitmap;
	}

	/**
	 * Returns 1 when the image already fits, and otherwise the smaller of the rounded height and
	 * width ratios, so the larger reduction is not used. With 480x800, a 1080x1920 image gives
	 * round(2.4)=2 and round(2.25)=2, so 2. A 3000x2000 image gives round(2.5)=3 and
	 * round(6.25)=6, so 3.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

     /**
     * 将Byte转Bitmap
     * @param b
     * @return
     */
    public static Bitmap Bytes2Bimap(byte[] b) {
    	Bitmap bitmap = null;
    	try {
			 // An empty array gives null without decoding. A null array throws inside the try and
			 // is caught, which also gives null, as does data the decoder cannot read.
			 if (b.length != 0) {  
			     bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
			 }
    	}catch(Exception | OutOfMemoryError e){
    	}
        return bitmap;  
    }
    
    /**
     * 进行图片的缩放处理
     * @param bitmap  原图片
     * @param w  缩放后图片的长度
     * @param h  缩放后图片的宽度
     * @return
     */
    public static Bitmap zoomBitmap(Bitmap bitmap,int w,int h){
    	Bitmap newbmp = null;
    	try{
            int width = bitmap.getWidth();  
            int height = bitmap.getHeight();  
            Matrix matrix = new Matrix();  
            // Each axis is scaled on its own, so the aspect ratio is not kept: 200x100 to 100x100
            // gives factors 0.5 and 1.0. Any failure, including a null bitmap, returns null.
            float scaleWidht = ((float)w / width);  
            float scaleHeight = ((float)h / height);  
            matrix.postScale(scaleWidht, scaleHeight); 
            newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    	}catch(Exception | OutOfMemoryError e){
    	}
        return newbmp;  
    }
    
    /**
	 * Drawable转换成Bitmap
	 * @param drawable
	 * @return
	 */
    public static Bitmap drawableToBitmap(Drawable drawable) {// drawable 转换成bitmap
    	Bitmap bitmap = null;
    	try{
            // Drawables with no intrinsic size report -1, which makes createBitmap throw; that is
            // caught and null is returned. Drawables that are not opaque get ARGB_8888 so their
            // alpha survives, and opaque ones get RGB_565.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);  
            Canvas canvas = new Canvas(bitmap); 
            // The drawable paints into its own bounds, so they are set to the new bitmap's size
            // before draw.
            drawable.setBounds(0, 0, width, height); 
            drawable.draw(canvas); 
    	}catch(Exception | OutOfMemoryError e){
    	}
        return bitmap;  
    }
    
    /**
	 * 根据Bitmap，圆角值画成圆角图片
	 * 
	 */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
    	Bitmap output = null;
    	try{
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // 创建相匹配视图的新位图
            output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);  
            // 准备一个要绘制的视图
            Canvas canvas = new Canvas(output);
            // 创建一副画笔
            Paint paint = new Paint();
           // 创建新的矩形
            Rect rect = new Rect(0, 0, w, h);
           // 创建相匹配的视图
            RectF rectF = new RectF(rect);  
            paint.setAntiAlias(true);  
            // 转移画布背景颜色
            canvas.drawARGB(0, 0, 0, 0);   
            // 画一个圆角矩形
            paint.setColor(0xff424242);   
            // The rounded rectangle is drawn opaque only to mark the shape. Its grey never shows
            // in the result, because the next draw replaces it.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);   
            // 设置Xfermode为SRC_IN，在显示最终的图象
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
            // With SRC_IN, the source bitmap is kept only where the canvas already holds the
            // rounded rectangle, so the corners stay transparent in the ARGB_8888 output.
            canvas.drawBitmap(bitmap, rect, rect, paint);   
    	}catch(Exception | OutOfMemoryError e){
    	}
        return output;  
    }
    
    /**
	 * 对原图片添加倒影效果
	 * 
	 */
    public static Bitmap createReflectionImageWithOrigin(Bitmap bitmap) {
    	Bitmap bitmapWithReflection = null;
    	try{
            final int reflectionGap = 4;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.preScale(1, -1);
            // Takes the lower half, rows h/2 to h, flipped vertically. For a 200-row image that is
            // 100 rows, and the output is 300 rows high.
            Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, h / 2, w,
                h / 2, matrix, false);
            bitmapWithReflection = Bitmap.createBitmap(w, (h + h / 2),
                Config.ARGB_8888);   
            Canvas canvas = new Canvas(bitmapWithReflection);
            canvas.drawBitmap(bitmap, 0, 0, null); 
            Paint deafalutPaint = new Paint();
            // Fills a 4-row strip below the original with the default Paint, which is opaque
            // black. The reflection starts after this strip, so its last 4 rows fall past the
            // 300-row bottom and are clipped.
            canvas.drawRect(0, h, w, h + reflectionGap, deafalutPaint); 
            canvas.drawBitmap(reflectionImage, 0, h + reflectionGap, null); 
            Paint paint = new Paint();
            // The gradient runs from the original's bottom edge at alpha 0x70 down to fully
            // transparent. Drawn with DST_IN, it multiplies the alpha of the strip and the
            // reflection by the gradient, fading them out downward.
            LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0,
                bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff,
                0x00ffffff, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            // Set the Transfer mode to be porter duff and destination in
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); 
            canvas.drawRect(0, h, w, bitmapWithReflection.getHeight()
                + reflectionGap, paint); 
    	}catch(Exception | OutOfMemoryError e){
    	}
        return bitmapWithReflection;  
    }
    
    /**
     * 将Drawable进行放大或者缩小
     * @param drawable
     * @param max
     * @return
     */
    public static Drawable zoomDrawable(Drawable drawable,float max) {
		// Scales both axes by max, so a 48x48 drawable with max 2 becomes 96x96. If
		// drawableToBitmap returns null, createBitmap throws to the caller.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap oldbmp = drawableToBitmap(drawable);
		Matrix matrix = new Matrix();
		matrix.postScale(max, max);
		Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height,
		matrix, true);
		return new BitmapDrawable(newbmp);
	}
	
	public static Bitmap returnBitMap(String url,String isYuMing)
	{
		Bitmap bitmap = null;
		// Nothing is fetched for null, an empty string or the literal "null"; those inputs return
		// null.
		if(url!=null&&!url.equals("")&&!url.equals("null")){
			StringBuilder sb=new StringBuilder();
			// isYuMing equal to "false" selects MapApps.IP and MapApps.DUANKOU, and any other
			// value selects a fixed host on port 80. A null isYuMing throws NullPointerException.
			if(isYuMing.equals("false")){
				sb.append("http://"+MapApps.IP+":"+MapApps.DUANKOU);
			}else{
				sb.append("http://www.imghost.example:80");
			}
			// Only the tail of url from the last "/"+MapApps.XIANGMU is kept, so the caller's host
			// is replaced. A url without that marker makes substring(-1) throw
			// StringIndexOutOfBoundsException, which is not caught here.
			sb.append(url.substring(url.lastIndexOf( "/"+MapApps.XIANGMU),url.length()));
			URL myFileUrl = null;
			try {
				myFileUrl = new URL(sb.toString());
			} catch (MalformedURLException e) {
			}
			// A malformed URL leaves myFileUrl null and the method returns null. Network and
			// memory failures also return null.
			if(myFileUrl != null){
				try {
					HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.connect();
					InputStream is = conn.getInputStream();
					// decodeStream returns null for data it cannot decode, such as an error page.
					bitmap = BitmapFactory.decodeStream(is);
				 	is.close();
				} catch(IOException | OutOfMemoryError e){
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * 进行图片的文件的上传到服务器
	 * @param context
	 * @param op_id
	 * @param fieldname
	 * @param fid
	 * @param type
	 * @param ImgUrl
	 * @param actionUrl
	 * @param bm
	 * @return
	 */
	public static boolean uploadFile(Context context,int op_id,String fieldname,String fid,String type, String ImgUrl,String actionUrl,Bitmap bm) {
		boolean flag = false;
		HttpURLConnection con = null;
		DataOutputStream ds = null;
		// These parsing steps run outside the try, so an ImgUrl with no "/" or no "." after it
		// throws to the caller. The name part goes through EDecode.encode and is joined again:
		// "/x/pic.jpg" becomes "/x/" plus the encoded "pic" plus ".jpg".
		String path=ImgUrl.substring(0, ImgUrl.lastIndexOf("/"));
		String picName=ImgUrl.substring(ImgUrl.lastIndexOf("/")+1,ImgUrl.lastIndexOf("."));
		String format=ImgUrl.substring(ImgUrl.lastIndexOf(".")+1);
		String Android_ImgUrl=path+"/"+EDecode.encode(picName)+"."+format;

		try {
	
			String end = "\r\n";
			String twoHyphens = "--";
			// The multipart body uses the fixed boundary "*****". The header line below and the
			// closing line built with twoHyphens must use this same value.
			String boundary = "*****";
			
			URL url = new URL(actionUrl); 
			con = (HttpURLConnection) url.openConnection();
			// 允许输入输出流
			con.setDoInput(true); 
			con.setDoOutput(true); 
			con.setUseCaches(false); 
			// 使用POST方法 
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", HTTP.UTF_8); 
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			
			int quality=0;
			// The body is written in this order: opening boundary, one Content-Disposition header
			// for field file1, a blank line, the JPEG bytes, CRLF, and the closing boundary.
			ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			String newName = Android_ImgUrl.substring(Android_ImgUrl.lastIndexOf("/")+1);
			newName=newName.replace("&", "");
			// The server gets its metadata inside the filename, joined by semicolons, with
			// ampersands removed from the name. For example, op_id 7, fid "f1", type "t",
			// fieldname "pic" and name "a&b.jpg" give "7;f1;t;pic;ab.jpg".
			newName=op_id+";"+fid+";"+type+";"+fieldname+";"+newName;
			//设定上传文件存储的相关信息  
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"file1\";filename=\""+newName +"\""+end);
			ds.writeBytes(end);
			//设定压缩的图片的清晰度 
			byte[] bytes=null;
			// The stored passFlag picks the JPEG quality: "yasuo" gives 50 and anything else gives
			// 80. Without a bitmap, the file at the rebuilt path Android_ImgUrl is read through
			// bitmapToString at quality 90, whatever passFlag says.
			if("yasuo".equals(UtilTool.getString(context, "passFlag"))){
				quality=50;
				//将位图转换成字节数组  
				if(bm!=null){
					try{
						ByteArrayOutputStream baos = new ByteArrayOutputStream();    
						bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);    
						bytes = baos.toByteArray();    
						baos.close();
					}catch(Exception e){
					}
				}else{
					bytes = bitmapToString(Android_ImgUrl,90);
				}
			}else if("wusun".equals(UtilTool.getString(context, "passFlag"))){
				quality=80;
				//将位图转换成字节数组  
				if(bm!=null){
					try{
						ByteArrayOutputStream baos = new ByteArrayOutputStream();    
						bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
						bytes = baos.toByteArray();    
						baos.close();
					}catch(Exception e){
					}
				}else{
					bytes = bitmapToString(Android_ImgUrl,90);
				}
			}else{
				quality=80;
				//将位图转换成字节数组  
				if(bm!=null){
					ByteArrayOutputStream baos = new ByteArrayOutputStream();    
					bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);    
					bytes = baos.toByteArray();    
					baos.close();
				}else{
					bytes = bitmapToString(Android_ImgUrl,90);
				}
			}
			
			try{
			// If compress failed, bytes is still null, so the write throws and the method returns
			// false after the flush. The outer finally still closes the stream and disconnects.
			ds.write(bytes);
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			}catch (Exception e) {
				return false;
			}finally{
				ds.flush();
			}
			try{
			//读取返回数据
				byte b[] = new byte[512];
				// Only one read of up to 512 bytes is made. Any non-empty reply other than the
				// exact text "false" counts as success.
				int u = con.getInputStream().read(b);
				if(u > 0){
					String imgbs = new String(b,0,u);
					if(!"".equals(imgbs) && !"false".equals(imgbs)){
						flag = true;
						// On success the stored counter "imgCount_list" goes up by one, with an
						// empty value treated as 0. A value that does not parse as an int throws,
						// and the result becomes false.
						String imgCount_list = UtilTool.getString(context, "imgCount_list");
						if("".equals(imgCount_list)){
							imgCount_list = "0";
						}
						UtilTool.storeString(context, "imgCount_list",String.valueOf(Integer.parseInt(imgCount_list)+1));
					}else{
						flag = false;
					}
				}
				con.getInputStream().close();
			}catch(Exception e){
				flag = false;
			}
			ds.close();
		} catch (Exception e) {
			// Any failure of the request itself, such as an unreachable actionUrl, gives false.
			// The finally closes the stream and disconnects whether or not the earlier close ran.
			flag = false;
		} finally {
			if(ds!=null){
				try{
					ds.close();
				}catch(IOException e){
				}
			}
			if(con!=null){
				con.disconnect();
			}
		}
		return flag;
	}
	
	/**
	 * 进行图片的文件的上传到服务器
	 * @param context
	 * @param op_id
	 * @param fieldname
	 * @param fid
	 * @param type
	 * @param ImgUrl
	 * @param actionUrl
	 * @param bitmap
	 * @return
	 */
	public static boolean uploadFile_ApacheClient(Context context,int op_id,String fieldname,String fid,String type, String ImgUrl,String actionUrl,Bitmap bitmap) {
		boolean flag = false;
		// The bitmap is first shrunk so its longer side is at most 200 pixels; 800x600 becomes
		// 200x150. This call and the path parsing run before the try, so a null bitmap or an
		// ImgUrl without "/" and "." throws to the caller.
		Bitmap bm=getScaledBitMap(bitmap,200);
		String path=ImgUrl.substring(0, ImgUrl.lastIndexOf("/"));
		String picName=ImgUrl.substring(ImgUrl.lastIndexOf("/")+1,ImgUrl.lastIndexOf("."));
		String format=ImgUrl.substring(ImgUrl.lastIndexOf(".")+1);
		String Android_ImgUrl=path+"/"+EDecode.encode(picName)+"."+format;
		HttpClient client = null;
		try {
			String newName = Android_ImgUrl.substring(Android_ImgUrl.lastIndexOf("/")+1);
			newName=newName.replace("&", "");
			newName=op_id+";"+fid+";"+type+";"+fieldname+";"+newName;
			byte[] bytes;
			int quality;
			//将位图转换成字节数组  
			if("yasuo".equals(UtilTool.getString(context, "passFlag"))){
				quality=70;
			}else if("wusun".equals(UtilTool.getString(context, "passFlag"))){
				quality=100;
			}else{
				quality=100;
			}
			if(bm!=null){
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);    
				bytes = baos.toByteArray();
				baos.close();
			}else{
				bytes = bitmapToString(Android_ImgUrl,90);
			}
			client = new DefaultHttpClient();
			// Connecting and reading each time out after 40000 ms.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 40000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 40000);
			HttpResponse response=null;
			// A missing, empty or "null" MapApps.PIC_PATH is refilled from the stored "PIC_PATH"
			// value and kept in the static field for later calls.
			if(MapApps.PIC_PATH==null||"".equals(MapApps.PIC_PATH)||"null".equals(MapApps.PIC_PATH)){
				MapApps.PIC_PATH=UtilTool.getString(context, "PIC_PATH");
			}
			// Unlike uploadFile, the body is the raw JPEG bytes, and the semicolon-joined metadata
			// name travels in the filename query parameter.
			HttpPost httpPost = new HttpPost(MapApps.PIC_PATH+"?filename="+newName);
			try{
				InputStream is = new ByteArrayInputStream(bytes);
				InputStreamEntity ise = new InputStreamEntity(is, bytes.length);
				httpPost.setEntity(ise);
				// Any failure of execute is swallowed and leaves response null, which gives false.
				response = client.execute(httpPost);
			}catch (Exception e) {
			}
			if(response==null){
				flag = false;
			}else{
				try{
					InputStream is = response.getEntity().getContent();
					byte b[] = new byte[512];
					// Same reply rule as uploadFile: one read of up to 512 bytes, success for any
					// non-empty text other than "false", and the stored "imgCount_list" counter
					// raised by one.
					int u = is.read(b);
					if(u > 0){
						String imgbs = new String(b,0,u);
						if(!"".equals(imgbs) && !"false".equals(imgbs)){
							flag = true;
							String imgCount_list = UtilTool.getString(context, "imgCount_list");
							if("".equals(imgCount_list)){
								imgCount_list = "0";
							}
							UtilTool.storeString(context,"imgCount_list",String.valueOf(Integer.parseInt(imgCount_list)+1));
						}else{
							flag = false;
						}
					}
					is.close();
					client.getConnectionManager().shutdown();
				}catch(Exception e){
					flag = false;
				}
			}
		} catch (Exception e) {
			flag = false;
		} finally {
			// Shutdown also runs here, so the client is released on every path, including failures
			// before the response is read.
			if(client!=null){
				client.getConnectionManager().shutdown();
			}
		}
		return flag;
	}
	
    //用于获取缩略图方法2
    public static Bitmap getThumbnail(String imageFile) {
      // No minimum side is set, and the decode targets at most 250000 pixels.
      return getThumbnail(imageFile, -1,250000);
    }
    
    private static Bitmap getThumbnail(String imageFile, int minSideLength,
            int maxNumOfPixels) {
    	Bitmap bitmap = null;
    	try{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// The bounds-only pass fills outWidth and outHeight for the sample-size calculation.
			// Only OutOfMemoryError is caught, so other exceptions reach the caller.
			BitmapFactory.decodeFile(imageFile, opts);
	
			opts.inSampleSize = computeSampleSize(opts, minSideLength,maxNumOfPixels);
			opts.inJustDecodeBounds = false;
			
			bitmap = BitmapFactory.decodeFile(imageFile, opts);
    	}catch(OutOfMemoryError e ){
    	}
        return bitmap;  
    }
    
    /**
     * Sizes up to 8 round up to the next power of two, and larger ones round up to the next
     * multiple of 8: 3 becomes 4, 6 becomes 8, and 10 becomes (10+7)/8*8 = 16.
     */
    private static int computeSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength,maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

   /**
    * lowerBound is the smallest factor that brings width times height under maxNumOfPixels.
    * upperBound is the largest factor that keeps both sides at least minSideLength, or 128 when
    * there is no side limit. For 3264x2448 with 250000: 7990272/250000 is about 31.96, its square
    * root about 5.65, so lowerBound is 6. computeSampleSize turns that into 8, giving 408x306.
    */
   private static int computeInitialSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h/ minSideLength));

        // When the two limits conflict, the pixel limit wins. With neither limit set, the factor
        // is 1.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
    
    /**
     * 此方法通过途径获取图片
     * @param Android_ImgUrl 图片的地址
     * @param baseParam  获取图片的最长边
     * @return
     */
    public static Bitmap getScaledBitMap(String Android_ImgUrl,int baseParam){
		// decodeFile returns null for a missing file, and the next call then throws
		// NullPointerException to the caller.
		Bitmap bitMap = BitmapFactory.decodeFile(Android_ImgUrl);
		float width = bitMap.getWidth();
		float height = bitMap.getHeight();
		// Keeps the aspect ratio and sets the longer side to baseParam: 800x600 with 200 becomes
		// 200x150, and 600x800 becomes 150x200.
		if(width > baseParam || height > baseParam){
			if(width >= height ){
				//宽大于高
				return Bitmap.createScaledBitmap(bitMap, (int)baseParam, (int)(height / (width / baseParam)), true);//压缩后的位图
			}else{
				return Bitmap.createScaledBitmap(bitMap, (int)(width / (height / baseParam)), (int)baseParam, true);
			}
		}else{
			return bitMap;
		}
	}
    
    /**
     * 此方法按最长边缩放位图
     * @param bitMap 原位图
     * @param baseParam  获取图片的最长边
     * @return
     */
    public static Bitmap getScaledBitMap(Bitmap bitMap,int baseParam){
		// Same rule as the path variant, applied to a bitmap already in memory. When it already
		// fits, the same object is returned rather than a copy.
		float width = bitMap.getWidth();
		float height = bitMap.getHeight();
		if(width > baseParam || height > baseParam){
			if(width >= height ){
				//宽大于高
				return Bitmap.createScaledBitmap(bitMap, (int)baseParam, (int)(height / (width / baseParam)), true);//压缩后的位图
			}else{
				return Bitmap.createScaledBitmap(bitMap, (int)(width / (height / baseParam)), (int)baseParam, true);
			}
		}else{
			return bitMap;
		}
	}
	
	/**
	 * 获取SD卡当中的位图
	 * @param path
	 * @param zoom
	 * @param itemw
	 * @param itemh
	 * @return
	 */
    public static Bitmap getDrawable( String path,int zoom,int itemw,int itemh){
    	try{
		    BitmapFactory.Options op = new BitmapFactory.Options(); 
		    op.inJustDecodeBounds = true; 
		    BitmapFactory.decodeFile(path,op); 
		    int mWidth=op.outWidth;
		    int mHeight=op.outHeight;
		    int s = 1; 
		    // The sample size doubles until the sub-sampled size fits within twice the target box.
		    // A 2000x1500 file with itemw and itemh 100 and zoom 1 stops at 16, which gives about
		    // 125x93.
		    while (mWidth/s > itemw*2*zoom || mHeight/s > itemh*2*zoom) {
		    	s *= 2;
		    }
		    // A fresh Options object is used so that inJustDecodeBounds is false for the real
		    // decode.
		    BitmapFactory.Options op1 = new BitmapFactory.Options(); 
		    op1.inInputShareable = false; 
		    op1.inSampleSize = s; 
		    Bitmap bm=BitmapFactory.decodeFile(path,op1);
		    if(bm!=null){
		    	int h = bm.getHeight(); 
		    	int w = bm.getWidth(); 
		    	float ft = (float)w/h; 
		    	float fs = (float)itemw/itemh;
		    	int neww = 0;
		    	// ft is the picture's width-to-height ratio and fs is the box's. A wider picture
		    	// is fitted to the box width and a taller one to the box height, keeping its
		    	// ratio. Continuing the example, ft of about 1.34 against 1.0 gives width 100 and
		    	// height (int)(100/1.34) = 74, so the factors are 0.8 and about 0.80.
		    	if(ft>=fs){ 
		    		neww = itemw*zoom; 
		    	}else{ 
		    		neww = (int)(itemh*zoom*ft); 
		    	}		
		    	float scaleWidht=((float)neww/w);
		    	float scaleHeight = 1.0f; 
		        if(ft>=fs){
		        	int nh = (int)(itemw*zoom/ft); 
		        	scaleHeight=((float)nh/h); 
		        }else{
		        	scaleHeight=(((float)itemh*zoom)/h);
		        }
		        Matrix matrix = new Matrix(); 
		        matrix.postScale(scaleWidht, scaleHeight);
		        return Bitmap.createBitmap(bm, 0, 0,w, h, matrix, true); 
		    }else{
		    	return null;
		    }
    	}catch(Exception | OutOfMemoryError e){
    		return null;
    	}
    }
    
    /**
	 * 根据地址获取用户的图片
	 * 
	 * @param path
	 * @param size
	 * @return
	 */
	public static Bitmap getT(String path, int size,String isYuMing) {
		Bitmap bm = null;
		try {
			StringBuilder sb=new StringBuilder();
			// Same address rule as returnBitMap. A path without "/"+MapApps.XIANGMU, or a null
			// isYuMing, throws a runtime exception that the listed catches do not handle.
			if(isYuMing.equals("false")){
				sb.append("http://"+MapApps.IP+":"+MapApps.DUANKOU);
			}else{
				sb.append("http://www.imghost.example:80");
			}
			sb.append(path.substring(path.lastIndexOf( "/"+MapApps.XIANGMU)));
			URL myFileUrl = new URL(sb.toString());
			// The image is requested twice. The first response is decoded for bounds only into
			// options, and the second is decoded at sample size 2, which halves both sides:
			// 1200x900 becomes 600x450.
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.connect();
			InputStream iStream = conn.getInputStream();
			BitmapFactory.Options options=new BitmapFactory.Options();  
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(iStream,null,options);
			iStream.close();
			
			HttpURLConnection conn1 = (HttpURLConnection) myFileUrl.openConnection();
			conn1.connect();
			iStream = conn1.getInputStream();
			BitmapFactory.Options options1=new BitmapFactory.Options();
            options1.inJustDecodeBounds = false;
            options1.inSampleSize=2;
            bm =BitmapFactory.decodeStream(iStream,null,options1);
            iStream.close();
		} catch (MalformedURLException e) {
		} catch (IOException | OutOfMemoryError e) {
		}
		return bm;
	}

	/**
	 * 根据地址获取用户的图片
	 * 
	 * @param path
	 * @param size
	 * @return
	 */
	public static Bitmap getS(Context c, String path, int size) {
		Bitmap bm = null;
		try {
			BitmapFactory.Options options=new BitmapFactory.Options();  
			options.inJustDecodeBounds = true;
			bm =BitmapFactory.decodeFile(path,options);
			
			BitmapFactory.Options options1=new BitmapFactory.Options();
            options1.inJustDecodeBounds = false;
            // The file is decoded at sample size 2, so a 1000x800 picture comes back as 500x400.
            // Failures return null.
            options1.inSampleSize=2;
            bm =BitmapFactory.decodeFile(path,options1);
		} catch (Exception | OutOfMemoryError e) {
		}
		return bm;
	}
	
	/**
	 *根据路径参数获取SD卡当中的位图
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap getBitmap_SD(String path) {
		Bitmap b = BitmapFactory.decodeFile(path);
		return b;
	}
	
	public static Bitmap imageRotate(String direction,String picPath){
		Bitmap bitmap=null;
		try{
			int angle=45;
			BitmapFactory.Options op = new BitmapFactory.Options(); 
			op.inSampleSize = 10; 
			// The first call, or a call with a new path, resets the angle and caches a copy
			// decoded with inSampleSize 10. Repeating the same path reuses the cached copy.
			if((filePath!=null&&!filePath.equals(picPath))||filePath==null){
				SoaleAnlge=0;
				ImgUtil.bitmap=BitmapFactory.decodeFile(picPath,op);
			}
			filePath=picPath;
			bitmap=ImgUtil.bitmap;
			// If the file cannot be decoded, the cached bitmap is null, the calls below throw, and
			// null is returned.
			int widthori = bitmap.getWidth(); 
			int heightori = bitmap.getHeight();
			if("left".equalsIgnoreCase(direction)){
				// Each "left" or "right" moves one 45-degree step, and reaching -8 or 8, a full
				// turn, wraps back to 0. Any other direction applies the current angle again.
				// Three "right" calls give 135 degrees, and one "left" from 0 gives -45.
				SoaleAnlge--;
				if(SoaleAnlge<= -8){
					SoaleAnlge=0;
				}
			}else if("right".equalsIgnoreCase(direction)){
				SoaleAnlge++;
				if(SoaleAnlge>= 8){
					SoaleAnlge=0;
				}
			}
			Matrix matrix = new Matrix();
			matrix.setRotate(SoaleAnlge*angle);
			// The rotation is applied to the cached unrotated copy. createBitmap sizes its result
			// to the rotated bounds, so 45-degree steps give a larger bitmap with transparent or
			// empty corners.
			bitmap=Bitmap.createBitmap(bitmap, 0,	0, widthori, heightori, matrix, true);
		}catch (Exception | OutOfMemoryError e) {
		}
		return bitmap;
	}

	/**
	 * Returns "001" for a null or empty list and "002" after trying every path. "003" remains only
	 * if something inside throws. Paths that do not exist are skipped, and the result of delete is
	 * not checked.
	 */
	public static String deleteImage(ArrayList<String> imgelist){
		String state="003";
		try {
			if(imgelist==null||imgelist.size()==0){
				state="001";
			}else{
				for (int i = 0; i < imgelist.size(); i++) {
					File file2 = new File(imgelist.get(i));
					if (file2.exists()) {
						file2.delete();
					}
				}
				state ="002";
			}
		}catch (Exception e) {
		}
		return state;
	}
	
	public static Bitmap downloadImageByUrl(String formPath,String toPath){
        try {
            URL url=new URL(formPath);
            DataInputStream input=new DataInputStream(url.openStream());
            byte[] buffer=new byte[input.available()];
            Bitmap bitmap = null ;
            // With toPath null, nothing is read and null is returned. Otherwise the whole stream
            // is collected in 4096-byte chunks, written to toPath and then decoded, so the file is
            // kept even if decoding returns null.
            if(toPath!=null){
	            FileOutputStream output=new FileOutputStream(new File(toPath));
	            ByteArrayOutputStream data=new ByteArrayOutputStream();
	            byte[] chunk=new byte[4096];
	            int n;
	            while((n=input.read(chunk))!=-1){
	            	data.write(chunk,0,n);
	            }
	            buffer=data.toByteArray();
	            output.write(buffer);
	            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
	            
	            output.close();
            }
            input.close();
            
            return bitmap;  
             
        } catch (MalformedURLException e) {
        } catch (IOException | OutOfMemoryError e) {
        }
        return null;
    } 
	
	public static Bitmap downloadImageByUrl_ApacheClient(String getPath,String toPath,String isYuMing){
		StringBuffer sb=new StringBuffer();
		if(isYuMing.equals("false")){
			sb.append("http://"+MapApps.IP+":"+MapApps.DUANKOU);
		}else{
			sb.append("http://www.imghost.example:80");
		}
		sb.append(getPath.substring(getPath.lastIndexOf( "/"+MapApps.XIANGMU), getPath.length()));
		// Sends a POST with 40000 ms connect and read timeouts, reads the entire body into memory
		// and decodes it. When toPath is given, the raw bytes are written there whether or not
		// they decoded.
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,	40000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 40000);
		HttpPost httpPost = new HttpPost(sb.toString());
		Bitmap bitMap = null;
		try {
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity = response.getEntity();
			byte[] bitMapByte = EntityUtils.toByteArray(entity);
			bitMap = BitmapFactory.decodeByteArray(bitMapByte, 0,bitMapByte.length);
			 if(toPath!=null){
				 FileOutputStream fos = new FileOutputStream(toPath);		         
				 fos.write(bitMapByte);
				 fos.close();
			 }
		} catch (ClientProtocolException e) {
		} catch (IOException | OutOfMemoryError e) {
		}     
		// Shutdown runs after success and after the caught failures, so the client's connections
		// are released.
		client.getConnectionManager().shutdown();
		return bitMap;
	}
	
	/**
	 * Same request and address rule as the three-argument version, without writing to a file.
	 */
	public static Bitmap downloadImageByUrl_ApacheClient(String getPath,String isYuMing){
		StringBuffer sb=new StringBuffer();
		if(isYuMing.equals("false")){
			sb.append("http://"+MapApps.IP+":"+MapApps.DUANKOU);
		}else{
			sb.append("http://www.imghost.example:80");
		}
		sb.append(getPath.substring(getPath.lastIndexOf( "/"+MapApps.XIANGMU), getPath.length()));
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,	40000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 40000);
		HttpPost httpPost = new HttpPost(sb.toString());
		Bitmap bitMap = null;
		try {
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity = response.getEntity();
			byte[] bitMapByte = EntityUtils.toByteArray(entity);
			bitMap = BitmapFactory.decodeByteArray(bitMapByte, 0,bitMapByte.length);
		} catch (ClientProtocolException e) {
		} catch (IOException | OutOfMemoryError e) {
		}     
		client.getConnectionManager().shutdown();
		return bitMap;
	}
	 
	public static String getImagePath(Context context,Intent data) {
		String picturePath = null;
        if (data != null) {
            Uri selectedImage = data.getData();
            int index = selectedImage.toString().indexOf("content://");  
            if(index<0){
            	picturePath=selectedImage.toString().replaceAll("file://", "");
            }else{
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
    			picturePath = cursor.getString(columnIndex);
                cursor.close();
            }
        }
        return picturePath;
       
	}
	
	public static void img(String data, ImageView imageView) {
		// Uses R.drawable.nopic as the image for loading, for an empty URI and for failure.
		img(data, imageView, R.drawable.nopic);
	}
	
	public static void img(String data, ImageView imageView, int id) {
		// The same drawable id is shown while loading, for an empty URI and on failure. Results
		// are cached in memory and on disk, EXIF orientation is applied, the image is stretched to
		// the view size in RGB_565, and the view is cleared before each load. ImageLoader must be
		// initialised before displayImage is called.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(id)
				.showImageForEmptyUri(id).showImageOnFail(id)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.build();
		ImageLoader.getInstance().displayImage(data, imageView, options);
	}
	
	public static void imgHead(String data, ImageView image){
		// Same options as img, but with the head placeholder and a RoundedBitmapDisplayer of
		// radius 100 pixels for rounded corners.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.myself_head_img1)
			.showImageForEmptyUri(R.drawable.myself_head_img1).showImageOnFail(R.drawable.myself_head_img1).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(100))
			.build();
		ImageLoader.getInstance().displayImage(data, image, options);
	}
}
