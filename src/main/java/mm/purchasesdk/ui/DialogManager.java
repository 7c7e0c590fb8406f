package mm.purchasesdk.ui;

import android.app.Dialog;

/**
 * Keeps the SDK to one dialog on screen: showing one closes the one shown before.
 */
public class DialogManager {

	private static DialogManager instance;

	private Dialog current;

	public static synchronized DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	public void show(Dialog dialog) {
		Dialog shown = current;
		// Showing the same dialog again does not close it.
		if (shown != null && shown != dialog && shown.isShowing()) {
			// A dialog whose dismiss calls release clears current here, so current must be set
			// only after this.
			shown.dismiss();
		}
		current = dialog;
		dialog.show();
	}

	/** Forgets the dialog that is closing. */
	public void release() {
		current = null;
	}
}
