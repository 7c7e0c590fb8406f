package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.handler.SmsCountdownButton;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardBindTask;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardUtils;
import com.ralsadex.hyt.unionpay.plugin.ui.util.ValidCodePic;

/**
 * The page "forgot password" opens (page "UsrMngPassResetStep1View"): the user's name and mobile,
 * an SMS code sent to that mobile and the picture code; once the server has checked them, the new
 * password (PassResetStep2View). Its back button returns to the login.
 */
public final class PassResetView extends FlipperPage implements View.OnClickListener {
	private EditText userNameEdit;
	private EditText mobileEdit;
	private EditText smsCodeEdit;
	private EditText validCodeEdit;
	ValidCodePic validCodePic;
	private SmsCountdownButton smsSender;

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
		userNameEdit = (EditText) root.findViewById(R.id.tcl_usr_mng_reset1_usrname);
		mobileEdit = (EditText) root.findViewById(R.id.tcl_usr_mng_reset1_mblno);
		smsCodeEdit = (EditText) root.findViewById(R.id.tcl_usr_mng_reset1_mobilemac);
		validCodeEdit = (EditText) root.findViewById(R.id.tcl_usr_mng_reset1_validcode);
		validCodePic = (ValidCodePic) root.findViewById(R.id.tcl_usr_mng_reset1_validcode_img);
		validCodePic.setOnClickListener(this);
		root.findViewById(R.id.tcl_usr_mng_reset1_shortmsg_btn).setOnClickListener(this);
		root.findViewById(R.id.tcl_usr_mng_reset1_next).setOnClickListener(this);
		root.findViewById(R.id.tcl_usr_mng_reset1_back).setOnClickListener(this);
		((ScrollView) currentView).addView(root);
		return currentView;
	}

	@Override
	public void onCreate(Bundle b) {
		// Only the picture is renewed; fields keep what was typed.
		validCodePic.refresh();
	}

	/**
	 * The SMS button sends a code to the mobile typed; next checks the entries here, the SMS code
	 * against the hash sent with it, then has the server check them; back: the login, as it was left.
	 */
	@Override
	public void onClick(View v) {
		// The mobile is trimmed; the SMS code is used as typed.
		String mobile = mobileEdit.getText().toString().trim();
		String smsCode = smsCodeEdit.getText().toString();
		if (v.getId() == R.id.tcl_usr_mng_reset1_validcode_img) {
			validCodePic.refresh();
		} else if (v.getId() == R.id.tcl_usr_mng_reset1_shortmsg_btn) {
			// No code is sent until the mobile is valid.
			if (!CardUtils.isValidMobile(mobile)) {
				showMessage("请填写正确的手机号!");
				return;
			}
			// A new sender for each send, so the code matched is the last one sent.
			smsSender = new SmsCountdownButton(context, currentView, (Button) v, null);
			new CardBindTask(context, smsSender).sendSmsCode(mobile, "3", true);
		} else if (v.getId() == R.id.tcl_usr_mng_reset1_next) {
			if (!CardUtils.isValidUserName(userNameEdit.getText().toString().trim())) {
				showMessage("用户名输入错误,请重新输入！");
			} else if (!CardUtils.isValidMobile(mobile)) {
				showMessage("请填写正确的手机号!");
			} else if (smsSender == null) {
				showMessage("请先获取短信验证码!");
			} else if (!smsSender.matches(smsCode)) {
				showMessage("短信验证码错误,请重新输入!");
			} else if (!CardUtils.isValidCode(validCodeEdit.getText().toString())) {
				showMessage("图片验证码错误,请重新输入!");
			} else {
				// The name is trimmed again, as it was when checked.
				new CardBindTask(context, new PassResetCheckCallback(this, context, currentView)).checkResetUser(
						userNameEdit.getText().toString().trim(), mobile, smsCode, validCodeEdit.getText().toString(), true);
			}
		} else {
			// Any other view is the back button.
			popView(currentView);
		}
	}
}
