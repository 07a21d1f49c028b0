/*
 * Returns a bitmap at once when the memory cache has it. Otherwise it returns null, and a new
 * thread reads the image through FileCache (disk first, then network), writes it back to disk and
 * memory, and posts the callback on the main thread. A null return therefore means the caller must
 * wait for the callback.
 */
package com.gs.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * 异步加载图片：内存缓存中有就直接返回，否则在后台线程读缓存文件或下载，加载完在主线程回调
 */
public class AsyncImageLoader {
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Bitmap bitmap, String url);
	}

	public Bitmap loadBitmap(final String url, final ImageCallback callback) {
		Bitmap bm = BitmapCache.getInstance().getBitmap(url);
		if (bm != null) {
			return bm;
		}
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = FileCache.getBitmapNet(url);
					if (bitmap != null) {
						// The file is rewritten even when the bitmap was just read from that same
						// file.
						new FileCache().savaBmpData(url, bitmap);
						BitmapCache.getInstance().addCacheBitmap(url, bitmap);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The callback also fires with a null bitmap when the download or decode fails, so
				// callbacks must accept null.
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(result, url);
					}
				});
			}
		}.start();
		return null;
	}
}
