package com.belratix.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.TabActivity;

import android.app.Instrumentation;

import com.belratix.activity.wxapi.WXPayEntryActivity;
import com.belratix.server.Db;
import com.belratix.test.App;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** WeChat pay from Payment: the WeChat stand-in answers unpaid, so the saved order stays unpaid in my orders; paid where a test sets that answer. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest {

	/** Orders 宫保鸡丁 ×2 paid with WeChat, goes back from WeChat's answer to my orders; the order's pay method and state then. */
	private static void pay(String answer, String toast, String state) throws Exception {
		Activity payment = PlaceOrderTest.payment(511, 2);
		payment.findViewById(R.id.pay_wx).performClick();
		payment.findViewById(R.id.pay_submit).performClick();
		Activity wechat = Buyer.next(payment);
		assertEquals(WXPayEntryActivity.class, wechat.getClass());
		assertEquals(answer, PlaceOrderTest.text(wechat, R.id.tv_result));
		((android.view.ViewGroup) wechat.findViewById(R.id.tv_result).getParent()).getChildAt(1).performClick();
		new Instrumentation().callActivityOnResume(payment);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		App.settle();
		Map<String, Object> order = Db.row("SELECT N_ZFFSID, N_ZFZT FROM TBL_DINGDAN WHERE USER_ID = 1 ORDER BY N_DINGDANID DESC LIMIT 1");
		assertEquals("微信支付 " + state, order.get("N_ZFFSID") + " " + order.get("N_ZFZT"));
		assertEquals(DingDan.class, ((TabActivity) App.next(payment)).getLocalActivityManager().getCurrentActivity().getClass());
	}

	@Test
	public void aWeChatOrderThatIsNotPaidStaysUnpaid() throws Exception {
		pay("取消支付", "支付未完成，可在订单详情中继续支付", "0");
	}

	@Test
	public void aWeChatOrderThatIsPaidBecomesPaid() throws Exception {
		WXAPIFactory.setPayAnswer(0);
		try {
			pay("支付成功", "支付成功", "1");
		} finally {
			WXAPIFactory.setPayAnswer(-2);
		}
	}
}
