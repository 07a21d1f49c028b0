/*
 * Checks two shop detail screens against the fixture data. From a collected shop's goods page, the
 * right button opens a detail whose content rows are label:value texts. There the test toggles
 * follow twice, opens the map and the pictures, and places a call from the second content row.
 * DataDetailPage_new is built directly from FID, OP_ID and coupon extras and is checked for its
 * fields, pictures, coupon screen and map list. A third test changes the TBL_FORMATION rows for
 * N_RJ and V_DIANHUA and restores them in finally.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import java.util.ArrayList;

import java.util.List;
import java.util.Map;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A shop's detail from its goods page (the fields of its table definition, follow, the map, its pictures and a call), and the newer detail screen with its pictures and coupons row. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {

	@Test
	public void shopDetailShowsItsFieldsAndFollowsMapsAndCalls() {
		Activity shop = DetailScreens.collectedShop();
		shop.findViewById(R.id.goodsShow_RightBtn).performClick();
		Activity detail = App.next(shop);
		View content = detail.findViewById(R.id.content);
		// The content fills in after loading, so the test waits for any text.
		App.until(() -> App.texts(content).size() > 0);
		assertEquals(List.of("地址:北京市朝阳区建国路8号", "电话:01080000012", "营业时间:10:00-14:00/17:00-21:00", "人均:45"), App.texts(content));
		// The shop starts followed, so the first click unfollows and the second follows again;
		// each click must show its own toast.
		for (String toast : new String[] {"取消关注成功！", "关注成功！"}) {
			AccountScreens.click(detail, R.id.collect_btn, toast);
		}
		Button map = (Button) detail.findViewById(R.id.maintop_button_right);
		assertEquals(View.VISIBLE, map.getVisibility());
		map.performClick();
		assertEquals(MapActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		detail.findViewById(R.id.item_frist_moreimage).performClick();
		List<String> picture = List.of("http://www.imghost.example:80/o2oljx/upload/s12.png");
		// Both entries of listSmallImgUrl are the same one-URL list for this shop.
		assertEquals(List.of(picture, picture), shadowOf(detail).getNextStartedActivity().getExtras().getParcelableArrayList("listSmallImgUrl"));
		((ViewGroup) content).getChildAt(1).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:01080000012", call.getAction() + " " + call.getData());
	}

	@Test
	public void theNewerDetailScreenShowsTheShopWhenStarted() {
		App.phone(true);
		// The action string detial is passed as given, and dept_id reaches the coupon screen as
		// deptId.
		Activity detail = Robolectric.buildActivity(DataDetailPage_new.class, new Intent("detial").putExtra("FID", "11").putExtra("OP_ID", "1")
				.putExtra("is_yhq", "true").putExtra("dept_id", "2011")).setup().get();
		View root = detail.getWindow().getDecorView();
		// The fields load after start, so the test waits for the address text.
		App.until(() -> App.texts(root).contains("地址:北京市海淀区学院路1号"));
		assertTrue(App.texts(root).containsAll(List.of("商家名称:绿叶超市", "电话:01080000011", "营业时间:8:00-22:00", "人均:30")));
		detail.findViewById(R.id.item_frist_moreimage).performClick();
		List<String> picture = List.of("http://www.imghost.example:80/o2oljx/upload/s11.png");
		assertEquals(List.of(picture, picture), shadowOf(detail).getNextStartedActivity().getExtras().getParcelableArrayList("listSmallImgUrl"));
		detail.findViewById(R.id.lingqu_yhj).performClick();
		Intent coupons = shadowOf(detail).getNextStartedActivity();
		assertEquals(SJ_YouHui_Activity.class.getName() + " 绿叶超市 2011", coupons.getComponent().getClassName() + " "
				+ coupons.getStringExtra("sj_name") + " " + coupons.getStringExtra("deptId"));
		detail.findViewById(R.id.maintop_button_right).performClick();
		// list_mapapp holds a list of lists of maps; the first map of the first inner list is this
		// shop.
		List<?> shown = (List<?>) shadowOf(detail).getNextStartedActivity().getExtras().getParcelableArrayList("list_mapapp").get(0);
		assertEquals("11", ((Map<?, ?>) shown.get(0)).get("FID"));
	}

	@Test
	public void theNewerDetailScreenShowsAnOriginalPriceSetToShowItsValueOnly() throws Exception {
		// With these values for N_RJ, the screen shows the label 原价： and the value 30 as separate
		// texts instead of 人均:30.
		Buyer.data("UPDATE TBL_FORMATION SET seqid = '65', tblisshowcolunmname = '0' WHERE tbl_id = 1 AND ename = 'N_RJ'");
		// Leaves the phone field with an empty colour.
		Buyer.data("UPDATE TBL_FORMATION SET columnColor = '' WHERE tbl_id = 1 AND ename = 'V_DIANHUA'");
		try {
			Activity detail = Robolectric.buildActivity(DataDetailPage_new.class, new Intent("detial").putExtra("FID", "11").putExtra("OP_ID", "1")).setup().get();
			App.until(() -> App.texts(detail.getWindow().getDecorView()).contains("地址:北京市海淀区学院路1号"));
			assertTrue(App.texts(detail.findViewById(R.id.content)).containsAll(List.of("原价：", "30")));
			// a field without a colour keeps an opaque text colour
			ArrayList<View> phone = new ArrayList<>();
			detail.getWindow().getDecorView().findViewsWithText(phone, "电话:01080000011", View.FIND_VIEWS_WITH_TEXT);
			// An alpha of 255 means the text colour is fully opaque.
			assertEquals(255, Color.alpha(((TextView) phone.get(0)).getCurrentTextColor()));
		} finally {
			// Restores the rows other tests read, even when an assertion failed.
			Buyer.data("UPDATE TBL_FORMATION SET seqid = '1', tblisshowcolunmname = '1' WHERE tbl_id = 1 AND ename = 'N_RJ'");
			Buyer.data("UPDATE TBL_FORMATION SET columnColor = '333333' WHERE tbl_id = 1 AND ename = 'V_DIANHUA'");
		}
	}
}
