/*
 * Wraps one camera for barcode scanning. openDriver opens it and attaches the preview surface,
 * startPreview and stopPreview toggle the preview, and requestPreviewFrame delivers a single frame
 * to a handler, so callers must ask again for every frame. The previewing flag guards each step,
 * so frame requests made while the camera is closed or stopped are ignored. closeDriver stops and
 * releases the camera, and getFramingRect caches the on-screen scan box.
 */
package com.gs.erweima;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 相机：打开、预览、取一帧预览图给解码线程
 */
public class CameraManager {
	private Context context;
	private Camera camera;
	private boolean previewing;
	private Rect framingRect;

	public CameraManager(Context context) {
		this.context = context;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		// A second call reuses the open camera and only reattaches the surface.
		if (camera == null) {
			camera = Camera.open();
			// Camera.open returns null when the device has no back-facing camera; that case
			// becomes an IOException here.
			if (camera == null) {
				throw new IOException("没有可用的相机");
			}
		}
		camera.setPreviewDisplay(holder);
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// The one-shot callback is cleared first so a pending frame is not delivered after the
			// preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	// 下一帧预览图以消息(what, 宽, 高, 数据)发给handler
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					// The size comes from the camera's parameters so the width and height match
					// the delivered data.
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}

	// 预览数据(YUV420SP)转为zxing的亮度源，整帧解码
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}

	// 屏幕中间的正方形扫描框，边长为屏幕短边的5/8
	public Rect getFramingRect() {
		// The box is computed once and reused; later display changes do not recompute it. For
		// example, a 1080x1920 screen gives side 675, left 202 and top 622.
		if (framingRect == null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
			int left = (dm.widthPixels - side) / 2;
			int top = (dm.heightPixels - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}
}
