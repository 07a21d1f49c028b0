package com.belratix.test;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Host setting (robolectric.properties): tabs as a phone runs them. Robolectric's own shadows of TabHost,
 * its TabSpec, TabActivity and ActivityGroup record tabs without starting their screens; the first four
 * shadows here implement nothing, so the framework's real tab code runs. The real LocalActivityManager
 * starts a tab's activity through the phone's ActivityThread, which Robolectric lacks, so Manager starts
 * it through Robolectric and keeps the phone's order: the shown tab resumed, the others paused.
 */
public final class PhoneTabs {

	private PhoneTabs() {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}

	@Implements(LocalActivityManager.class)
	public static class Manager {
		private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
		private String current;
		private boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> shown = started.get(id);
			if (!id.equals(current)) {
				dispatchPause(false);
				current = id;
			}
			if (shown == null) {
				shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).create().start().postCreate(null);
				started.put(id, shown);
			}
			dispatchResume();
			return shown.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : started.get(current).get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.containsKey(id) ? started.get(id).get() : null;
		}

		@Implementation
		protected void dispatchResume() {
			if (current != null && !resumed) {
				started.get(current).resume().postResume();
				resumed = true;
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null && resumed) {
				started.get(current).pause();
				resumed = false;
			}
		}

		@Implementation
		protected void dispatchStop() {
			dispatchPause(false);
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			dispatchPause(finishing);
			for (ActivityController<? extends Activity> c : started.values()) {
				c.stop().destroy();
			}
			started.clear();
			current = null;
		}
	}
}
