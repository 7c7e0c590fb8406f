/*
 * Shows the exchange web page in a WebView and logs in by posting the user's id and password as a
 * form body. Links open inside the same view, a progress bar shows while a page loads, and Back
 * steps through the view's history before closing the screen. Every pause sends a "gameHall"
 * broadcast with its own type code.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.utils.MyApplication;
import com.utils.Utils;
import com.elnovex.laiyouxi.R;

/** 兑换中心 */
@SuppressLint({ "ViewConstructor", "SetJavaScriptEnabled" })
public class Activity_DuiHuan2 extends Activity {
	private WebView webView;
	private ProgressBar bar;
	// Starts at 0 and becomes 1 at the end of onCreate. Because it is static, the value outlives
	// this instance.
	public static int DuiHuan2type=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		MyApplication.getInstance().addActivity(this);
		webView = (WebView) this.findViewById(R.id.WebView);
		bar = (ProgressBar) this.findViewById(R.id.Web_Bar);
		webView.getSettings().setJavaScriptEnabled(true);
		// 加载需要显示的网页，帐号和密码放在 POST 的正文里，不进网址
		try {
			// The password is URL-encoded so that characters such as & or = cannot split the form
			// fields; for example, "a&b" is sent as "a%26b". The uid is appended as it is.
			webView.postUrl(Utils.WEB_DUIHUAN, ("uid="+Utils.user_info.id+"&pwd="+URLEncoder.encode(Utils.user_info.upwd, "UTF-8")).getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 设置Web视图
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every followed link in this view
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				bar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				bar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

		});
		DuiHuan2type=1;
		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i("TAG", keyCode + "");
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
		// Returning true for every key code means no key-up event, Back or otherwise, reaches the
		// default handling.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// This runs on every pause, not only when the screen finishes, so the receiver is told
		// each time the screen leaves the foreground.
		Intent intent_gamehall=new Intent("gameHall");
		intent_gamehall.putExtra("type", "13584");
		sendBroadcast(intent_gamehall);
		super.onPause();
	}
}
