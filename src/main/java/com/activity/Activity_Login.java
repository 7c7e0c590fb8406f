/*
 * Signs a user in or registers a quick account, then moves on once the server accepts. onClick
 * turns the login and register buttons into request calls. request posts to the user interface on
 * a worker thread, loads the hall files and game config, sets Utils.user_info, and reports back to
 * handler by message type. The handler opens the hall or the result page on success and shows a
 * toast otherwise. The local users table backs the account list and gets each new account after a
 * login.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.braberia.FindPWD_Web;
import com.db.MySqliteHelper;
import com.elnovex.laiyouxi.R;
import com.info.Info;
import com.utils.MessageType;
import com.utils.MyApplication;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 登录：帐号和密码（取自大厅保存的 "person"），本机用过的帐号列表，找回密码，快速注册。
 * 登录或注册成功后读取大厅配置，再进入大厅或注册结果页。
 */
@SuppressLint("HandlerLeak")
public class Activity_Login extends Activity implements View.OnClickListener {
	private EditText nameEdit, pwdEdit;
	private ProgressBar progressBar;
	/**
	 * The gamepayError extra from the intent that opened this screen; null when absent, and then
	 * not passed on to the hall.
	 */
	private String payError;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		MyApplication.getInstance().addActivity(this);
		payError = getIntent().getStringExtra("gamepayError");
		nameEdit = (EditText) findViewById(R.id.Login_LoginName);
		pwdEdit = (EditText) findViewById(R.id.Login_LoginPwd);
		progressBar = (ProgressBar) findViewById(R.id.Login_ProgressBar);
		// Missing keys give empty strings, so a first launch starts with blank fields.
		SharedPreferences person = getSharedPreferences("person", Context.MODE_PRIVATE);
		nameEdit.setText(person.getString("User", ""));
		pwdEdit.setText(person.getString("Pwd", ""));
		findViewById(R.id.Login_LoginIn).setOnClickListener(this);
		findViewById(R.id.Login_LoginName_List_Img).setOnClickListener(this);
		findViewById(R.id.Login_RePwd).setOnClickListener(this);
		findViewById(R.id.Login_Regist).setOnClickListener(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every outcome ends the wait, so the bar is hidden before the switch.
				progressBar.setVisibility(View.GONE);
				switch (msg.what) {
				case MessageType.LOGININFOXML_END:
					// addUser reads Utils.user_info, which request set before sending this
					// message.
					addUser();
					Intent hall = new Intent(Activity_Login.this, Activity_Hall.class);
					if (payError != null) {
						hall.putExtra("gamepayError", payError);
					}
					startActivity(hall);
					finish();
					break;
				case MessageType.REGIST_END:
					startActivity(new Intent(Activity_Login.this, Activity_Regist_OK.class));
					finish();
					break;
				case MessageType.LOGININFOXML_ERROR:
					Utils.Toast(Activity_Login.this, "用户名或密码错误");
					break;
				case MessageType.REGIST_ERROR:
					Utils.Toast(Activity_Login.this, "注册失败，请稍后重试");
					break;
				default:
					// Reached for NETNULL, which request sends when the post, the file download or
					// the config load throws.
					Utils.Toast(Activity_Login.this, "无法连接服务器，请检查网络");
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Login_LoginIn:
			String name = nameEdit.getText().toString().trim();
			String pwd = pwdEdit.getText().toString();
			// Only the name is trimmed; the password is sent as typed, spaces included.
			if (name.equals("") || pwd.equals("")) {
				Utils.Toast(this, "用户名和密码不能为空");
				return;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uname", name);
			map.put("upwd", pwd);
			request("login", map, MessageType.LOGININFOXML_END, MessageType.LOGININFOXML_ERROR);
			break;
		case R.id.Login_Regist:
			// Registration sends no fields, so the server's reply alone decides the new account.
			request("register", new HashMap<String, String>(), MessageType.REGIST_END, MessageType.REGIST_ERROR);
			break;
		case R.id.Login_RePwd:
			startActivity(new Intent(this, FindPWD_Web.class));
			break;
		case R.id.Login_LoginName_List_Img:
			showUsers();
			break;
		}
	}

	/** 向用户接口 path 提交 map：成功时存下用户和大厅配置、读入游戏列表配置并发 ok，被拒发 refused，连不上发 NETNULL */
	private void request(final String path, final HashMap<String, String> map, final int ok, final int refused) {
		progressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				try {
					// A null user means the server answered but refused; any exception goes to the
					// catch and becomes NETNULL.
					Info user = Utils.userFrom(Utils.sendPost(Utils.USER_URL + path, map));
					if (user == null) {
						handler.sendEmptyMessage(refused);
						return;
					}
					// These steps run before user_info is assigned, so a failure here leaves the
					// previous user in place.
					Utils.downHallFiles(Activity_Login.this);
					Utils.gameconfig_Info = Utils.XMLtoGameCinfo(Activity_Login.this);
					Utils.user_info = user;
					handler.sendEmptyMessage(ok);
				} catch (Exception e) {
					handler.sendEmptyMessage(MessageType.NETNULL);
				}
			}
		}.start();
	}

	/** 本机没有的帐号记入本机 */
	private void addUser() {
		MySqliteHelper helper = new MySqliteHelper(this, 1);
		// The id arrives as a string; Integer.parseInt throws if it is not numeric.
		Cursor c = helper.findOne(Integer.parseInt(Utils.user_info.id));
		// A row is inserted only when the id is not stored yet, so logging in again with the same
		// account adds no second row.
		if (c.getCount() == 0) {
			helper.addUser(Utils.user_info);
		}
		c.close();
		helper.close();
	}

	/** 列出本机用过的帐号，选中的填入帐号和密码 */
	private void showUsers() {
		MySqliteHelper helper = new MySqliteHelper(this, 1);
		Cursor c = helper.findAll();
		final List<String[]> users = new ArrayList<String[]>();
		// findAll orders by rowid descending, so the most recently added account comes first in
		// the list.
		while (c.moveToNext()) {
			users.add(new String[] { c.getString(c.getColumnIndexOrThrow("uname")),
					c.getString(c.getColumnIndexOrThrow("upwd")) });
		}
		c.close();
		helper.close();
		if (users.isEmpty()) {
			Utils.Toast(this, "本机还没有登录过的帐号");
			return;
		}
		String[] names = new String[users.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = users.get(i)[0];
		}
		// which is the tapped row's index in names, and it matches users because both were filled
		// in the same order.
		new AlertDialog.Builder(this).setTitle("选择帐号")
				.setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						nameEdit.setText(users.get(which)[0]);
						pwdEdit.setText(users.get(which)[1]);
					}
				}).show();
	}
}
