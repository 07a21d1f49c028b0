/*
 * Disk cache for web images that names each file from the URL's hashCode. getBitmapNet only reads:
 * it uses the cached file if it decodes, and otherwise downloads without saving. savaBmpData
 * writes the file, and AsyncImageLoader calls it after a load.
 */
package com.gs.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.belratix.activity.MapApps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 网络图片的本地文件缓存：先读缓存文件，没有再下载
 */
public class FileCache {
	// 缓存目录
	public static String strImgPath = Environment.getExternalStorageDirectory()
			+ MapApps.GSKJ + "imgcache/";

	// 图片地址对应的缓存文件
	static File getFile(String url) {
		// URLs with equal hashCodes share one file, and a negative hash gives names such as
		// -12345.png.
		return new File(strImgPath + url.hashCode() + ".png");
	}

	public static Bitmap getBitmapNet(String url) throws IOException {
		File file = getFile(url);
		if (file.exists()) {
			// A corrupt or unreadable file decodes to null, and the code then falls through to a
			// download.
			Bitmap bm = BitmapFactory.decodeFile(file.getPath());
			if (bm != null) {
				return bm;
			}
		}
		InputStream is = new URL(url).openStream();
		try {
			// decodeStream returns null when the data is not an image.
			return BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
	}

	// 保存到缓存文件
	public void savaBmpData(String url, Bitmap bm) throws IOException {
		// mkdirs creates the folder whenever it is missing, so the first save works.
		new File(strImgPath).mkdirs();
		FileOutputStream fos = new FileOutputStream(getFile(url));
		try {
			// Quality 100 is ignored for PNG, which is lossless.
			bm.compress(CompressFormat.PNG, 100, fos);
		} finally {
			fos.close();
		}
	}
}
