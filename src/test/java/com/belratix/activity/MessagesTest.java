package com.belratix.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Messages (DingDanXiaoXi from the "me" tab): an interview request to the user, accepted in its detail (DataDetailPage_XiaoXi). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Test
	public void aRequestToTheUserIsAccepted() throws Exception {
		Buyer.data("UPDATE TBL_YT SET N_YTZTID = '1' WHERE V_YTYX = '想和您聊聊投资'");
		Activity me = Buyer.tab(2);
		me.findViewById(R.id.myself_wodediandan).performClick();
		Activity messages = App.next(me);
		messages.findViewById(R.id.tv_order_onemonth).performClick();
		ListView list = messages.findViewById(R.id.dingDanList_month);
		App.until(() -> App.texts(list).containsAll(java.util.List.of("小红", "想和您聊聊投资", "约谈中", "老张", "已拒绝")));
		list.performItemClick(list.getChildAt(2), 2, 2);
		Activity detail = App.next(messages);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_shehebohui).getVisibility());
		detail.findViewById(R.id.btn_shenhe).performClick();
		App.until(() -> detail.findViewById(R.id.layout_shehebohui).getVisibility() == View.GONE);
		assertEquals("同意约谈成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("2", App.value("SELECT N_YTZTID FROM TBL_YT WHERE V_YTYX = '想和您聊聊投资'"));
	}
}
