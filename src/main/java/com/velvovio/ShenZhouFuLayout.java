/*
 * Builds a card-payment form where the user picks a card type and an amount and enters the card
 * account and password. The next button builds an order through OrderTool, starts a
 * PayResultHandler with it and shows a progress dialog. getResult then polls the record service on
 * a background thread, one round per message 0 on messageHandler, and reports back only through
 * that handler, which updates the dialogs and PaymentActivity's static result fields. The
 * radio-group listeners write the channel and amount fields, and the next button reads them.
 */
package com.velvovio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ShenZhouFuLayout extends ScrollView{
	Activity activity;
	Bundle payParams;
	ProgressDialog progressDialog;
	private Button nextButton;
	private RadioGroup cardTypeGroup;
	RadioGroup cardMoneyGroup;
	RadioGroup cardMoneyGroup2;
	EditText accountEdit;
	EditText passwordEdit;
	boolean isSubmitted = false;
	/**
	 * 0 means no card type chosen; the radio listener sets it to 1, 2 or 3.
	 */
	int selectedChannel = 0;
	/**
	 * Holds 100 times the number in the chosen button's id, and 0 means no amount chosen.
	 */
	int selectedMoney = 0;
	boolean enabled = true;
	private View rootView;
	/**
	 * Created during construction, so it is bound to the looper of the thread building this
	 * layout; getResult runs elsewhere and reaches the UI only through this handler.
	 */
	Handler messageHandler = new ShenZhouFuHandler(this);
	/**
	 * The handler starts this on a new thread for message 0, so each poll runs off the handler's
	 * thread.
	 */
	Runnable resultQueryTask = new Runnable() {
		@Override
		public void run() {
			getResult();
		}
	};
	
	public ShenZhouFuLayout(Activity context,Bundle bundle) {
		super(context);
		activity = context;
		payParams = bundle;
		progressDialog = new ProgressDialog(activity);

		// Inflates straight into this ScrollView; every view below is looked up by resource name
		// through ResourceTool.
		rootView = LayoutInflater.from(activity).inflate(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu", "layout"), this);
		rootView.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_chinaunicom_radiobutton", "id"));
		rootView.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_chinamobile_radiobutton", "id"));
		rootView.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_chinatelecom_radiobutton", "id"));
		cardTypeGroup = (RadioGroup)rootView.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardtype_radiogroup", "id"));
		rootView.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_100_radiobutton", "id"));
		
		rootView.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_10_radiobutton", "id"));
		rootView.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_20_radiobutton", "id"));
		rootView.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_30_radiobutton", "id"));
		rootView.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_50_radiobutton", "id"));
		cardMoneyGroup2 = (RadioGroup)rootView.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_radiogroup2", "id"));
		
		// The amount choices are split over two groups, and the listeners below make them act as
		// one.
		cardMoneyGroup = (RadioGroup)rootView.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_radiogroup", "id"));
		accountEdit=(EditText)rootView.findViewById(ResourceTool.GetResourceId(activity,"linkpay_shenzhoufu_account_edittext","id"));
		passwordEdit=(EditText)rootView.findViewById(ResourceTool.GetResourceId(activity,"linkpay_shenzhoufu_password_edittext","id"));
		nextButton = (Button)rootView.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_btn_next", "id"));
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = accountEdit.getText().toString();
				String password = passwordEdit.getText().toString();

				// Checks run in the order account, password, card type, amount; the first one that
				// fails shows its toast and stops the click.
				if(null==account||account.length()<=0){
					Toast.makeText(activity, ResourceTool.GetResourceId(activity, "linkpay_account_verify_fail", "string"), Toast.LENGTH_LONG).show();
					return;
				}
				if(null==password||password.length()<=0){
					Toast.makeText(activity, ResourceTool.GetResourceId(activity, "linkpay_password_verify_fail", "string"), Toast.LENGTH_LONG).show();
					return;
				}
				if(selectedChannel != 0){
					if(selectedMoney != 0){
						String order;
						// With PaymentActivity.darkProp at 0 the plain order is built; any other
						// value uses the dark variant and adds darkChannel.
						if(PaymentActivity.darkProp == 0)order = OrderTool.makeShenZhouFuOrder(activity,selectedChannel,selectedMoney, PaymentActivity.payIndex,accountEdit.getText().toString(),passwordEdit.getText().toString(),"",PaymentActivity.cpNotifyUrl,1,1);
						else order = OrderTool.darkMakeShenZhouFuOrder(activity,selectedChannel,selectedMoney, PaymentActivity.payIndex,accountEdit.getText().toString(),passwordEdit.getText().toString(),"",
								PaymentActivity.cpNotifyUrl,1,1,PaymentActivity.darkChannel);
						// The amount goes in as a string, for example "2000" for the 20 button,
						// together with the order and PaymentActivity's shared fields.
						new PayResultHandler(activity, accountEdit.getText().toString(), passwordEdit.getText().toString(), "", "", order, PaymentActivity.payIndex, PaymentActivity.cpAppid, PaymentActivity.cpOrderId, PaymentActivity.payCode, PaymentActivity.cpName, PaymentActivity.cpGoodsName, ""+selectedMoney, "", PaymentActivity.cpNotifyUrl).start();
						progressDialog.setMessage(activity.getString(ResourceTool.GetResourceId(activity, "linkpay_connecting","string")));
						progressDialog.show();
					}else{
						Toast.makeText(activity, ResourceTool.GetResourceId(activity, "linkpay_card_money_is_null_error", "string"), Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(activity, ResourceTool.GetResourceId(activity, "linkpay_card_type_is_null_error", "string"), Toast.LENGTH_LONG).show();
				}
			}
		});
		cardMoneyGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < group.getChildCount(); i++) {
					if (((RadioButton) group.getChildAt(i)).isChecked()) {
						// The loop only confirms that some child is checked, and the value comes
						// from checkedId; for example, the 30 button sets 3000.
						if(checkedId == ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_10_radiobutton", "id"))
							selectedMoney = 1000;
						if(checkedId == ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_20_radiobutton", "id"))
							selectedMoney = 2000;
						if(checkedId == ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_30_radiobutton", "id"))
							selectedMoney = 3000;
						if(checkedId == ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_50_radiobutton", "id"))
							selectedMoney = 5000;
						// Clearing the other group fires its listener with no checked child, so
						// that call leaves selectedMoney as it is; without this, both groups could
						// show a check.
						cardMoneyGroup2.clearCheck();
						break;
					}
				}
			}
		});
		cardMoneyGroup2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < group.getChildCount(); i++) {
					if (((RadioButton) group.getChildAt(i)).isChecked()) {
						// This group's only button is 100, giving 10000.
						if(checkedId == ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_100_radiobutton", "id"))
							selectedMoney = 10000;
						cardMoneyGroup.clearCheck();
						break;
					}
				}
			}
		});
		cardTypeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < group.getChildCount(); i++) {
					if (((RadioButton) group.getChildAt(i)).isChecked()) {
						// The three buttons map to channels 1, 2 and 3 in the order listed.
						if(checkedId == ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_chinaunicom_radiobutton", "id"))
							selectedChannel = 1;
						if(checkedId == ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_chinamobile_radiobutton", "id"))
							selectedChannel = 2;
						if(checkedId == ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_chinatelecom_radiobutton", "id"))
							selectedChannel = 3;
						break;
					}
				}
			}
		});
		
	}
	
	/**
	 * Sends one query for PaymentActivity.szpaymentid and acts on the first record returned. A
	 * record still paying, or a failed query, schedules another poll after 4000 ms. A paid or
	 * success state ends with messages 2 then 3, and any other state records failure and sends 1
	 * then 2.
	 */
	public void getResult() {
		JSONObject object = new JSONObject();
		try {
			object.put("serverid", "ConsumeRecordService");
			object.put("softcode", payParams.getString("softcode"));
			object.put("keys", payParams.getString("keys"));
			object.put("customer", payParams.getString("customer"));
			object.put("searchtype", "3");
			object.put("paymentid", PaymentActivity.szpaymentid);
		} catch (JSONException e1) {
			e1.printStackTrace();
			// If the request cannot be built, another poll is scheduled in 4000 ms.
			messageHandler.sendEmptyMessageDelayed(0, 4000);
		}
		String result=HttpUtil.sendHttpEncodeMsg(object);
		JSONTokener jsonTokener = new JSONTokener(result);
		JSONObject resultjson;
		try {
			resultjson = (JSONObject)jsonTokener.nextValue();
			// Any result other than 0 counts as a failed query and is retried.
			int resultlongint = resultjson.getInt("result");
			if(resultlongint==0){
				String resultjson_list=resultjson.getString("list");
				List<Map<String, Object>> listmapRuslt=JsonUtil.getList(resultjson_list);
				// Only the first record in the list is read; with no record yet, 4 seconds later it is
				// queried again.
				if(listmapRuslt.isEmpty()){
					messageHandler.sendEmptyMessageDelayed(0, 4000);
					return;
				}
				Map<String, Object> mapRuslt=listmapRuslt.get(0);
				// A missing paystate becomes the string "null", which matches none of the states
				// below and so falls into the failure branch.
				String paystate=String.valueOf(mapRuslt.get("paystate"));            
	            // States are compared with string resources, so the server's text must equal the
	            // app's own strings exactly.
	            if(getResources().getString(ResourceTool.GetResourceId(this.activity, "linkpay_sms_paying", "string")).equals(paystate)){//支付中，4秒后再次查询
	            	messageHandler.sendEmptyMessageDelayed(0, 4000);
	            }else if(getResources().getString(ResourceTool.GetResourceId(this.activity, "linkpay_sms_payed", "string")).equals(paystate)){//已支付，关闭进度框并移除页面
	            	messageHandler.sendEmptyMessage(2);
	            	messageHandler.sendEmptyMessage(3);
	            }else if(getResources().getString(ResourceTool.GetResourceId(this.activity, "linkpay_sms_pay_success", "string")).equals(paystate)){
	            	messageHandler.sendEmptyMessage(2);
	            	messageHandler.sendEmptyMessage(3);
	            }else{
	            	String strError=getResources().getString(ResourceTool.GetResourceId(this.activity, "linkpay_sms_pay_faild", "string"));
	            	// The failure is stored in PaymentActivity's static fields before the handler
	            	// shows it.
	            	PaymentActivity.paymentResult = 1;
	            	PaymentActivity.errorstr = strError;
					PaymentActivity.szoperationresult = "1";
	            	Message hookmessage = messageHandler.obtainMessage(1);
					Bundle bundle = new Bundle();
					bundle.putString("errorStr", strError);					
					hookmessage.setData(bundle);
					// The handler processes these in the order sent, so the error dialog (1) comes
					// before the progress dialog is dismissed (2).
					messageHandler.sendMessage(hookmessage);
					messageHandler.sendEmptyMessage(2);
	            }
			}else{//查询未成功，4秒后重试
				messageHandler.sendEmptyMessageDelayed(0, 4000);
			}
		} catch (JSONException e) {
			Message hookmessage = new Message();
			hookmessage.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("errorStr", getResources().getString(ResourceTool.GetResourceId(this.activity, "linkpay_sms_getresult_error", "string")));
			hookmessage.setData(bundle);
			// Here the dismissal (2) is queued before the error (1), and no further poll is
			// scheduled after a parse failure.
			messageHandler.sendEmptyMessage(2);
				
			messageHandler.sendMessage(hookmessage);
		}	
	}

}
