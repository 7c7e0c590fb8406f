/*
 * The three pay servers are added to the one HallServer before any activity is built. The loop
 * then builds each screen from the intent the previous screen started, idles the main looper for
 * five seconds, and stops when a screen starts nothing. texts() then lists the visible text of the
 * last screen.
 */
package com.elnovex.laiyouxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hallserver.HallServer;
import linkpay.LinkPayServer;
import upay.UpayServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): starts the stand-ins, launches the manifest's launcher activity in Robolectric,
 * lets its timers run, follows the screens it starts and prints the screen reached. Not a test:
 * `mvn -q test -Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		HallServer server = HallServer.start().useAsProxy();
		// LinkPayServer and UpayServer answer through the same server and proxy as the hall.
		LinkPayServer.addTo(server);
		UpayServer.addTo(server);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		while (intent != null) {
			// The class named by the intent's component is loaded, checked to be an Activity and
			// built with that intent, so it sees the extras the previous screen passed.
			screen = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			System.out.println("screen: " + screen.getClass().getName());
			// Five seconds of Robolectric time lets delayed messages, such as timers that move to
			// the next screen, fire before its started activity is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			intent = shadowOf(screen).getNextStartedActivity();
		}
		StringBuilder texts = new StringBuilder();
		texts(screen.getWindow().getDecorView(), texts);
		System.out.println("screen reached: " + screen.getClass().getName() + texts);
		server.stop();
	}

	/**
	 * Walks the view tree depth first and appends one bracketed line per visible TextView,
	 * including Buttons. An invisible or gone view is skipped together with all its children. An
	 * empty TextView shows its hint instead, and it is left out if it has no hint.
	 */
	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
			if (shown != null) {
				out.append("\n  [").append(shown).append(']');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
