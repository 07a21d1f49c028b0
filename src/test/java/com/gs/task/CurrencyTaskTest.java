/*
 * Tests one request's round trip through CurrencyTask. call builds the parameter map, runs the
 * task and waits until one of the four WebServicesHandler callbacks writes outcome, which names
 * the method and either the first returned row or the failing callback. The tests cover parameters
 * with separator characters in them, Wi-Fi without mobile data, a query with no rows, and a phone
 * with no network.
 */
package com.gs.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** A request's round trip: CurrencyTask to the server replacement and back into the four callbacks of WebServicesHandler. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTaskTest {

	/**
	 * Cleared by call before each request and written by whichever callback the task reaches;
	 * App.until polls it.
	 */
	private String outcome;

	private String call(String method, String... params) {
		WebServicesMap map = new WebServicesMap();
		for (String p : params) {
			// Every parameter goes in under the type name "String", in the order the calls give
			// them.
			map.put("String", p);
		}
		outcome = null;
		Context context = RuntimeEnvironment.getApplication();
		new CurrencyTask(method, map, new WebServicesHandler(context) {
			@Override
			public void successGetInfos(Context c, Map<String, Object> connMap, String methodName) {
				// The answer is reduced to the method name and the first row of connList, for
				// example "judgeUser_TokenOrNull {token=1}".
				outcome = methodName + " " + ((List<Map<String, Object>>) connMap.get("connList")).get(0);
			}

			@Override
			public void noInfos(Context c, String methodName) {
				outcome = "noInfos " + methodName;
			}

			@Override
			public void netWorkError(Context c, String methodName) {
				outcome = "netWorkError " + methodName;
			}

			@Override
			public void getDataError(Context c, String methodName) {
				outcome = "getDataError " + methodName;
			}
		}, context) {
		}.execute();
		// The task runs on the executor that App.phone installs, so this waits for its callback on
		// the main looper.
		App.until(() -> outcome != null);
		return outcome;
	}

	@Test
	public void parametersReachTheServerAndRowsComeBack() {
		App.phone(true);
		// a value with the separators of the parameter list in it comes back whole
		assertEquals("addUserToken {addUserToken=true}", call("addUserToken", "1", "t,1@x y"));
		// After addUserToken has stored this token for user 1, judging the same token answers
		// token=0, while a different token answers token=1.
		assertEquals("judgeUser_TokenOrNull {token=0}", call("judgeUser_TokenOrNull", "1", "t,1@x y"));
		assertEquals("judgeUser_TokenOrNull {token=1}", call("judgeUser_TokenOrNull", "1", "other"));
	}

	@Test
	public void aPhoneWithoutMobileDataReachesTheServerOverWifi() {
		App.phone(true);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the mobile entry is removed; the active network stays the Wi-Fi set by App.phone.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertEquals("judgeUser_TokenOrNull {token=1}", call("judgeUser_TokenOrNull", "1", "other"));
	}

	@Test
	public void noRowsAndNoNetworkTakeTheirOwnPaths() {
		App.phone(true);
		// A query that returns no rows ends in noInfos rather than in a success with an empty
		// list.
		assertEquals("noInfos getFirstPageRunningImage", call("getFirstPageRunningImage", "320", "2", "2"));
		// phone(false) leaves no active network, so the request ends in netWorkError.
		App.phone(false);
		assertEquals("netWorkError getDBType", call("getDBType"));
	}
}
