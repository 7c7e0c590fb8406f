package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.hyt.unionpay.plugin.R;

/**
 * A message with a confirm button and, when two are asked for, a cancel button. A button closes the
 * dialog and runs its listener. The cancel listener runs when the dialog closes without a confirm
 * action: the cancel button, the back key, or a confirm button that has no listener (as the one
 * button of a notice).
 */
public final class ConfirmDialog extends Dialog implements View.OnClickListener {
	private ConfirmListener confirmListener;
	private ConfirmListener cancelListener;

	public ConfirmDialog(Context context, int buttons, String confirmText, String cancelText, String msg, int icon) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tcl_upay_mydialog1);
		((ImageView) findViewById(R.id.tcl_dialog_info_img)).setImageResource(icon);
		((TextView) findViewById(R.id.tcl_alert_text)).setText(msg);
		Button confirm = (Button) findViewById(R.id.tcl_alert_btn2);
		confirm.setText(confirmText);
		confirm.setOnClickListener(this);
		Button cancel = (Button) findViewById(R.id.tcl_alert_back);
		// Any count other than 2 hides the cancel button.
		if (buttons == 2) {
			cancel.setText(cancelText);
			cancel.setOnClickListener(this);
		} else {
			cancel.setVisibility(View.GONE);
		}
		// The back key cancels the dialog. cancelListener is read when that happens, so a listener
		// set after construction still counts.
		super.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				run(cancelListener);
			}
		});
	}

	public void setConfirmListener(ConfirmListener listener) {
		confirmListener = listener;
	}

	public void setCancelListener(ConfirmListener listener) {
		cancelListener = listener;
	}

	@Override
	public void onClick(View button) {
		// dismiss() does not run the cancel listener, so each click runs at most one listener.
		dismiss();
		// A confirm button without a listener falls to the cancel listener, as a one-button notice
		// does.
		if (button.getId() == R.id.tcl_alert_btn2 && confirmListener != null) {
			confirmListener.onConfirm();
		} else {
			run(cancelListener);
		}
	}

	private static void run(ConfirmListener listener) {
		if (listener != null) {
			listener.onConfirm();
		}
	}
}
