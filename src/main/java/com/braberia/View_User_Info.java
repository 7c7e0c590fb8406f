/*
 * Popup view that shows the current user's nick, id and balances from Utils.user_info. The reload
 * button fetches the user on a worker thread and passes the result to handler on the main thread.
 * The handler copies the changed fields into Utils.user_info, redraws, and broadcasts INFORELOAD
 * to the hall. The return button only broadcasts OVERPOP.
 */
package com.braberia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnovex.laiyouxi.R;
import com.info.Info;
import com.utils.MessageType;
import com.utils.Utils;

import java.util.HashMap;

/**
 * 大厅头像弹出的用户资料：刷新向服务器重新读取资料并通知大厅（13580），返回关闭弹窗（13581）。
 */
@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class View_User_Info extends LinearLayout implements View.OnClickListener {
	private TextView nick, id, jin, dou, quan;
	private Handler handler;

	public View_User_Info(final Context context, AttributeSet attrs, String name) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_userinfo, this, true);
		nick = (TextView) findViewById(R.id.userinfo_nick);
		id = (TextView) findViewById(R.id.userinfo_id);
		jin = (TextView) findViewById(R.id.userinfo_jin);
		dou = (TextView) findViewById(R.id.userinfo_dou);
		quan = (TextView) findViewById(R.id.userinfo_quan);
		findViewById(R.id.userinfo_reload).setOnClickListener(this);
		findViewById(R.id.userinfo_return).setOnClickListener(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MessageType.DOWNUSERINFOXML_END:
					Info user = (Info) msg.obj;
					// Only nick, coin1, coin2 and dhk are copied; id, name, password and the other
					// fields of user_info stay as they were.
					Utils.user_info.coin1 = user.coin1;
					Utils.user_info.coin2 = user.coin2;
					Utils.user_info.dhk = user.dhk;
					Utils.user_info.nick = user.nick;
					show();
					toHall(MessageType.INFORELOAD);
					break;
				case MessageType.DOWNUSERINFOXML_ERROR:
					Utils.Toast(context, "刷新失败，请检查网络");
					break;
				}
			}
		};
		// Before login user_info is null, so the fields keep the layout's own text.
		if (Utils.user_info != null) {
			show();
		}
	}

	private void show() {
		nick.setText(Utils.user_info.nick);
		id.setText(Utils.user_info.id);
		jin.setText(Utils.user_info.coin1);
		dou.setText(Utils.user_info.coin2);
		quan.setText(Utils.user_info.dhk);
	}

	private void toHall(int type) {
		Intent intent = new Intent("gameHall");
		// The type goes out as a string extra, so the receiver must read it with getStringExtra.
		intent.putExtra("type", type + "");
		getContext().sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_reload:
			final HashMap<String, String> map = new HashMap<String, String>();
			// user_info.id is read with no null check, so reload assumes a logged-in user.
			map.put("uid", Utils.user_info.id);
			new Thread() {
				public void run() {
					try {
						Info user = Utils.userFrom(Utils.sendPost(Utils.USER_URL + "info", map));
						// A refused answer (null) and an exception both fall through to the error
						// message below.
						if (user != null) {
							handler.sendMessage(handler.obtainMessage(MessageType.DOWNUSERINFOXML_END, user));
							return;
						}
					} catch (Exception e) {
					}
					handler.sendEmptyMessage(MessageType.DOWNUSERINFOXML_ERROR);
				}
			}.start();
			break;
		case R.id.userinfo_return:
			toHall(MessageType.OVERPOP);
			break;
		}
	}
}
