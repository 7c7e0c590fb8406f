/*
 * Builds MyColorDialog twice through its Builder on a plain Activity. Shown with the default theme
 * and only a message, the dialog's decor background has no color filter. Built with
 * R.style.MyDialog plus title, message, icon and two buttons, show() tints that background, the
 * buttons carry the given labels, and a positive click reaches the listener with BUTTON_POSITIVE.
 */
package com.braberia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.Button;

import com.elnovex.laiyouxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyColorDialogTest {

	@Test
	public void theBuilderSetsTheDialogAndShowTintsItWhenItsThemeHasATint() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyColorDialog plain = new MyColorDialog.Builder(activity).setMessage("确定退出？").create();
		plain.show();
		assertNull(plain.getWindow().getDecorView().getBackground().getColorFilter());
		plain.dismiss();

		// One-element array, because the anonymous listener cannot assign a local variable.
		final int[] clicked = { 0 };
		MyColorDialog dialog = new MyColorDialog.Builder(activity, R.style.MyDialog)
				.setTitle("提示")
				.setMessage("确定退出？")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						clicked[0] = which;
					}
				})
				.setNegativeButton("取消", null)
				.create();

		dialog.show();

		assertTrue(dialog.isShowing());
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		Drawable background = dialog.getWindow().getDecorView().getBackground();
		// The MyDialog theme has a tint, so show() puts a color filter on the background.
		assertNotNull(background.getColorFilter());
		Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("确定", ok.getText().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		ok.performClick();
		// Idling the main looper runs anything the click posted before the listener's result is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
	}
}
