/*
 * Drives the scan loop between the UI thread and a private decode thread. The constructor starts
 * the thread, starts the camera preview and requests the first frame, which goes to the decode
 * thread's handler as DECODE. The result comes back as DECODE_SUCCEEDED, which passes the Result
 * and a thumbnail to SaoYiSao.handleDecode, or as DECODE_FAILED, which requests the next frame.
 * After a success no new frame is requested until RESTART_PREVIEW arrives. quitSynchronously stops
 * the preview, tells the thread to quit and waits briefly for it.
 */
package com.gs.erweima;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belratix.activity.SaoYiSao;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 扫描界面的消息处理：取预览帧交给解码线程，解码成功回调SaoYiSao.handleDecode，失败再取下一帧
 */
public class CaptureActivityHandler extends Handler {
	/**
	 * DECODE and QUIT go to the decode thread; the other codes come back to this handler.
	 */
	private static final int DECODE = 1, DECODE_SUCCEEDED = 2, DECODE_FAILED = 3, QUIT = 4;
	public static final int RESTART_PREVIEW = 8;// SaoYiSao.restartPreviewAfterDelay 发送
	private final SaoYiSao activity;
	private final DecodeThread decodeThread;

	public CaptureActivityHandler(SaoYiSao activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// 未指定格式时只识别二维码
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats != null ? decodeFormats
				: new Vector<BarcodeFormat>(Collections.singleton(BarcodeFormat.QR_CODE)));
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// getHandler blocks until the thread has made its handler, so the frame request below
		// cannot reach a null handler.
		decodeThread = new DecodeThread(this, activity.getCameraManager(), hints);
		decodeThread.start();
		// The preview must run before the first frame request, because requestPreviewFrame does
		// nothing while previewing is false.
		activity.getCameraManager().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case RESTART_PREVIEW:
			restartPreviewAndDecode();
			break;
		case DECODE_SUCCEEDED:
			// The message object is a two-element array, the Result first and then the luminance
			// source, as built in decode.
			PlanarYUVLuminanceSource source = (PlanarYUVLuminanceSource) ((Object[]) message.obj)[1];
			Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
					source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			activity.handleDecode((Result) ((Object[]) message.obj)[0], barcode);
			break;
		case DECODE_FAILED:
			// Each failure asks for exactly one new frame, which keeps a single frame in flight at
			// a time.
			activity.getCameraManager().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			break;
		}
	}

	// 停止预览和解码线程
	public void quitSynchronously() {
		activity.getCameraManager().stopPreview();
		// QUIT queues behind any DECODE already waiting, so a pending frame may still be decoded
		// before the looper ends.
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		try {
			// Waits at most 500 ms; an interrupt is swallowed and the method carries on.
			decodeThread.join(500);
		} catch (InterruptedException e) {
		}
		// Results the thread posted before quitting are dropped so they are not handled after
		// shutdown.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	private void restartPreviewAndDecode() {
		activity.getCameraManager().requestPreviewFrame(decodeThread.getHandler(), DECODE);
		activity.drawViewfinder();
	}

	/** 解码线程：在自己的Looper上逐帧解码 */
	private static class DecodeThread extends Thread {
		private final CaptureActivityHandler captureHandler;
		private final CameraManager cameraManager;
		private final MultiFormatReader reader = new MultiFormatReader();
		/**
		 * The latch is released once the handler exists, so callers on other threads can wait for
		 * it.
		 */
		private final CountDownLatch ready = new CountDownLatch(1);
		private Handler handler;

		DecodeThread(CaptureActivityHandler captureHandler, CameraManager cameraManager,
				Hashtable<DecodeHintType, Object> hints) {
			this.captureHandler = captureHandler;
			this.cameraManager = cameraManager;
			reader.setHints(hints);
		}

		Handler getHandler() {
			try {
				ready.await();
			} catch (InterruptedException e) {
			}
			return handler;
		}

		@Override
		public void run() {
			// The looper must be prepared before the Handler is created, because a Handler binds
			// to the current thread's looper.
			Looper.prepare();
			handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					if (message.what == DECODE) {
						decode((byte[]) message.obj, message.arg1, message.arg2);
					} else if (message.what == QUIT) {
						Looper.myLooper().quit();
					}
				}
			};
			ready.countDown();
			Looper.loop();
		}

		private void decode(byte[] data, int width, int height) {
			PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
			try {
				// decodeWithState reuses the hints set in the constructor instead of taking new
				// ones.
				Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
				captureHandler.obtainMessage(DECODE_SUCCEEDED, new Object[] { result, source }).sendToTarget();
			} catch (ReaderException e) {
				captureHandler.sendEmptyMessage(DECODE_FAILED);
			} finally {
				// The reader is reset in every case so state from this frame does not carry into
				// the next.
				reader.reset();
			}
		}
	}
}
