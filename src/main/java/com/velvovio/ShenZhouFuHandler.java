/*
 * Carries out the card-payment layout's polling steps on the handler's thread: 0 starts another
 * result query on a new thread, 1 shows the errorStr message, 2 dismisses the progress dialog, and
 * 3 records success and broadcasts remove_shenzhoufu_view.
 */
package com.velvovio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ShenZhouFuHandler extends Handler{
	private ShenZhouFuLayout layout;
	ShenZhouFuHandler(ShenZhouFuLayout layout){
		this.layout = layout;
	}
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		
		case 0:
			new Thread(layout.resultQueryTask).start();
			break;
		case 1:
			Bundle data = msg.getData();						
			UiFunctions.exitDialog(layout.activity,data.getString("errorStr"), null);
			break;
		case 2:
			layout.progressDialog.dismiss();
			break;
		case 3:
			// Success is written to PaymentActivity's static fields before the removal broadcast
			// goes out.
			PaymentActivity.paymentResult = 0;
			PaymentActivity.szoperationresult =  "0";
			Intent intent = new Intent("remove_shenzhoufu_view");
			layout.activity.sendBroadcast(intent);
		break;
		}
	}
}
