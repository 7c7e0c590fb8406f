/*
 * Exercises two SDK UI pieces in a bare activity under Robolectric. Keyboard is a number pad shown
 * in a PopupWindow that edits an EditText: digit keys append, the delete key removes one character
 * or clears on a long press, and another key hides the pad. WebViewDialog decodes a URL-encoded
 * address, loads it under a header with back and close controls, and shows a progress bar while a
 * page loads. Keys are found by walking the popup's view tree and matched by tag and label.
 */
package mm.purchasesdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.util.SdkContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SdkUiTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Collects every Button depth-first in child order, so matching below picks the first key in
	 * layout order.
	 */
	private static void keys(View view, List<Button> found) {
		if (view instanceof Button) {
			found.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				keys(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	/**
	 * Tags as the test uses them: 0 for digits, 1 for delete, 2 for hide; a null text matches any
	 * label.
	 */
	private static Button key(List<Button> keys, Object tag, String text) {
		for (Button key : keys) {
			if (key.getTag().equals(tag) && (text == null || key.getText().toString().equals(text))) {
				return key;
			}
		}
		throw new AssertionError("no key " + tag + " " + text);
	}

	@Test
	public void theKeyboardTypesDeletesClearsAndHides() throws Exception {
		EditText field = new EditText(activity);
		field.setInputType(InputType.TYPE_CLASS_NUMBER);
		activity.setContentView(field);
		SdkContext.setContext(activity);
		Keyboard keyboard = new Keyboard(field, true);

		keyboard.show(field);
		assertTrue(keyboard.popupWindow.isShowing());
		List<Button> keys = new ArrayList<Button>();
		keys(keyboard.popupWindow.getContentView(), keys);
		// Twelve buttons in all.
		assertEquals(12, keys.size());
		for (String digit : new String[] { "2", "0", "2", "4" }) {
			// Each digit key appends its label, giving "2024".
			key(keys, 0, digit).performClick();
		}
		assertEquals("2024", field.getText().toString());
		Button delete = key(keys, 1, null);
		// A click removes the last character, 2024 to 202; a long click then clears the rest.
		delete.performClick();
		assertEquals("202", field.getText().toString());
		delete.performLongClick();
		assertEquals("", field.getText().toString());

		Button seven = key(keys, 0, "7");
		long now = SystemClock.uptimeMillis();
		// Touch down swaps in the pressed background; touch up restores it, and the click it posts
		// types "7" only once the looper is idled.
		seven.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertSame(keyboard.numberPressBackground, seven.getBackground());
		seven.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(keyboard.numberBackground, seven.getBackground());
		assertEquals("7", field.getText().toString());

		// The tag 2 key hides the popup.
		key(keys, 2, null).performClick();
		assertFalse(keyboard.popupWindow.isShowing());
	}

	@Test
	public void theWebDialogShowsThePageUnderItsHeaderAndCloses() {
		WebViewDialog dialog = new WebViewDialog(activity, null, null, null,
				"http%3A%2F%2Fpay.example%2Fhelp.html", 0, null);
		dialog.show();

		assertTrue(dialog.isShowing());
		ShadowWebView web = shadowOf(dialog.webView);
		assertEquals("http://pay.example/help.html", web.getLastLoadedUrl());
		// The header's controls carry ids 1 (back) and 2 (close); id 2 is an ImageView with an
		// image set.
		assertNotNull(((ImageView) dialog.findViewById(2)).getDrawable());
		assertEquals(View.VISIBLE, dialog.progressBar.getVisibility());
		// Progress 100 hides the bar, and the next page start shows it again.
		web.getWebChromeClient().onProgressChanged(dialog.webView, 100);
		assertEquals(View.GONE, dialog.progressBar.getVisibility());
		web.getWebViewClient().onPageStarted(dialog.webView, "http://pay.example/next.html", null);
		assertEquals(View.VISIBLE, dialog.progressBar.getVisibility());

		// With history to go back to, id 1 goes back once and leaves the dialog open; id 2 then
		// closes it.
		web.setCanGoBack(true);
		dialog.findViewById(1).performClick();
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(dialog.isShowing());
		dialog.findViewById(2).performClick();
		assertFalse(dialog.isShowing());
	}
}
