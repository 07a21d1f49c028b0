/*
 * Tests ServiceTiJiao, which polls the server for an order's status after it is placed. poll
 * starts the service with the order id and the TIMER extra; each test then waits on the spoken
 * text. One test polls an order that is already accepted. The other inserts its own waiting order,
 * waits for at least two polls to be answered, then changes the status to cancelled on the server.
 * The @After method resets the push data and deletes the inserted order.
 */
package com.gs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.belratix.server.Db;
import com.belratix.test.App;
import com.belratix.test.Push;
import com.iflytek.cloud.speech.SpeechSynthesizer;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Order polling after an order is placed (ServiceTiJiao, started by Payment with ddId and TIMER): the merchant's answer is spoken, notified and told to the map. */
@RunWith(RobolectricTestRunner.class)
public class OrderPollingTest {

	/**
	 * Set only by the second test; it stays 0 in the first, and the delete in reset runs with that
	 * value.
	 */
	private long order;

	@After
	public void reset() throws Exception {
		Push.reset();
		Db.update("DELETE FROM TBL_DINGDAN WHERE N_DINGDANID = ?", order);
	}

	private static void poll(String ddId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceTiJiao.class).putExtra("ddId", ddId).putExtra("TIMER", "2");
		// startCommand runs onStartCommand with flags 0 and start id 1; create alone would not
		// begin polling.
		Robolectric.buildService(ServiceTiJiao.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void acceptedOrderIsSpokenNotifiedAndShownOnTheMap() throws Exception {
		App.phone(true);
		// Status 9 is set back first because other tests may have moved order 9003 to another
		// status.
		Db.update("UPDATE TBL_DINGDAN SET N_DDZTID = 9 WHERE N_DINGDANID = 9003");// accepted, as seeded; my orders' tests move it on
		poll("9003");
		App.until(() -> "商家已接单".equals(SpeechSynthesizer.lastSpokenText));
		// The notification id is the order id followed by the status: 9003 and 9 give 90039.
		assertEquals("商家已接单 .DingDanXiaoXi", Push.notified(90039));
		Intent info = Push.sent("cn.maplabel.action.info");
		assertEquals("3", info.getStringExtra("shrid"));
		assertEquals("老张", ((Map<?, ?>) info.getParcelableArrayListExtra("list").get(0)).get("user_name"));
	}

	@Test
	public void waitingOrderIsPolledUntilTheMerchantCancels() throws Exception {
		App.phone(true);
		// The insert sets no N_DDZTID, so the order starts with that column's default status.
		order = Db.insert("INSERT INTO TBL_DINGDAN(USER_ID, DEPT_ID, DEPT_ID_SJ, N_SJID, N_ZJE) VALUES(2, 1002, 2011, 11, 6)");
		poll(String.valueOf(order));
		// The service's static count has passed 1, so at least two polls have been asked.
		App.until(() -> ReflectionHelpers.<Integer>getStaticField(ServiceTiJiao.class, "count") > 1);
		App.settle();// the polls asked so far are answered
		// While the order is waiting, no poll answer leads to speech.
		assertNull(SpeechSynthesizer.lastSpokenText);
		Db.update("UPDATE TBL_DINGDAN SET N_DDZTID = 2 WHERE N_DINGDANID = ?", order);
		App.until(() -> "商家已取消订单".equals(SpeechSynthesizer.lastSpokenText));
		// The id is the order id followed by status 2, for example order 9100 gives 91002.
		assertEquals("商家已取消订单 .DingDanXiaoXi", Push.notified(Integer.parseInt(order + "2")));
		assertEquals("Finish", Push.sent("cn.maplabel.action.info").getStringExtra("isSuccess"));
	}
}
