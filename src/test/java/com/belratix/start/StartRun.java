package com.belratix.start;

import android.app.Activity;

import com.belratix.test.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app twice as a phone would: the first start and a later one; prints and draws the screen each reaches at a phone's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

	@Test
	public void start() throws Exception {
		App.phone(true);
		show("first", launch());
		show("later", launch());
	}

	private static Activity launch() {
		Activity next = App.launch();
		App.settle();
		return next;
	}

	private static void show(String start, Activity screen) throws Exception {
		String file = "target/start-" + start + ".png";
		App.png(screen.getWindow().getDecorView(), file);
		System.out.println("== " + start + " start reached " + screen.getClass().getName() + " (" + file + ")");
		for (String text : App.texts(screen.getWindow().getDecorView())) {
			System.out.println("   " + text);
		}
	}
}
