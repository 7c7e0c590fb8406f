/*
 * Shows two exchange-center buttons. Each one either shows a toast saying the feature is not open
 * yet, or sends a "gameHall" broadcast asking a receiver to start an exchange flow. Both handlers
 * read their flag from Utils.androidhall_Info when the button is clicked, so a value changed after
 * the screen opens still takes effect.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import com.utils.MyApplication;
import com.utils.Utils;
import com.elnovex.laiyouxi.R;

/**
 * 兑换中心
 * 
 */
public class Activity_DuiHuan extends Activity {

	private Button duihuan_Btn_jin,duihuan_Btn_wu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_duihuan);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		duihuan_Btn_jin=(Button) findViewById(R.id.duihuan_Btn_jin);
		duihuan_Btn_wu=(Button)findViewById(R.id.duihuan_Btn_wu);
		
		duihuan_Btn_jin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only the exact string "0" blocks the action. Any other value sends the
				// broadcast, with "types" set to 1 for this button.
				if (Utils.androidhall_Info.dj.equals("0")) {
					Utils.Toast(Activity_DuiHuan.this, "功能暂未开放");
				} else {
					Intent intent_gamehall=new Intent("gameHall");
					intent_gamehall.putExtra("type", "13576");
					intent_gamehall.putExtra("types", "1");
					sendBroadcast(intent_gamehall);
				}
			}
		});
		
		duihuan_Btn_wu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (Utils.androidhall_Info.jq.equals("0")) {
					Utils.Toast(Activity_DuiHuan.this, "功能暂未开放");
				} else {
					Intent intent_gamehall=new Intent("gameHall");
					intent_gamehall.putExtra("type", "13576");
					// Same type code as the first button but with "types" set to 2, so the
					// receiver can tell the two buttons apart by this extra alone.
					intent_gamehall.putExtra("types", "2");
					sendBroadcast(intent_gamehall);
				}
			}
		});
	}
}
