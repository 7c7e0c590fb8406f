package mm.purchasesdk.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

/**
 * The keyboard's keys: a digit (tag 0) and delete (tag 1) are typed into the field the keyboard was
 * shown for, as key events; hide (tag 2) closes the keyboard.
 */
class KeyClickListener implements View.OnClickListener {

	private final Keyboard keyboard;

	KeyClickListener(Keyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View v) {
		// A view without an Integer tag fails here; unknown tags do nothing.
		switch ((Integer) v.getTag()) {
		case 0:
			type(keyboard.keyCode(((Button) v).getText().toString()));
			break;
		case 1:
			type(keyboard.keyCode("delete"));
			break;
		case 2:
			keyboard.popupWindow.dismiss();
			break;
		}
	}

	private void type(int keyCode) {
		// Down then up, as a hardware key would send them, so the field acts on the press.
		keyboard.anchorView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		keyboard.anchorView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}
}
