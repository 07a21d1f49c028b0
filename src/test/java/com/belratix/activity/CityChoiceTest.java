/*
 * Checks the city picker from three entry points: the home page's title, a direct start that leads
 * into its search screen, and a start with the "personal" action from the profile. Each test reads
 * the chosen city back from the tab home's title or from the stored user values.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gs.model.SortModel;
import com.gs.util.UtilTool;
import com.belratix.test.App;
import com.belratix.test.HomeScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing a city from the local area data, by the list, its letter bar or a search; the city comes back to the home page. */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceTest {

	/**
	 * Scans the adapter in order and returns the first position whose SortModel has exactly that
	 * name. Items that are not a SortModel are skipped, and -1 comes back when nothing matches.
	 */
	private static int row(ListView list, String city) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof SortModel && ((SortModel) item).getName().equals(city)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aCityChosenByItsLetterComesBackToTheHomePage() {
		HomePageXiJiu page = HomeScreens.page(HomeScreens.tabs());
		page.findViewById(R.id.layout_titu).performClick();
		Activity cities = App.next(page);
		ListView list = cities.findViewById(R.id.country_lvcountry);
		View bar = ((LinearLayout) cities.findViewById(R.id.sidrbar)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// The touch lands at bar height × 25.5 / 29, the middle of the 26th of 29 equal bands from
		// the top. On a 290-pixel bar that is 255.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 29, 0));
		// The letter touch moves the list's selection, so the selected position is where the list
		// jumped.
		int xian = list.getSelectedItemPosition();
		assertEquals("西安", ((SortModel) list.getAdapter().getItem(xian)).getName());
		// Choosing a city finishes the picker into the tab home, whose current tab holds the title
		// read below.
		list.performItemClick(null, xian, xian);
		TabActivity home = (TabActivity) App.next(cities);
		TextView title = home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.layout_title);
		assertEquals("西安", title.getText().toString());
	}

	@Test
	public void aSearchFindsACityByItsPinyinAndTheNextSearchStartsWithThePastChoices() {
		App.phone(true);
		Activity cities = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivityLiang.class));
		cities.findViewById(R.id.filter_edit).performClick();
		Activity search = App.next(cities);
		ListView found = search.findViewById(R.id.country);
		((EditText) search.findViewById(R.id.auto)).setText("la");
		// "la" must narrow the results to one city, which is then the row at position 0.
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(null, 0, 0);
		TabActivity home = (TabActivity) App.next(search);
		TextView title = home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.layout_title);
		assertEquals("拉萨", title.getText().toString());
		// The search screen is opened a second time from the same picker; with no text typed, its
		// first row is the earlier choice.
		cities.findViewById(R.id.filter_edit).performClick();
		ListView past = App.next(cities).findViewById(R.id.country);
		assertEquals("拉萨", ((SortModel) past.getAdapter().getItem(0)).getName());
	}

	@Test
	public void fromTheProfileTheChosenCityIsKeptAndTheScreenCloses() {
		App.phone(true);
		Activity cities = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction("personal"));
		ListView list = cities.findViewById(R.id.country_lvcountry);
		list.performItemClick(null, 1, 1);// the location row, with no located address stored
		assertFalse(cities.isFinishing());
		// The position is looked up by name because it depends on the seeded cities and the rows
		// above them.
		list.performItemClick(null, row(list, "上海"), 0);
		// Choosing a city from the profile stores its code under shiId for the signed-in user.
		assertEquals("31010000", UtilTool.getString(cities, "shiId"));
		// The picker closes itself here instead of opening the tab home as the other routes do.
		assertTrue(cities.isFinishing());
	}
}
