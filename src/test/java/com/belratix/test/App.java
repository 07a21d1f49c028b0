package com.belratix.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belratix.activity.Splashy_New;
import com.belratix.server.Db;
import com.belratix.server.Server;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Test helper: the phone around the app (network, main looper, screens) and the server replacement. */
public final class App {

	/** The app's background requests (AsyncTasks) that have not come back yet. */
	private static final AtomicInteger requests = new AtomicInteger();

	private App() {
	}

	/** Starts the server replacement (once per JVM) and connects the phone's Wi-Fi, or leaves it off. */
	public static void phone(boolean online) {
		try {
			Server.start();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifi = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, wifi);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setActiveNetworkInfo(online ? wifiInfo : null);
		// The app's AsyncTasks run one after another as on the phone, counted so that settle() can wait for them.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			requests.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					requests.decrementAndGet();
				}
			});
		});
	}

	/** A value of the server replacement's data (null where no row has it). */
	public static String value(String sql, Object... args) {
		try {
			return Db.value(sql, args);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper (and lets background requests finish) until the condition holds. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper until the app's background requests have come back and their answers are handled. */
	public static void settle() {
		until(() -> requests.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Lets the app's timers run for the given time. */
	public static void wait(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** The screen that the app's launcher leads to once the splash screen's timer has run. */
	public static Activity launch() {
		Activity splash = Robolectric.buildActivity(Splashy_New.class).setup().get();
		wait(Duration.ofSeconds(4));
		return next(splash);
	}

	/** The screen that the activity started last, started as the phone would. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		}
		return start(intent);
	}

	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts shown in a view tree. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** Draws the view tree into a PNG file. */
	public static void png(View view, String file) throws Exception {
		int w = view.getWidth() > 0 ? view.getWidth() : 480, h = view.getHeight() > 0 ? view.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
