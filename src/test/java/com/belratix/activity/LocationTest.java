/*
 * Tests how the app finds the phone's place and what it keeps and broadcasts. locate and move
 * drive the system location service through Robolectric's location manager, heard reads back the
 * broadcasts the app sent, and UtilTool reads the stored values. Tests that set the stub.location
 * properties steer the positions that the Baidu service and the one-shot fix report, and backHome
 * clears those properties after each test.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.belratix.test.App;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.util.UtilTool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Where the phone is: the system location service the app starts, the Baidu location service and one-shot fix, the area ids they keep. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The phone finds itself at the place: the location service that the app starts hears it from the system. */
	static void locate(double lat, double lon) {
		Application app = RuntimeEnvironment.getApplication();
		// Permission and the enabled GPS provider are set before the service is created, so both
		// are in place when it starts; startCommand(0, 1) starts it with no flags and start id 1.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = app.getSystemService(LocationManager.class);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Robolectric.buildService(GoogleLocationService.class).create().startCommand(0, 1);
		move(lat, lon);
	}

	static void move(double lat, double lon) {
		// Five seconds pass before each fix. The fix is stamped with the current wall time and
		// elapsed time and handed to the listeners registered with the shadow location manager,
		// and settle then runs what it set off.
		App.wait(Duration.ofSeconds(5));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
		App.settle();
	}

	/** The extras of the broadcasts with this action, as "key=value" lists. */
	private List<String> heard(String action, String... keys) {
		// Walks every broadcast in the order it was sent and, for each one with the action, adds
		// one entry per key in the given order, so two entries for two keys mean exactly one such
		// broadcast.
		List<String> out = new ArrayList<>();
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			for (String key : keys) {
				if (action.equals(sent.getAction())) {
					out.add(key + "=" + sent.getStringExtra(key));
				}
			}
		}
		return out;
	}

	@After
	public void backHome() {
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.lon");
		System.clearProperty("stub.location.city");
	}

	@Test
	public void theSystemsFixIsKeptAndAMoveOfAKilometreTellsTheMap() {
		App.phone(true);
		locate(39.97, 116.30);
		assertEquals("39.97 116.3 11010000", UtilTool.getString(app, "G_latitude") + " " + UtilTool.getString(app, "G_longitude") + " " + UtilTool.getString(app, "shiId"));
		assertEquals(List.of("isSuccess=Position"), heard("cn.maplabel.action.info", "isSuccess"));
		// From 39.97 the step to 39.9702 is about 22 m and adds no broadcast, and the step to
		// 39.98 is about 1.1 km; the expected list holds exactly one broadcast, carrying the new
		// latitude.
		move(39.9702, 116.30);
		move(39.98, 116.30);
		assertEquals(List.of("lat=39.98", "shiId=11010000"), heard("com.liangpiaodingcan.www", "lat", "shiId"));
	}

	@Test
	public void theBaiduServiceKeepsTheFixAndLocatesAgainWhenTheScreenComesOn() {
		App.phone(true);
		Robolectric.buildService(com.gs.baidu.util.Location.class).create().startCommand(0, 1);
		App.settle();
		assertEquals("39.915 116.404 11000000 11010000", UtilTool.getString(app, "G_latitude") + " " + UtilTool.getString(app, "G_longitude") + " "
				+ UtilTool.getString(app, "province_id") + " " + UtilTool.getString(app, "shiId"));
		// Without the stub properties the service kept the first fix checked above. The properties
		// set here steer the next fix, which the screen coming back on asks for.
		System.setProperty("stub.location.lat", "31.2304");
		System.setProperty("stub.location.lon", "121.4737");
		System.setProperty("stub.location.city", "上海市");
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		App.settle();
		assertEquals(List.of("lat=31.2304", "shiId=31010000"), heard("com.liangpiaodingcan.www", "lat", "shiId"));
		assertEquals("31010000", UtilTool.getString(app, "shiId"));
	}

	@Test
	public void aOneShotFixClosesItsProgressAndNoFixOffersToTryAgain() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		UtilTool.initGPS("twice", screen, app);
		Dialog progress = ShadowDialog.getLatestDialog();
		App.settle();
		assertFalse(progress.isShowing());

		// With the stub latitude at 0 the one-shot fix finds nothing and the screen asks whether
		// to try again. The latitude is set before the yes, so the retry gets it and stores it as
		// G_latitude.
		System.setProperty("stub.location.lat", "0");
		UtilTool.initGPS("once", screen, app);
		App.settle();
		System.setProperty("stub.location.lat", "29.6525");
		MapLabelTest.confirm(screen, "        现在没有定到位置，是否继续定位？");
		App.settle();
		assertEquals("29.6525", UtilTool.getString(app, "G_latitude"));
	}
}
