/*
 * Tests the messages screen opened by the "me" tab's 我的消息 row. Its 投资人 page lists interview
 * requests, and a request's detail accepts or rejects it; the test also covers the screen's other
 * pages. Each test sets server rows through investors, then checks both the screen texts and the
 * N_YTZTID column read with App.value.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.belratix.test.App;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Messages (DingDanXiaoXi from the "me" tab): an interview request to the user, shown with the investor it is about and accepted in its detail (DataDetailPage_XiaoXi); the meetings page. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/** With the server's data set so, the messages that the "me" tab's 我的消息 opens, their 投资人 page tapped. */
	private static Activity investors(String data) throws Exception {
		// The data is set before the "me" tab is opened, and tv_order_onemonth is the 投资人 page.
		Buyer.data(data);
		Activity me = Buyer.tab(2);
		me.findViewById(R.id.myself_wodediandan).performClick();
		Activity messages = App.next(me);
		messages.findViewById(R.id.tv_order_onemonth).performClick();
		return messages;
	}

	@Test
	public void aRequestToTheUserIsAccepted() throws Exception {
		Activity messages = investors("UPDATE TBL_YT SET N_YTZTID = '1' WHERE V_YTYX = '想和您聊聊投资'");
		ListView list = messages.findViewById(R.id.dingDanList_month);
		// With N_YTZTID at 1 the request shows as 约谈中, next to another request at 已拒绝. The row at
		// position 2 is that request, as its detail below confirms.
		App.until(() -> App.texts(list).containsAll(List.of("小红", "想和您聊聊投资", "约谈中", "老张", "已拒绝")));
		list.performItemClick(list.getChildAt(2), 2, 2);
		Activity detail = App.next(messages);
		View root = detail.getWindow().getDecorView();
		App.until(() -> App.texts(root).contains("联系电话:13800000000"));
		assertEquals(List.of("返回", "投资人详情", "地图", "姓名:小明", "小红", "想和您聊聊投资", "约谈中", "投资机构:学院路资本", "关注领域:社区零售", "联系电话:13800000000",
				"返回", "登录", "同意约谈", "拒绝约谈"), App.texts(root));
		// The accept and reject buttons sit in layout_shehebohui, which is hidden once a choice is
		// sent. Accepting moves N_YTZTID from 1 to 2, and rejecting, in the next test, moves it
		// from 1 to 3.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_shehebohui).getVisibility());
		detail.findViewById(R.id.btn_shenhe).performClick();
		App.until(() -> detail.findViewById(R.id.layout_shehebohui).getVisibility() == View.GONE);
		assertEquals("同意约谈成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("2", App.value("SELECT N_YTZTID FROM TBL_YT WHERE V_YTYX = '想和您聊聊投资'"));
		// The right-hand title button opens the map screen MapActivity.
		detail.findViewById(R.id.maintop_button_right).performClick();
		assertTrue(App.next(detail) instanceof MapActivity);
	}

	@Test
	public void aRequestToTheUserIsRejected() throws Exception {
		Activity messages = investors("UPDATE TBL_YT SET N_YTZTID = '1' WHERE V_YTYX = '想和您聊聊投资'");
		ListView list = messages.findViewById(R.id.dingDanList_month);
		App.until(() -> App.texts(list).contains("想和您聊聊投资"));
		list.performItemClick(list.getChildAt(2), 2, 2);
		Activity detail = App.next(messages);
		App.until(() -> App.texts(detail.getWindow().getDecorView()).contains("联系电话:13800000000"));
		detail.findViewById(R.id.btn_bohui).performClick();
		App.until(() -> detail.findViewById(R.id.layout_shehebohui).getVisibility() == View.GONE);
		assertEquals("拒绝约谈成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("3", App.value("SELECT N_YTZTID FROM TBL_YT WHERE V_YTYX = '想和您聊聊投资'"));
	}

	@Test
	public void theMeetingsPageTappedBeforeTheInvestorsAreBackShowsNoInvestors() throws Exception {
		// With the user's meeting sign-ups deleted, the meetings page is tapped at once, before
		// the investors page has loaded. The parent of its list then shows only the empty text.
		Activity messages = investors("DELETE FROM TBL_YT WHERE OP_ID = 105 AND 1001 IN (DEPT_ID, DEPT_ID_BYR)");// no meeting sign-up of the user
		messages.findViewById(R.id.tv_order_onemonthago).performClick();
		App.settle();
		assertEquals(List.of("暂无订单"), App.texts((View) messages.findViewById(R.id.dingDanList_month1).getParent()));
	}

	@Test
	public void theMessagesOpenedAgainAfterTheInvestorsPageShowTheRequestsOnTheirFirstPage() throws Exception {
		try {
			// The inserted request, from department 1002 to 1001, is not looked for on the
			// investors page. Once that page has loaded and the screen is closed, a fresh messages
			// screen must list the request on its first page, dingDanList_day.
			Activity first = investors("INSERT INTO TBL_YT(OP_ID, N_XMID, DEPT_ID, DEPT_ID_BYR, V_YTYX) VALUES(101, 1, 1002, 1001, '想了解您的项目')");
			App.until(() -> App.texts(first.findViewById(R.id.dingDanList_month)).contains("想和您聊聊投资"));
			first.finish();
			Activity me = Buyer.tab(2);
			me.findViewById(R.id.myself_wodediandan).performClick();
			Activity messages = App.next(me);
			App.settle();
			assertTrue(App.texts(messages.findViewById(R.id.dingDanList_day)).contains("想了解您的项目"));
		} finally {
			// Removes the inserted OP_ID 101 rows even when an assertion fails.
			Buyer.data("DELETE FROM TBL_YT WHERE OP_ID = 101");
		}
	}
}
