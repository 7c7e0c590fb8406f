package com.pay.alipay;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialogs the pay screens show.
 */
public class BaseHelper {

	/** Shows a payment's result: a title, a message and an OK button. */
	public static void payDialog(Context context, String title, String message) {
		// The OK button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", null)
				.show();
	}
}
