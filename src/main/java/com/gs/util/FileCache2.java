/*
 * Eager singleton for avatar images. clearImgByImgUrl drops both cache layers, so the next load
 * downloads the image again. initPhoto is static and works only through the given loader.
 */
package com.gs.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.gs.view.CircleImageView;

/**
 * 头像缓存：显示头像，头像更换后清除旧的缓存
 */
public class FileCache2 {
	private static FileCache2 instance = new FileCache2();

	public static FileCache2 getInstance() {
		return instance;
	}

	// 删除该地址的内存缓存和缓存文件
	public void clearImgByImgUrl(String url) {
		BitmapCache.getInstance().removeBitmap(url);
		// delete returns false without error when no file exists.
		FileCache.getFile(url).delete();
	}

	// 先显示默认图，再异步加载头像；行被复用时按tag判断是否还是这个地址
	public static void initPhoto(final CircleImageView iv, String url, Bitmap defaultBmp,
			Context context, AsyncImageLoader loader) {
		// The tag is set before loading, so a late callback meant for an earlier URL on a reused
		// view fails the equals check.
		iv.setTag(url);
		iv.setImageBitmap(defaultBmp);
		if (url == null) {
			return;
		}
		Bitmap bm = loader.loadBitmap(url, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap bitmap, String imageUrl) {
				if (bitmap != null && imageUrl.equals(iv.getTag())) {
					iv.setImageBitmap(bitmap);
				}
			}
		});
		// On a memory hit loadBitmap returns the bitmap and runs no callback, so it is shown here.
		if (bm != null) {
			iv.setImageBitmap(bm);
		}
	}
}
