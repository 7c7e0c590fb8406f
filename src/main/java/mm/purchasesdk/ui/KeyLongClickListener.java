package mm.purchasesdk.ui;

import android.view.View;
import android.widget.TextView;

/**
 * A long press on the keyboard's delete key clears the field the keyboard was shown for.
 */
class KeyLongClickListener implements View.OnLongClickListener {

	private final Keyboard keyboard;

	KeyLongClickListener(Keyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public boolean onLongClick(View v) {
		if (keyboard.anchorView instanceof TextView) {
			((TextView) keyboard.anchorView).setText("");
		}
		// Returning true consumes the press, so releasing the key does not also delete one
		// character.
		return true;
	}
}
