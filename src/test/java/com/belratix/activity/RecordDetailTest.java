/*
 * Tests DataDetailPage and its forms on the startup tables. fill types values into the editable
 * rows of a form and saves. One test adds an investor from the "me" tab, shows it, edits it and
 * deletes it, checking the rows and the stored id. Others open records through record() by OP_ID:
 * a project's team list with a meeting request, a team member with one picture, and an incubator's
 * fields. The last test signs up for a meeting, opens its agenda pictures and, after a resume,
 * goes to editing the registration.
 */
package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.belratix.server.Db;
import com.belratix.test.App;
import com.gs.util.UtilTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Records of the startup tables on DataDetailPage: my investor added, shown, edited and deleted from the "me" tab; a project's team and a meeting request; an incubator's fields. */
@RunWith(RobolectricTestRunner.class)
public class RecordDetailTest {

	/** Types the values into the form's text rows, in order, and saves. */
	private static void fill(Activity form, String... values) {
		ViewGroup table = (ViewGroup) form.findViewById(R.id.table_layout);
		// The table must hold more rows than values before typing starts.
		App.until(() -> table.getChildCount() > values.length);
		int n = 0;
		for (int i = 0; i < table.getChildCount() && n < values.length; i++) {
			ViewGroup row = (ViewGroup) table.getChildAt(i);
			View last = row.getChildAt(row.getChildCount() - 1);
			// Only rows tagged tag_first whose last child is an EditText take a value. Values go
			// in order and stop when they run out, so with ("", "x") the first text row stays
			// empty.
			if (row.getTag(R.id.tag_first) != null && last instanceof EditText) {
				((EditText) last).setText(values[n++]);
			}
		}
		form.findViewById(R.id.table_save).performClick();
	}

	@Test
	public void myInvestorIsAddedShownEditedAndDeleted() throws Exception {
		DetailScreens.signIn(1);
		Activity me = DetailScreens.tab(2);
		me.findViewById(R.id.myself_wodetouziren).performClick();
		Activity add = App.next(me);
		// An empty first value leaves the name row blank, so saving is refused with the
		// name-required toast.
		fill(add, "", "海淀创投");
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		fill(add, "赵投资", "海淀创投", "生鲜", "13500000000");
		App.until(add::isFinishing);
		// The new investor's id is stored in user data under N_TZRID; the same key is expected to
		// be empty after deletion.
		String id = UtilTool.getUserStr(me, "N_TZRID");
		assertEquals("海淀创投", Db.value("SELECT V_JG FROM TBL_CYTZR WHERE FID = ? AND DEPT_ID = 1001", id));
		DetailScreens.backToTabs();
		me.findViewById(R.id.myself_wodetouziren).performClick();
		Activity detail = App.next(me);
		View root = detail.getWindow().getDecorView();
		App.until(() -> App.texts(root).toString().contains("赵投资"));
		List<String> shown = new ArrayList<>(App.texts(detail.findViewById(R.id.name)));
		shown.addAll(App.texts(detail.findViewById(R.id.content)));
		assertEquals(List.of("姓名:赵投资", "投资机构:海淀创投", "关注领域:生鲜", "联系电话:13500000000"), shown);
		// This button on the detail screen closes it and opens the edit form.
		detail.findViewById(R.id.maintop_myself_denglu).performClick();
		App.until(detail::isFinishing);
		Activity edit = App.next(detail);
		// Only the first two text rows are retyped; the institution changes and the other fields
		// are not touched.
		fill(edit, "赵投资", "朝阳资本");
		App.until(edit::isFinishing);
		assertEquals("朝阳资本", Db.value("SELECT V_JG FROM TBL_CYTZR WHERE FID = ?", id));
		DetailScreens.backToTabs();
		me.findViewById(R.id.myself_wodetouziren).performClick();
		Activity again = App.next(me);
		again.findViewById(R.id.shanchu).performClick();
		App.until(again::isFinishing);
		// The record count and the stored id are joined, so "0 " means no row is left and the id
		// is empty.
		assertEquals("0 ", Db.value("SELECT COUNT(*) FROM TBL_CYTZR WHERE FID = ?", id) + " " + UtilTool.getUserStr(me, "N_TZRID"));
	}

	/**
	 * Builds DataDetailPage for record FID 1 of the given OP_ID, with the same layerCode and
	 * showdetailFlag extras the tests use.
	 */
	private static Activity record(String opId) {
		return Robolectric.buildActivity(DataDetailPage.class, new Intent().putExtra("FID", "1").putExtra("OP_ID", opId)
				.putExtra("layerCode", "false").putExtra("showdetailFlag", "yes")).setup().get();
	}

	@Test
	public void projectShowsItsTeamAndTakesOneMeetingRequest() {
		App.phone(true);
		Activity project = record("101");
		// Without signing in, the meeting request stops at a toast asking the user to log in.
		project.findViewById(R.id.yuetan).performClick();
		assertEquals("您还未登录，请先去登录再进行约谈", ShadowToast.getTextOfLatestToast());
		DetailScreens.signIn(2);
		project = record("101");
		ListView team = (ListView) project.findViewById(R.id.lv_item);
		App.until(() -> App.texts(team).contains("张师傅"));
		View root = project.getWindow().getDecorView();
		App.until(() -> App.texts(root).toString().contains("社区果蔬配送"));
		assertEquals(List.of("张师傅", "创始人", "十年生鲜经验", "李小红", "运营"), App.texts(team));
		assertTrue(App.texts(root).containsAll(List.of("项目名称:社区果蔬配送", "介绍图片", "行业:生鲜电商", "约谈项目")));
		// The same request sent twice: the first one succeeds and the second is refused as already
		// submitted.
		for (String answer : new String[] {"约谈成功！", "您已提交过申请，请等待回复"}) {
			project.findViewById(R.id.yuetan).performClick();
			android.app.Dialog d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.et_edit)).setText("想了解一下");
			d.findViewById(R.id.btn_fasong).performClick();
			AccountScreens.toast(answer);
		}
	}

	@Test
	public void aTeamMemberWithASinglePictureIsListed() throws Exception {
		App.phone(true);
		// The row is removed in finally even if the wait times out.
		long member = Db.insert("INSERT INTO TBL_XMTD(N_XMID, V_XM, V_ZW, picture) VALUES(1, '王设计', '设计', 'http://www.imghost.example:80/o2oljx/upload/g521.png')");
		try {
			ListView team = (ListView) record("101").findViewById(R.id.lv_item);
			App.until(() -> App.texts(team).contains("王设计"));
		} finally {
			Db.update("DELETE FROM TBL_XMTD WHERE N_ID = ?", member);
		}
	}

	@Test
	public void incubatorShowsItsFields() {
		App.phone(true);
		View root = record("117").getWindow().getDecorView();
		App.until(() -> App.texts(root).contains("地址:北京市海淀区学院路3号"));
		assertTrue(App.texts(root).containsAll(List.of("孵化器名称:学院路孵化器", "介绍图片", "简介:为初创团队提供工位和辅导", "联系电话:01080000117", "申请入驻")));
	}

	@Test
	public void meetingSignUpThenEditAndItsAgendaPictures() throws Exception {
		DetailScreens.signIn(2);
		App.phone(true);
		ActivityController<DataDetailPage> c = Robolectric.buildActivity(DataDetailPage.class, new Intent().putExtra("FID", "1").putExtra("OP_ID", "105")
				.putExtra("layerCode", "false").putExtra("showdetailFlag", "yes")).setup();
		DataDetailPage meeting = c.get();
		ViewGroup coast = (ViewGroup) meeting.findViewById(R.id.coast);
		App.until(() -> coast.getChildCount() > 0);
		// The agenda gallery is the second child of the first block under R.id.coast.
		Gallery agenda = (Gallery) ((ViewGroup) coast.getChildAt(0)).getChildAt(1);
		agenda.performItemClick(agenda.getChildAt(0), 0, 0);
		Activity pictures = App.next(meeting);
		ViewGroup images = (ViewGroup) pictures.findViewById(R.id.imageLayout);
		App.until(() -> images.getChildCount() == 1);
		meeting.findViewById(R.id.yuetan).performClick();
		Activity add = App.next(meeting);
		fill(add, "小红", "13900000000");
		App.until(add::isFinishing);
		// The new registration's id is read from the database so it can be compared with the edit
		// screen's extras.
		String id = Db.value("SELECT N_HYBMID FROM TBL_CYHY_BM WHERE N_HYID = 1 AND DEPT_ID = 1002 AND V_XM = '小红'");
		c.pause().resume();
		App.settle();// the registration is read again on resume
		meeting.findViewById(R.id.yuetan).performClick();
		App.until(meeting::isFinishing);
		Activity edit = App.next(meeting);
		assertEquals(TableUpdate.class, edit.getClass());
		// The edit screen must open registration id under OP_ID 106.
		assertEquals(id + " 106", edit.getIntent().getStringExtra("FID") + " " + edit.getIntent().getStringExtra("OP_ID"));
	}
}
