package mm.purchasesdk.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * Shows the web dialog's progress bar, centred over the page, from the start of each page load
 * to its end.
 */
class PayWebViewClient extends WebViewClient {

	private final WebViewDialog dialog;
	private final RelativeLayout.LayoutParams barParams;

	PayWebViewClient(WebViewDialog dialog, RelativeLayout.LayoutParams barParams) {
		this.dialog = dialog;
		this.barParams = barParams;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The caller's params are applied at every start, so the bar stays centred over the page.
		dialog.progressBar.setLayoutParams(barParams);
		dialog.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Hides the bar even if progress has not yet reported 100.
		dialog.progressBar.setVisibility(View.GONE);
	}
}
