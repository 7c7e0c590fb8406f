package com.ralsadex.hyt.unionpay.plugin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.ui.auth.FlipperPage;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;

/** The plugin's frame: a title bar with the pages' shared action button over the flipper of pages. */
public class IndexActivity extends Activity {
	/** The screen's density, for FlipperPage.dpToPx. */
	public static int densityDpi;
	/** The title bar's button, that each page sets (FlipperPage.configureButton). */
	public static Button actionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tcl_upay_frame);
		// Stored before the first page is built and its onCreate runs.
		densityDpi = getResources().getDisplayMetrics().densityDpi;
		// Static so every page can reach it. It holds the button of the frame created most
		// recently.
		actionButton = (Button) findViewById(R.id.tcl_exitpay1);
		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.tcl_flipper);
		FlipperPage page = PageFactory.getPage(this, flipper, "AuthpayStep1View");
		// The page's view goes into the flipper before its onCreate runs.
		flipper.addView(page.getCurrentView());
		page.onCreate(null);
		FlipperPage.configureButton(null, null, false);
	}
}
