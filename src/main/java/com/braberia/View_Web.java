/*
 * Shows the page at Utils.WEB_URL in a WebView with JavaScript enabled and keeps every followed
 * link in the same view. The client shows the progress bar when a page starts loading and hides it
 * when the page finishes.
 */
package com.braberia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.utils.MyApplication;
import com.utils.Utils;
import com.elnovex.laiyouxi.R;

/**
 * The hall's web page ("web"): shows the page in Utils.WEB_URL, keeps the links it follows inside,
 * and shows the progress bar while a page loads.
 */
@SuppressLint("SetJavaScriptEnabled")
public class View_Web extends Activity {
	private WebView webView;
	private ProgressBar bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		MyApplication.getInstance().addActivity(this);
		webView = (WebView) findViewById(R.id.WebView);
		bar = (ProgressBar) findViewById(R.id.Web_Bar);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(Utils.WEB_URL);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps navigation inside this WebView
				// rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Every page start, including links followed inside, shows the bar again.
				bar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				bar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
	}
}
