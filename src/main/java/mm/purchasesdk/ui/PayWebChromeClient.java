package mm.purchasesdk.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Keeps the web dialog's progress bar shown until the page has loaded in full.
 */
class PayWebChromeClient extends WebChromeClient {

	private final WebViewDialog dialog;

	PayWebChromeClient(WebViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar goes. Below 100 it shows, even after onPageFinished hid it.
		dialog.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
