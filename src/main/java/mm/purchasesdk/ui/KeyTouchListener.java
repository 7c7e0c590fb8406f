package mm.purchasesdk.ui;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gives a key its pressed background while it is held, by its tag: 0 a digit, 1 delete, 2 hide.
 * The touch goes on to the key's click listeners.
 */
class KeyTouchListener implements View.OnTouchListener {

	private final Keyboard keyboard;

	KeyTouchListener(Keyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int tag = (Integer) v.getTag();
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			v.setBackgroundDrawable(pick(tag, keyboard.numberPressBackground,
					keyboard.deletePressBackground, keyboard.hidePressBackground));
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Cancel restores the background too, or a key dragged away would stay pressed.
			v.setBackgroundDrawable(pick(tag, keyboard.numberBackground, keyboard.deleteBackground,
					keyboard.hideBackground));
		}
		// Returning false lets the touch go on, so the key's click and long-click still fire.
		return false;
	}

	private static Drawable pick(int tag, Drawable number, Drawable delete, Drawable hide) {
		// Any tag other than 0 or 1 counts as hide.
		return tag == 0 ? number : tag == 1 ? delete : hide;
	}
}
