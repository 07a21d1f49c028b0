package com.belratix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belratix.server.Db;
import com.belratix.test.App;
import com.gs.util.UtilTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Records of the startup tables on DataDetailPage: my investor added, shown, edited and deleted from the "me" tab; a project's team and a meeting request. */
@RunWith(RobolectricTestRunner.class)
public class RecordDetailTest {

	/** Types the values into the form's text rows, in order, and saves. */
	private static void fill(Activity form, String... values) {
		ViewGroup table = (ViewGroup) form.findViewById(R.id.table_layout);
		App.until(() -> table.getChildCount() > values.length);
		int n = 0;
		for (int i = 0; i < table.getChildCount() && n < values.length; i++) {
			ViewGroup row = (ViewGroup) table.getChildAt(i);
			View last = row.getChildAt(row.getChildCount() - 1);
			if (row.getTag(R.id.tag_first) != null && last instanceof EditText) {
				((EditText) last).setText(values[n++]);
			}
		}
		form.findViewById(R.id.table_save).performClick();
	}

	@Test
	public void myInvestorIsAddedShownEditedAndDeleted() throws Exception {
		Phone.signIn(1);
		Activity me = Phone.tab(2);
		me.findViewById(R.id.myself_wodetouziren).performClick();
		Activity add = App.next(me);
		fill(add, "", "海淀创投");
		System.out.println("EMPTY " + ShadowToast.getTextOfLatestToast());
		fill(add, "赵投资", "海淀创投", "生鲜", "13500000000");
		App.until(add::isFinishing);
		System.out.println("ID " + UtilTool.getUserStr(me, "N_TZRID"));
		Phone.backToTabs();
		me.findViewById(R.id.myself_wodetouziren).performClick();
		Activity detail = App.next(me);
		View root = detail.getWindow().getDecorView();
		App.until(() -> App.texts(root).toString().contains("赵投资"));
		System.out.println("DETAIL " + App.texts(root));
		detail.findViewById(R.id.maintop_myself_denglu).performClick();
		App.until(detail::isFinishing);
		Activity edit = App.next(detail);
		fill(edit, "赵投资", "朝阳资本");
		App.until(edit::isFinishing);
		System.out.println("DB " + Db.value("SELECT V_JG FROM TBL_CYTZR WHERE V_XM = '赵投资'"));
		Phone.backToTabs();
		me.findViewById(R.id.myself_wodetouziren).performClick();
		Activity again = App.next(me);
		again.findViewById(R.id.shanchu).performClick();
		App.until(again::isFinishing);
		System.out.println("GONE " + Db.value("SELECT COUNT(*) FROM TBL_CYTZR WHERE V_XM = '赵投资'") + " " + UtilTool.getUserStr(me, "N_TZRID"));
	}

	private static Activity record(String opId) {
		return Robolectric.buildActivity(DataDetailPage.class, new Intent().putExtra("FID", "1").putExtra("OP_ID", opId)
				.putExtra("layerCode", "false").putExtra("showdetailFlag", "yes")).setup().get();
	}

	@Test
	public void projectShowsItsTeamAndTakesOneMeetingRequest() {
		App.phone(true);
		Activity project = record("101");
		project.findViewById(R.id.yuetan).performClick();
		System.out.println("OUT " + ShadowToast.getTextOfLatestToast());
		Phone.signIn(2);
		project = record("101");
		ListView team = (ListView) project.findViewById(R.id.lv_item);
		App.until(() -> App.texts(team).contains("张师傅"));
		View root = project.getWindow().getDecorView();
		App.until(() -> App.texts(root).toString().contains("社区果蔬配送"));
		System.out.println("PROJECT " + App.texts(root));
		for (int i = 0; i < 2; i++) {
			project.findViewById(R.id.yuetan).performClick();
			android.app.Dialog d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.et_edit)).setText("想了解一下");
			d.findViewById(R.id.btn_fasong).performClick();
			App.settle(1500);
			System.out.println("REQ " + ShadowToast.getTextOfLatestToast());
		}
	}
}
