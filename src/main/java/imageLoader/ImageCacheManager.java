/*
 * One shared ImageCache that passes Volley's gets and puts to BitmapCache's shared instance, keyed
 * by the string Volley hands over, so it holds no bitmaps itself.
 */
package imageLoader;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.gs.util.BitmapCache;

/**
 * Volley ImageLoader 的内存缓存，存在全局的 BitmapCache 里
 */
public class ImageCacheManager implements ImageCache {
	private static ImageCacheManager instance = new ImageCacheManager();

	public static ImageCacheManager getInstance() {
		return instance;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return BitmapCache.getInstance().getBitmap(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		BitmapCache.getInstance().addCacheBitmap(url, bitmap);
	}
}
