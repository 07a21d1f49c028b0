/*
 * Follows one shop from its row in the shop list onto the Baidu map screen MapActivity and then
 * onto the Google map screen. Both maps are read through their support map fragments, the Baidu
 * one through MapLabelTest.map. Each marker tap is checked by the screen and the FID it starts.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belratix.test.App;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** One shop on the Baidu map MapActivity, opened from its row in the shop list, and on Google Maps GoogleMapActivity. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	@Test
	public void aShopRowsMapShowsTheShopAndItsPlaceMarkThenGoogleMapsShowsIt() {
		App.phone(true);
		LocationTest.locate(39.97, 116.30);
		Activity list = App.start(new Intent(RuntimeEnvironment.getApplication(), DataListPage.class).putExtra("OP_ID", "1")
				.putExtra("DIANNAI", "2").putExtra("ISChengshi", "true"));
		ListView rows = list.findViewById(R.id.mainDisplayContent);
		// Category 2 of list 1 yields a single shop row, and the map button of that row opens
		// MapActivity with the shop's marker alone.
		App.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.functionArea_button_map).performClick();
		MapActivity map = (MapActivity) App.next(list);
		App.until(() -> MapLabelTest.map(map).getMarkers().size() == 1);
		map.findViewById(R.id.location).performClick();
		// The location button adds the place mark, which makes two markers on the Baidu map, while
		// the Google map below shows only the shop's marker.
		assertEquals(2, MapLabelTest.map(map).getMarkers().size());
		assertEquals(List.of(".GoodsShow2", "12"), MapLabelTest.tap(map, "Information"));

		map.findViewById(R.id.mapChange).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ggmap).performClick();
		GoogleMapActivity google = (GoogleMapActivity) App.next(map);
		GoogleMap gmap = ((SupportMapFragment) google.getSupportFragmentManager().findFragmentById(R.id.map_google)).getMap();
		assertEquals(1, gmap.getMarkers().size());
		View window = gmap.performMarkerClick(gmap.getMarkers().get(0));
		assertTrue(App.texts(window).contains("好味餐厅"));
		window.performClick();
		assertEquals("12", shadowOf(google).getNextStartedActivity().getStringExtra("FID"));
	}
}
