/*
 * Process-wide singleton, created on first use, that wraps one LruCache keyed by image URL.
 */
package com.gs.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 全局图片内存缓存(LRU，最多占可用内存的1/8)，Volley的ImageCacheManager也用它
 */
public class BitmapCache {
	private static BitmapCache instance;
	private LruCache<String, Bitmap> cache;

	private BitmapCache() {
		// Capacity and sizeOf are both counted in bytes: with a maxMemory of 256 MB the limit is
		// 32 MB, and a 100x100 ARGB_8888 bitmap costs 40,000 bytes.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/**
	 * synchronized stops two threads that call this at the same time from creating two separate
	 * caches.
	 */
	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	// 空图不缓存
	public void addCacheBitmap(String url, Bitmap bitmap) {
		if (bitmap != null) {
			cache.put(url, bitmap);
		}
	}

	public void removeBitmap(String url) {
		cache.remove(url);
	}

	public void cleanCache() {
		cache.evictAll();
	}
}
