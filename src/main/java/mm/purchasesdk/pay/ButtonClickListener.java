/*
 * Routes clicks from a PayDialog's buttons by view id. Id 3 checks that payment is allowed, then
 * disables the button and starts payment. Id 4 cancels when allowed. Id 5 dismisses the dialog and
 * sends its payResult, with code 222 and a null message, to the dialog's handler as a message with
 * what = 5.
 */
package mm.purchasesdk.pay;

import android.os.Message;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {

	final PayDialog dialog;

	ButtonClickListener(PayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// confirm payment
		case 3:
			if (dialog.checkPayable()) {
				dialog.disablePayButton();
				PayDialog.onPayClick(dialog, v);
				dialog.startPay();
			}
			break;
		// cancel
		case 4:
			if (dialog.canCancel()) {
				dialog.cancelPay();
			}
			break;
		// close the dialog and report the result
		case 5:
			PayResult.state = 0;
			dialog.dismiss();
			dialog.payResult.setResultCode(222);
			dialog.payResult.setMessage(null);
			Message message = dialog.handler.obtainMessage();
			message.what = 5;
			message.obj = dialog.payResult;
			message.sendToTarget();

			break;
		}
	}

}
