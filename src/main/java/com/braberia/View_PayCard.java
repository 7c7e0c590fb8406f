/*
 * Card top-up panel: on a button tap it checks that a card number was entered, then sends it with
 * the current user's id and game id to a remote endpoint on a worker thread. The reply comes back
 * through a handler as CHECK_CARD and is shown in the info text.
 */
package com.braberia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thread.Thread_PayCard;
import com.utils.MessageType;
import com.utils.Utils;
import com.elnovex.laiyouxi.R;

import java.util.HashMap;

@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class View_PayCard extends LinearLayout {
	private EditText pay_card_num;
	private TextView pay_card_info;
	private Button pay_card_ok;
	private Handler handler;

	public View_PayCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_paycard, this, true);
		this.pay_card_num = (EditText) findViewById(R.id.pay_card_num);
		this.pay_card_info = (TextView) findViewById(R.id.pay_card_info);
		this.pay_card_ok = (Button) findViewById(R.id.pay_card_ok);
		// Built on the constructing thread, so messages the worker sends are handled there and may
		// touch the views; other message types are ignored.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MessageType.CHECK_CARD:
					pay_card_info.setText((String)msg.obj);
					break;
				}
			}
			
		};
		pay_card_ok.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an exactly empty string is rejected; whitespace passes.
				if(pay_card_num.getText().toString().equals("")){
					pay_card_info.setText("卡号不能为空");
					return;
				}
				// kami carries the entered text, and gameid is sent as decimal text.
				HashMap<String ,String> map = new HashMap<String, String>();
				map.put("uid", Utils.user_info.id);
				map.put("kami", pay_card_num.getText().toString());
				map.put("gameid", Utils.user_info.gameid+"");
				Thread_PayCard thread = new Thread_PayCard(handler, "http://www.game-portal.example/mobile/chargeMobile/cardChargeOpr.html", map, MessageType.CHECK_CARD);
				thread.start();
			}
		});
	}
}
