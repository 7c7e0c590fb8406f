package com.ralsadex.hyt.unionpay.plugin.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.ui.auth.ConfirmDialog;
import com.ralsadex.hyt.unionpay.plugin.ui.auth.ConfirmListener;

/** The plugin's dialogs. */
public final class DialogFactory {
	private static final String DIGITS = "1234567890";
	private static final String LETTERS = "qwertyuiopasdfghjklzxcvbnm";

	private DialogFactory() {
	}

	/** "Please wait" while a request runs; the back key closes it. */
	public static Dialog createLoadingDialog(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.tcl_upay_mydialog2);
		return dialog;
	}

	/** The same wait, that only the code closes. */
	public static Dialog createProgressDialog(Context context) {
		Dialog dialog = createLoadingDialog(context);
		// The back key no longer closes it, so the code must call dismiss.
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * A message with one button (buttons 1) or confirm and cancel (buttons 2); listener, when given,
	 * is the confirm action.
	 */
	public static ConfirmDialog createConfirmDialog(Context context, int buttons, String confirmText,
			String cancelText, String msg, ConfirmListener listener) {
		ConfirmDialog dialog = new ConfirmDialog(context, buttons, confirmText, cancelText, msg, R.drawable.tcl_upay_tip);
		dialog.setConfirmListener(listener);
		return dialog;
	}

	/** A notice whose code tells its icon: 0 a hint, any other an error. */
	public static ConfirmDialog createCodedDialog(Context context, int buttons, int code, String msg,
			ConfirmListener listener) {
		ConfirmDialog dialog = new ConfirmDialog(context, buttons, "确定", "取消", msg,
				code == 0 ? R.drawable.tcl_upay_tip : R.drawable.tcl_upay_error);
		dialog.setConfirmListener(listener);
		return dialog;
	}

	/**
	 * The plugin's own keyboard for a field that takes no system keyboard (a password): type 0 has
	 * digits and letters, any other digits only.
	 */
	public static void showKeyboard(Context context, final EditText field, int type) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout keys = new LinearLayout(context);
		keys.setOrientation(LinearLayout.VERTICAL);
		String chars = type == 0 ? DIGITS + LETTERS : DIGITS;
		LinearLayout row = null;
		// Keys go ten to a row, and the pass at i == length adds 删除. Type 0 has 36 characters, so
		// its rows are the 10 digits, qwertyuiop, asdfghjklz, and xcvbnm with 删除. Digits only give
		// one row of 10 and a row holding 删除 alone.
		for (int i = 0; i <= chars.length(); i++) {
			if (i % 10 == 0) {
				row = new LinearLayout(context);
				keys.addView(row);
			}
			final String key = i < chars.length() ? chars.substring(i, i + 1) : "删除";
			Button button = new Button(context);
			button.setText(key);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Editable text = field.getText();
					// Only 删除 is longer than one character. On an empty field it does nothing.
					if (key.length() == 1) {
						text.append(key);
					} else if (text.length() > 0) {
						text.delete(text.length() - 1, text.length());
					}
				}
			});
			// Width 0 with weight 1 splits each row equally among its keys.
			row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		Button done = new Button(context);
		done.setText("确定");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		keys.addView(done);
		dialog.setContentView(keys);
		dialog.show();
	}
}
