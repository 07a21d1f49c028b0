/*
 * Runs order payment flows under Robolectric in which the buyer adds, edits or deletes a delivery
 * address or an invoice and then submits the order, checking the server tables that record the
 * choice. Each test resets the user's extra rows with Buyer.data, opens payment through
 * PlaceOrderTest.payment, moves to child screens with Buyer.next and hands their results back with
 * Buyer.answer. Saves are first tried offline to show the screen stays open, then repeated online.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.belratix.test.App;
import com.gs.util.UtilTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The delivery address and the invoice of an order, chosen, added and changed from Payment. */
@RunWith(RobolectricTestRunner.class)
public class AddressAndInvoiceTest {

	/** Opens the row's edit screen ("修改") of the first row of the list that the dialog shows. */
	private static void edit(AlertDialog dialog, int row, int button) {
		ListView list = dialog.getListView();
		// Rows appear only once the list's data arrives, so the row's view is waited for before
		// tapping.
		App.until(() -> list.getChildCount() > row);
		list.getChildAt(row).findViewById(button).performClick();
	}

	/** Taps the screen's button without a network: nothing reaches the server, so the screen stays open. */
	private static void offline(Activity screen, int button) {
		App.phone(false);
		screen.findViewById(button).performClick();
		assertFalse(screen.isFinishing());
		// The network goes back on before returning so the caller's next tap reaches the server.
		App.phone(true);
	}

	@Test
	public void anAddressIsAddedThenChangedAndDelivered() throws Exception {
		// Keeps only the user's first address, so the new one is the sole extra row.
		Buyer.data("DELETE FROM TBL_SHDZ WHERE USER_ID = 1 AND addrId > 1");
		Activity payment = PlaceOrderTest.payment(501, 10);
		payment.findViewById(R.id.pay_addr).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity add = Buyer.next(payment);
		AccountScreens.type(add, new int[] {R.id.add_address_name_edit, R.id.add_address_mobile_edit, R.id.add_address_detail_edit}, "李四", "12345", "中关村大街27号");
		add.findViewById(R.id.btn_save_address).performClick();
		// A too-short phone is refused at once on the device.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		AccountScreens.type(add, new int[] {R.id.add_address_mobile_edit}, "13912345678");
		offline(add, R.id.btn_save_address);
		add.findViewById(R.id.btn_save_address).performClick();
		// The saved address becomes the user's default.
		App.until(() -> "1".equals(App.value("SELECT defoultAddr FROM TBL_SHDZ WHERE custName = '李四'")));
		// no place known yet (no location): the form's default, 北京市 北京 海淀区
		assertEquals("11000000 11010000 11010800", App.value("SELECT N_SHENGID || ' ' || N_SHIID || ' ' || N_XIANID FROM TBL_SHDZ WHERE custName = '李四'"));
		// Handing back the add screen's result lets payment show the new name and phone.
		Buyer.answer(payment, add);
		App.until(() -> PlaceOrderTest.text(payment, R.id.pay_addr).contains("李四  13912345678"));
		payment.findViewById(R.id.pay_addr).performClick();
		edit(ShadowAlertDialog.getLatestAlertDialog(), 0, R.id.address_item_modify);
		Activity modify = Buyer.next(payment);
		// The edit screen loads the saved address first, so the name field is waited on before it
		// is changed.
		App.until(() -> "李四".equals(((EditText) modify.findViewById(R.id.modify_address_name_edit)).getText().toString()));
		AccountScreens.type(modify, new int[] {R.id.modify_address_name_edit}, "李小四");
		offline(modify, R.id.btn_save_address);
		modify.findViewById(R.id.btn_save_address).performClick();
		// Waits for the renamed row on the server, then for the screen to close.
		App.until(() -> App.value("SELECT addrId FROM TBL_SHDZ WHERE custName = '李小四'") != null);
		App.until(modify::isFinishing);
		Buyer.answer(payment, modify);
		App.until(() -> PlaceOrderTest.text(payment, R.id.pay_addr).contains("李小四"));
		payment.findViewById(R.id.pay_submit).performClick();
		// The newest order's address id joins to the renamed address.
		App.until(() -> "李小四".equals(App.value("SELECT a.custName FROM TBL_DINGDAN o JOIN TBL_SHDZ a ON a.addrId = o.N_ADDRID ORDER BY o.N_DINGDANID DESC LIMIT 1")));
		App.settle();// the changed address is made the default by a later request, which must not reach the next test
	}

	@Test
	public void anInvoiceIsAddedAndChosenForTheOrder() throws Exception {
		// Keeps only the user's first invoice.
		Buyer.data("DELETE FROM TBL_FPXX WHERE USER_ID = 1 AND n_fpiaoid > 1");
		// shop 11 gives invoices, kept as the shop list keeps it when the shop is opened
		UtilTool.storeString(org.robolectric.RuntimeEnvironment.getApplication(), "11iffp_value", "1");
		Activity payment = PlaceOrderTest.payment(501, 10);
		// Before any choice the payment screen shows no invoice.
		assertEquals("发票：不开发票", PlaceOrderTest.text(payment, R.id.pay_fp));
		payment.findViewById(R.id.pay_fp).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity add = Buyer.next(payment);
		add.findViewById(R.id.fpdw_rb).performClick();
		add.findViewById(R.id.fp_btn).performClick();
		// Saving without a title is refused.
		assertEquals("发票抬头不能为空", ShadowToast.getTextOfLatestToast());
		AccountScreens.type(add, new int[] {R.id.fplx_et}, "绿叶公司");
		add.findViewById(R.id.fp_btn).performClick();
		App.until(add::isFinishing);
		Buyer.answer(payment, add);
		// The payment line shows the new invoice's type, title kind and content.
		App.until(() -> PlaceOrderTest.text(payment, R.id.pay_fp).equals("发票：普通发票（纸质） 单位 明细"));
		payment.findViewById(R.id.pay_submit).performClick();
		// The newest order points to the invoice row with the typed company name.
		App.until(() -> "绿叶公司".equals(App.value("SELECT f.v_dwmc FROM TBL_DINGDAN o JOIN TBL_FPXX f ON f.n_fpiaoid = o.N_FPID ORDER BY o.N_DINGDANID DESC LIMIT 1")));
	}

	@Test
	public void anInvoiceDeletedWhileTheListShowsItIsNotSavedWithTheOrder() throws Exception {
		// Seeds one extra invoice besides the user's first; the test reaches it at list index 2.
		Buyer.data("DELETE FROM TBL_FPXX WHERE USER_ID = 1 AND n_fpiaoid > 1", "INSERT INTO TBL_FPXX(USER_ID, DEPT_ID, v_fplxname, v_fpttname, v_dwmc, v_fpnrname)"
				+ " VALUES(1, 1001, '普通发票（纸质）', '单位', '蓝天公司', '明细')");
		UtilTool.storeString(org.robolectric.RuntimeEnvironment.getApplication(), "11iffp_value", "1");
		Activity payment = PlaceOrderTest.payment(501, 10);
		// Settles so payment's invoice list has loaded before it is opened.
		App.settle();
		payment.findViewById(R.id.pay_fp).performClick();
		edit(ShadowAlertDialog.getLatestAlertDialog(), 2, R.id.fp_item_modify);
		Activity modify = Buyer.next(payment);
		offline(modify, R.id.delete_fp_btn);
		// Online, deleting removes the invoice and closes the edit screen.
		modify.findViewById(R.id.delete_fp_btn).performClick();
		App.until(modify::isFinishing);
		Buyer.answer(payment, modify);
		// the list is opened again before the reload comes back, then its 蓝天公司 row tapped
		payment.findViewById(R.id.pay_fp).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		App.settle();
		// The tap lands on the stale row of the deleted invoice; payment must still show no
		// invoice.
		dialog.getListView().performItemClick(null, 2, 2);
		assertEquals("发票：不开发票", PlaceOrderTest.text(payment, R.id.pay_fp));
		payment.findViewById(R.id.pay_submit).performClick();
		Buyer.next(payment);
		// The newest order is saved with an empty invoice id.
		assertEquals("", App.value("SELECT N_FPID FROM TBL_DINGDAN WHERE USER_ID = 1 ORDER BY N_DINGDANID DESC LIMIT 1"));
	}
}
