/*
 * Forwards a click straight to the layout's nextEvent, with no checks of its own.
 */
package com.velvovio;

import android.view.View;

final class ChinaunicomSMSClickListener implements View.OnClickListener{
	private ChinaunicomSMSPaymentLatyout layout;
	
	ChinaunicomSMSClickListener(ChinaunicomSMSPaymentLatyout layout){
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		layout.nextEvent();
	}
}
