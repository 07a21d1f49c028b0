/*
 * Tests the Baidu map screen MapLabel, reached from the shop list's map button, and
 * MapLabelGoogle, reached through the screen's switch dialog. Before each test the setup puts
 * order 9003 at status 9 so its courier shows, stores user 1 of department 1001 and fixes the
 * phone at 39.97, 116.30. The static helpers read the Baidu map out of a screen, tap a marker and
 * report what it starts, and answer yes to a dialog; MapActivityTest and LocationTest call them
 * too.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.belratix.server.Db;
import com.belratix.test.App;
import com.google.android.gms.maps.GoogleMap;
import com.gs.baidu.util.tools;
import com.gs.util.UtilTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Shops, couriers and project and incubator records on the Baidu map MapLabel, the switch to Google Maps, the wait for a shop to accept. */
@RunWith(RobolectricTestRunner.class)
public class MapLabelTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void loggedInAndLocated() throws Exception {
		App.phone(true);
		Db.update("UPDATE TBL_DINGDAN SET N_DDZTID = 9 WHERE N_DINGDANID = 9003");// on its way, as seeded: its courier shows
		UtilTool.storeUser(app, "USER_ID", "1");
		UtilTool.storeUser(app, "DEPT_ID", "1001");
		LocationTest.locate(39.97, 116.30);
	}

	static BaiduMap map(Activity screen) {
		// The screen must be a support FragmentActivity whose map fragment has the id map, or the
		// casts fail.
		return ((SupportMapFragment) ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.map)).getBaiduMap();
	}

	/** What a tap on the marker with this extra opens: the started screen's class and the extra's value. */
	static List<String> tap(Activity screen, String key) {
		for (Marker marker : map(screen).getMarkers()) {
			// Only the first marker that carries the key is tapped, in the map's marker order. FID
			// goes through String.valueOf, so an int extra compares as text and a missing one as
			// "null".
			if (marker.getExtraInfo().containsKey(key)) {
				map(screen).performMarkerClick(marker);
				Intent next = shadowOf(screen).getNextStartedActivity();
				return List.of(next.getComponent().getShortClassName(), String.valueOf(next.getExtras().get("FID")));
			}
		}
		throw new AssertionError("no marker with " + key);
	}

	/** Once the screen asks the question in its dialog, says yes to it; answers what the screen then starts. */
	static Intent confirm(Activity screen, String question) {
		// Polls until the newest dialog's texts hold the question, then clicks pay_yes in it. The
		// returned intent is the next activity the screen started, or null if it started none.
		App.until(() -> ShadowDialog.getLatestDialog() != null && App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(question));
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	private MapLabel fromTheShopList(String opId, String category) {
		Activity list = App.start(new Intent(app, DataListPage.class).putExtra("OP_ID", opId).putExtra("DIANNAI", category).putExtra("ISChengshi", "true"));
		list.findViewById(R.id.maintop_button_ditu).performClick();
		return (MapLabel) App.next(list);
	}

	/** The Google map screen that the Baidu map's switch opens. */
	private static MapLabelGoogle google(MapLabel label) {
		label.findViewById(R.id.changeMap).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ggmap).performClick();
		return (MapLabelGoogle) App.next(label);
	}

	private static GoogleMap gmap(MapLabelGoogle google) {
		return ((com.google.android.gms.maps.SupportMapFragment) google.getSupportFragmentManager().findFragmentById(R.id.map_google)).getMap();
	}

	@Test
	public void theShopListsMapShowsShopsAndCouriersThenGoogleMapsDoesToo() {
		MapLabel label = fromTheShopList("1", "1");
		// Category 1 gives three markers near 39.97: the phone's place, one shop and the courier
		// of order 9003. Tapping the shop opens its goods with FID 11.
		App.until(() -> map(label).getMarkers().size() == 3);
		assertEquals(List.of(".GoodsShow2", "11"), tap(label, "index"));

		// Moving the map to Shanghai reloads the markers; once one lies below latitude 32, the
		// first marker with index is the shop there, FID 21.
		map(label).setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.23, 121.47)));
		App.until(() -> map(label).getMarkers().stream().anyMatch(m -> m.getPosition().latitude < 32));
		assertEquals(List.of(".GoodsShow2", "21"), tap(label, "index"));

		MapLabelGoogle google = google(label);
		GoogleMap gmap = gmap(google);
		// Google shows two markers, the shop and the courier, and its my-location is the fix from
		// the setup.
		App.until(() -> gmap.getMarkers().size() == 2);
		assertEquals(39.97, gmap.getMyLocation().getLatitude(), 1e-9);
		List<String> titles = new ArrayList<>();
		gmap.getMarkers().forEach(m -> titles.add(m.getTitle() + m.getSnippet()));
		assertEquals(List.of("maijia0", "songhuoren0"), titles);
		View window = gmap.performMarkerClick(gmap.getMarkers().get(0));
		assertTrue(App.texts(window).contains("绿叶超市"));
		window.performClick();
		assertEquals("11", shadowOf(google).getNextStartedActivity().getStringExtra("FID"));
	}

	@Test
	public void theLocationButtonFindsThePhoneEachTimeItIsTapped() {
		MapLabel label = fromTheShopList("1", "1");
		App.until(() -> map(label).getMarkers().size() == 3);
		for (String lat : new String[] {"39.9702", "39.9704"}) {// steps too short for the location service to tell the map itself
			LocationTest.move(Double.parseDouble(lat), 116.30);
			label.findViewById(R.id.location).performClick();
			App.settle();
			// The place mark is the marker carrying Address. Its latitude must equal the tested
			// point converted by tools.getBaiDuFromGPS, which shows that each tap moved the mark
			// to the new fix.
			Marker place = map(label).getMarkers().stream().filter(m -> m.getExtraInfo().containsKey("Address")).findFirst().get();
			assertEquals(tools.getBaiDuFromGPS(lat, "116.3").latitude, place.getPosition().latitude, 1e-9);
		}
	}

	@Test
	public void aCouriersMarkerOnEitherMapOpensItsOrder() {
		MapLabel label = fromTheShopList("1", "8");// no shop of category 8: the place's marker and the courier's alone
		// The two markers here are the place and the courier, and the courier's marker is the one
		// carrying shrid.
		App.until(() -> map(label).getMarkers().size() == 2);
		map(label).performMarkerClick(map(label).getMarkers().stream().filter(m -> m.getExtraInfo().containsKey("shrid")).findFirst().get());
		Activity detail = App.next(label);
		App.until(() -> App.texts(detail.getWindow().getDecorView()).contains("薯片 ×2  ¥12"));
		MapLabelGoogle google = google(label);
		// On Google only the courier's marker shows, and a click on its info window opens the same
		// order detail again.
		App.until(() -> gmap(google).getMarkers().size() == 1);
		gmap(google).performMarkerClick(gmap(google).getMarkers().get(0)).performClick();
		Activity again = App.next(google);
		App.until(() -> App.texts(again.getWindow().getDecorView()).contains("薯片 ×2  ¥12"));
	}

	@Test
	public void theProjectAndIncubatorLayersShowTheirRecordsThatOpenTheirDetail() {
		for (String[] layer : new String[][] {{"101", "创业者列表"}, {"117", "孵化器列表"}}) {
			MapLabel label = fromTheShopList(layer[0], "1");
			// Layers 101 and 117 each show their list title and two markers, the place and one
			// record; tapping the record opens DataDetailPage for record 1.
			App.until(() -> map(label).getMarkers().size() == 2);
			assertTrue(App.texts(label.getWindow().getDecorView()).contains(layer[1]));
			assertEquals(List.of(".DataDetailPage", "1"), tap(label, "FID"));
		}
	}

	@Test
	public void asTheHomeTabsNearbyShopsOfflineItLeadsToTheNetworkPrompt() {
		App.phone(false);
		// The cast makes the call resolve to the putExtra overload that takes a String; a bare
		// null would match several overloads.
		MapLabel label = (MapLabel) App.start(new Intent(app, MapLabel.class).putExtra("firstGo", (String) null));
		assertEquals(NetworkPromptActivity.class, App.next(label).getClass());
	}

	@Test
	public void whileTheShopHasNotAcceptedTheRadarTurnsThenACallIsOffered() {
		MapLabel label = fromTheShopList("1", "1");
		// The location service uses the same action with isSuccess=Position (see LocationTest).
		// Here Progress with TIME 1 and the shop's phone makes the screen offer a call, and its
		// yes dials that number.
		app.sendBroadcast(new Intent("cn.maplabel.action.info").putExtra("isSuccess", "Progress").putExtra("TIME", "1")
				.putExtra("Telephone", "01080000011").putExtra("DDID", "9001"));
		Intent dial = confirm(label, "        商家未及时接单，是否打电话？");
		assertEquals(Intent.ACTION_DIAL + " tel:01080000011", dial.getAction() + " " + dial.getData());
	}
}
