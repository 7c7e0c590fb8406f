package com.velvovio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * The SDK's dialogs: confirm, wait and exit.
 */
public class UiFunctions {

	/**
	 * Asks to confirm message: the confirm button sends confirmWhat to handler, the cancel button
	 * cancelWhat. The dialog cannot be cancelled otherwise; showListener runs when it shows.
	 */
	public static void startConfirmDialog(Context context, String message,
			DialogInterface.OnShowListener showListener, final Handler handler, final int confirmWhat,
			final int cancelWhat) {
		// An AlertDialog button closes the dialog itself; the handler only hears which button was
		// pressed.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(string(context, "linkpay_prompt"))
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(string(context, "linkpay_determine"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(confirmWhat);
					}
				})
				.setNegativeButton(string(context, "linkpay_cancel"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(cancelWhat);
					}
				})
				.create();
		// showListener may be null. It is set before show(), so it sees this showing.
		dialog.setOnShowListener(showListener);
		dialog.show();
	}

	/** Shows dialog, which the user cannot cancel, with message until the caller dismisses it. */
	public static void startWaitDialog(String message, ProgressDialog dialog, Context context) {
		dialog.setTitle(string(context, "linkpay_waiting_title"));
		dialog.setMessage(message);
		// Not cancelable, so back leaves it up; the caller owns dismiss().
		dialog.setCancelable(false);
		dialog.show();
	}

	/** Tells message; its button closes the dialog and then runs action, if there is one. */
	public static void exitDialog(Context context, String message, final Runnable action) {
		new AlertDialog.Builder(context)
				.setTitle(string(context, "linkpay_prompt"))
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(string(context, "linkpay_determine"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// With a null action, the button only closes the dialog.
						if (action != null) {
							action.run();
						}
					}
				})
				.show();
	}

	/**
	 * Throws Resources.NotFoundException when the app lacks the named string.
	 */
	private static String string(Context context, String name) {
		return context.getString(ResourceTool.GetResourceId(context, name, "string"));
	}
}
