/*
 * Collects a new password in two fields, checks its format and that both entries match, then
 * passes it to CardBindTask.resetPassword with PassResetDoneCallback, which returns to the login.
 * Both fields take input only from the plugin's own keyboard, which a touch opens. getContentView
 * sets the fields and must run before onCreate, which clears them.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardBindTask;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardUtils;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;

/**
 * The new password (page "UsrMngPassResetStep2View"), typed twice on the plugin's keyboard as the
 * login's password is; done, the server sets it. Its back button returns to the first page.
 */
public final class PassResetStep2View extends FlipperPage implements View.OnClickListener, View.OnTouchListener {
	private EditText passEdit;
	private EditText confirmEdit;

	public PassResetStep2View(Context context, ViewFlipper flipper) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.flipper = flipper;
	}

	@Override
	public View getContentView() {
		currentView = new ScrollView(context);
		LinearLayout root = (LinearLayout) inflater.inflate(R.layout.tcl_upay_child_frame, null);
		root.addView(inflater.inflate(R.layout.tcl_upay_usr_mng_pass_reset2, null));
		// Both fields use this page as their touch listener, so one onTouch serves either field.
		passEdit = passwordField(root, R.id.tcl_usr_mng_reset2_pass);
		confirmEdit = passwordField(root, R.id.tcl_usr_mng_reset2_pass_con);
		root.findViewById(R.id.tcl_usr_mng_reset2_finish).setOnClickListener(this);
		root.findViewById(R.id.tcl_usr_mng_reset2_back).setOnClickListener(this);
		((ScrollView) currentView).addView(root);
		return currentView;
	}

	/** Input type 0: no system keyboard; a touch opens the plugin's (onTouch). */
	private EditText passwordField(View root, int id) {
		EditText field = (EditText) root.findViewById(id);
		field.setInputType(0);
		field.setTransformationMethod(PasswordTransformationMethod.getInstance());
		field.setOnTouchListener(this);
		return field;
	}

	@Override
	public void onCreate(Bundle b) {
		// Clears both entries each time the page is shown, so a password typed on an earlier visit
		// does not stay.
		passEdit.setText("");
		confirmEdit.setText("");
	}

	@Override
	public void onClick(View v) {
		// Read before the button is known, although only the finish branch uses it.
		String password = passEdit.getText().toString();
		// Any click other than finish, which here is the back button, pops this page.
		if (v.getId() != R.id.tcl_usr_mng_reset2_finish) {
			popView(currentView);
		} else if (!CardUtils.isValidPassword(password)) {
			showMessage("密码格式错误，请重新输入！");
		} else if (!password.equals(confirmEdit.getText().toString())) {
			showMessage("两次输入的密码不一致，请重新输入！");
		} else {
			new CardBindTask(context, new PassResetDoneCallback(this, context, currentView)).resetPassword(password, true);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Reacts only to ACTION_UP, so one tap opens the keyboard once and not on every down or
		// move event. Returning false leaves the event to the field.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			DialogFactory.showKeyboard(context, (EditText) v, 0);
		}
		return false;
	}
}
