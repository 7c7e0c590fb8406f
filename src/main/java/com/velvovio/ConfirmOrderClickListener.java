/*
 * On click, and only while the layout's clickable flag is set, calls nextEvent(false) and then
 * broadcasts remove_confirmorder_view.
 */
package com.velvovio;

import android.content.Intent;
import android.view.View;

final class ConfirmOrderClickListener implements View.OnClickListener{
	private ConfirmOrderLayou layout;
	
	ConfirmOrderClickListener(ConfirmOrderLayou layout){
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		if(layout.clickable){
			layout.nextEvent(false);
			Intent intent = new Intent();  
			intent.setAction("remove_confirmorder_view");  
			layout.context.sendBroadcast(intent);
		}
	}
}
