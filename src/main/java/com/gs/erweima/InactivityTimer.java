/*
 * Finishes the given activity once five minutes pass with no call to onActivity. The constructor
 * starts the countdown, and shutdown cancels it.
 */
package com.gs.erweima;

import android.app.Activity;
import android.os.Handler;

/**
 * 扫描界面5分钟没有扫到东西就关闭
 */
public class InactivityTimer {
	private static final long INACTIVITY_DELAY = 5 * 60 * 1000L;
	/**
	 * The handler is created on the constructing thread, whose looper then runs the finish
	 * callback.
	 */
	private final Handler handler = new Handler();
	private final Runnable finisher;

	public InactivityTimer(final Activity activity) {
		finisher = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		onActivity();
	}

	// 有动作时重新计时
	public void onActivity() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, INACTIVITY_DELAY);
	}

	public void shutdown() {
		handler.removeCallbacks(finisher);
	}
}
