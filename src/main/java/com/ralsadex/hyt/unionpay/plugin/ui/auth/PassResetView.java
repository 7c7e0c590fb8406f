package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.R;

/**
 * The page "forgot password" opens (page "UsrMngPassResetStep1View"); its back button returns to
 * the login. The reset itself is not part of this build: the plugin's server takes no reset request.
 */
public final class PassResetView extends FlipperPage implements View.OnClickListener {
	public PassResetView(Context context, ViewFlipper flipper) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.flipper = flipper;
	}

	@Override
	public View getContentView() {
		currentView = new ScrollView(context);
		LinearLayout root = (LinearLayout) inflater.inflate(R.layout.tcl_upay_child_frame, null);
		root.addView(inflater.inflate(R.layout.tcl_upay_usr_mng_pass_reset1, null));
		root.findViewById(R.id.tcl_usr_mng_reset1_back).setOnClickListener(this);
		((ScrollView) currentView).addView(root);
		return currentView;
	}

	/** The back button: the login, as it was left. */
	@Override
	public void onClick(View v) {
		popView(currentView);
	}
}
