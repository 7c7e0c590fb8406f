/*
 * Shows a payment web page in a full-window dialog. The constructor decodes the URL it is given
 * and may switch the shared SDK context to this dialog's activity. show() builds a header row
 * (back, logo, close) above a JavaScript-enabled WebView with a centered progress bar, and starts
 * loading the page. Page events go to PayWebViewClient and PayWebChromeClient, both built with
 * this dialog. Header button clicks go to CloseClickListener. dismiss releases the DialogManager
 * singleton before the window closes.
 */
package mm.purchasesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import mm.purchasesdk.PurchaseRequest;
import mm.purchasesdk.util.Logger;
import mm.purchasesdk.util.SdkContext;

public class WebViewDialog extends BaseDialog {

	private final String TAG = "WebViewLayout";

	WebView webView;
	RelativeLayout contentLayout;

	private final int modeOne = 1;
	private final int modeTwo = 2;

	private ImageView logoView;
	private ImageView closeView;
	private String pageUrl;

	private View.OnClickListener closeListener = new CloseClickListener(this);
	int index;
	HashMap params;

	ProgressBar progressBar;

	PurchaseRequest payRequest;

	Handler callbackHandler;
	private Handler mainHandler;

	private Drawable background;

	public WebViewDialog(Context context, PurchaseRequest payRequest,
			Handler handler, Handler main, String url, int payIndex,
			HashMap params) {
		// Uses the platform's base Theme rather than a dialog theme, so the window is not framed
		// as a small dialog.
		super(context, android.R.style.Theme);

		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here.
		setOwnerActivity((Activity) context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The shared SDK context is replaced when it is null or is a different object from this
		// dialog's owner activity, so the asset loads that follow use the current activity.
		if (SdkContext.getContext() == null
				|| (SdkContext.getContext() != null && (Activity) SdkContext
						.getContext() != getOwnerActivity())) {
			SdkContext.setContext(context);
		}
		this.callbackHandler = handler;
		this.mainHandler = main;
		this.payRequest = payRequest;
		try {
			// Decoding turns escapes back into characters; for example, "a%2Fb" becomes "a/b" and
			// "+" becomes a space. If the exception is thrown, the raw url is kept.
			url = URLDecoder.decode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pageUrl = url;
		Logger.info(TAG, "murl =" + pageUrl);
		index = payIndex;
		this.params = params;
		// If bg.png cannot be loaded, background simply stays null and no error is raised.
		if (background == null) {
			Bitmap bm = UiResources.loadBitmap(SdkContext.getContext(),
					"mmiap/image/vertical/bg.png");
			if (bm != null) {
				background = new BitmapDrawable(bm);
			}
		}

	}

	/**
	 * The back button sits on the left (id 1, tag 0), the logo in the center, and the close button
	 * on the right (id 2, tag 1). Both buttons share one listener, which can tell them apart by
	 * tag or id.
	 */
	public View buildHeader(Context context, ImageView logoView,
			ImageView closeView, View.OnClickListener listener) {
		RelativeLayout layout = new RelativeLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout.setPadding(0, UiResources.paddingTop, 0,
				UiResources.paddingBottom);
		layout.setLayoutParams(lp);
		layout.setBackgroundDrawable(headerBackground);

		// 1. add back button

		ImageView backButton = new ImageView(context);
		backButton.setTag(0);
		backButton.setId(1);

		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButton.setScaleType(ScaleType.CENTER_INSIDE);
		backButton.setBackgroundColor(Color.TRANSPARENT);
		backButton.setImageBitmap(backBitmap);
		backButton.setPadding(5, 0, 0, 0);
		backButton.setOnClickListener(listener);
		layout.addView(backButton, backParams);

		// On screens with density below 1 the logo is fixed at 110×40 px; otherwise it keeps its
		// natural size.
		if (SdkContext.density < 1) {
			// This assigns a new params object, so the back button keeps the params it was already
			// added with.
			backParams = new LayoutParams(110, 40);
		} else {
			backParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		// 2. add logo view
		backParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		ImageView logoImage = new ImageView(context);
		logoImage.setScaleType(ScaleType.CENTER_INSIDE);
		logoImage.setImageBitmap(UiResources.getBitmap(SdkContext.getContext(),
				"mmiap/image/vertical/logo1.png"));
		layout.addView(logoImage, backParams);

		ImageView closeButton = new ImageView(context);
		closeButton.setTag(1);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButton.setScaleType(ScaleType.CENTER_INSIDE);
		closeButton.setId(2);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setImageBitmap(closeBitmap);
		closeButton.setPadding(0, 0, 5, 0);
		closeButton.setOnClickListener(listener);
		layout.addView(closeButton, closeParams);

		return layout;
	}

	/**
	 * The DialogManager singleton is released on every dismissal, before the window closes.
	 */
	@Override
	public void dismiss() {
		DialogManager.getInstance().release();
		super.dismiss();
	}

	public View buildContent(Context context) {
		contentLayout = new RelativeLayout(context);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		contentLayout.setLayoutParams(lp);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// The header gets a fixed id so the WebView can be placed BELOW it; without that anchor,
		// the page would overlap the header.
		int id = 10001;
		View headLayout = buildHeader(context, logoView, closeView,
				closeListener);
		headLayout.setId(id);
		contentLayout.addView(headLayout, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.BELOW, id);

		webView = new WebView(context);
		webView.setBackgroundColor(Color.WHITE);

		webView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		contentLayout.addView(webView, params);

		progressBar = new ProgressBar(context);
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		barParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The progress bar is added after the WebView so it draws on top of the page, centered.
		contentLayout.addView(progressBar, barParams);

		webView.setWebViewClient(new PayWebViewClient(this, barParams));
		webView.setWebChromeClient(new PayWebChromeClient(this));
		// Any exception from loadUrl is only logged, and the dialog still shows.
		try {
			webView.loadUrl(pageUrl);
		} catch (Exception e) {
			Logger.error("webview", "error" + e);
		}

		return contentLayout;
	}

	/**
	 * The whole view tree, including the WebView and its page load, is rebuilt on every call.
	 * setCancelable(false) stops the back key from closing the dialog.
	 */
	public void show() {
		setContentView(buildContent(SdkContext.getContext()));
		setCancelable(false);
		super.show();
	}

}
