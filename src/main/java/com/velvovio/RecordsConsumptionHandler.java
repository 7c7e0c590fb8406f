/*
 * Updates the consumption-records screen by message code: 0 builds its adapter, 1 shows an exit
 * dialog with the errorStr from the message data, and 2 dismisses its progress dialog.
 */
package com.velvovio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class RecordsConsumptionHandler extends Handler{
	private RecordsConsumptionActivity activity;
	RecordsConsumptionHandler(RecordsConsumptionActivity activity){
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				activity.initAdapter();
				break;
			case 1:
				Bundle data;
				data = msg.getData();						
				// The exit dialog gets activity.closeMe as its action; any other message code is
				// ignored.
				UiFunctions.exitDialog(activity,data.getString("errorStr"), activity.closeMe);
				break;
			case 2:
				activity.progressDialog.dismiss();
				break;
		}
	}
}
