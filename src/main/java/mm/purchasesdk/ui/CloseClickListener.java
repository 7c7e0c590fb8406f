package mm.purchasesdk.ui;

import android.view.View;

/**
 * The web dialog's header buttons: back (tag 0) goes back in the page, or closes the dialog on the
 * first page; close (tag 1) closes it.
 */
class CloseClickListener implements View.OnClickListener {

	private final WebViewDialog dialog;

	CloseClickListener(WebViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Tags must be Integers. Back with no history, and any other tag, closes the dialog.
		if ((Integer) v.getTag() == 0 && dialog.webView.canGoBack()) {
			dialog.webView.goBack();
		} else {
			dialog.dismiss();
		}
	}
}
