/*
 * Runs the carrier-billing screen's steps on the handler's thread, each picked by msg.what. 1
 * marks the chosen pay mode and 2 checks the SIM operator before asking for confirmation. 3 sends
 * the SMS and schedules 4 after 4000 ms, and 4 starts the result query on a new thread. 5 shows an
 * error, 6 broadcasts removal of the view, 7 and 8 open the phone-number and code dialogs, and 9
 * re-enables clicks. Every piece of state it reads or writes lives on the layout.
 */
package com.velvovio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.Map;

final class ChargeTypeHandler extends Handler{
	
	private ChargeTypeLayout layout;
	
	ChargeTypeHandler(ChargeTypeLayout layout){
		super();
		this.layout = layout;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 1){
			
			int payModedSelected = msg.arg1;
			for (Map<String, Object> item : layout.chargeTypeList) {
				// payfalg is compared through its string form, so it must hold an integer string,
				// and a null or non-numeric value throws; for example, arg1 = 2 checks the item
				// whose payfalg is 2 and unchecks all the others.
				if(payModedSelected==Integer.valueOf(String.valueOf(item.get("payfalg")))){
					item.put("IsCheck", true);
				}else{
					item.put("IsCheck", false);
				}
			}
			layout.chargeTypeAdapter.notifyDataSetChanged();
		}else if(msg.what == 2){
			TelephonyManager iPhoneManager =  
				(TelephonyManager)layout.context.getSystemService(Context.TELEPHONY_SERVICE);  
			String imsiSIM = iPhoneManager.getSimOperator();  
			if (imsiSIM != null) {  	
				// Only an operator string equal to 46001 goes on to confirmation; any other value,
				// and null, ends with the same toast.
				if("46001".equals(imsiSIM)){
					// Message codes 3 and 9 are passed to the dialog along with the layout's
					// listener and handler.
					UiFunctions.startConfirmDialog(layout.context,
							 layout.context.getResources().getString(ResourceTool.GetResourceId(layout.context, "linkpay_send_sms_text_char", "string")),
							 layout.listener, layout.messageHandler, 3, 9);
				}else{
					Toast.makeText(layout.context, ResourceTool.GetResourceId(layout.context, "linkpay_you_not_unicon", "string"), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(layout.context, ResourceTool.GetResourceId(layout.context, "linkpay_you_not_unicon", "string"), Toast.LENGTH_SHORT).show();
			}
		}else if (msg.what == 3) {
			UiFunctions.startWaitDialog(layout.getResources().getString(ResourceTool.GetResourceId(layout.context, "linkpay_sms_sending", "string")),
					layout.waitDialog, layout.context);
			// A fresh UUID is made for each send and stored on the layout before the SMS goes out
			// with it.
			layout.uuid = DataTool.getUUID();
			layout.sendSMS(layout.uuid);
			layout.messageHandler.sendEmptyMessageDelayed(4, 4000);
		}else if (msg.what == 4) {
			new Thread(layout.resultQueryTask).start();
		}else if (msg.what == 5) {
			// Clicks are re-enabled before the error toast so that the user can try again.
			layout.clickEnabled = true;
			layout.waitDialog.dismiss();
			Bundle data = msg.getData();
			Toast.makeText(layout.context, data.getString("errorStr"), 8).show();
		}else if (msg.what == 6) {
			if(layout.waitDialog.isShowing())
				layout.waitDialog.dismiss();
			Intent intent = new Intent();  
			intent.setAction("remove_chargetype_view");  
			intent.putExtra("flag", layout.flag);
			layout.context.sendBroadcast(intent);  
		}else if (msg.what == 7) {
			layout.waitDialog.dismiss();
			new EnterPhoneNumberDialog(layout.context,this).show();
		}else if (msg.what == 8) {
			new EnterVerificationCodeDialog(layout.context,this).show();
		}else if (msg.what == 9) {
			layout.clickEnabled =true;
		}
	}
}
