/*
 * Shows the profile of the user who just registered, read from the shared Utils.user_info, and
 * offers a button that opens Activity_Hall. onCreate binds the views through setView, fills them
 * from that profile and picks an avatar with setUserImg. It then stores the profile in the local
 * SQLite database unless a row with the same id already exists. setView must run first, because
 * every view field is null until it does.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.db.MySqliteHelper;
import com.utils.MyApplication;
import com.utils.Utils;
import com.elnovex.laiyouxi.R;

@SuppressLint({ "CutPasteId", "HandlerLeak" })
public class Activity_Regist_OK extends Activity implements
View.OnClickListener {
	private TextView regist_ok_uname;
	private TextView regist_ok_nick;
	private TextView regist_ok_id;
	private TextView regist_ok_jin;
	private TextView regist_ok_dou;
	private TextView regist_ok_quan;
	private ImageView regist_ok_headid;
	private ImageView regist_ok_begin;
	private TextView regist_ok_text;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_ok);
		MyApplication.getInstance().addActivity(this);
		setView();
		// Utils.user_info must be non-null by this point, or these reads throw.
		regist_ok_uname.setText(Utils.user_info.uname);
		regist_ok_nick.setText(Utils.user_info.nick);
		regist_ok_id.setText(Utils.user_info.id);
		regist_ok_jin.setText(Utils.user_info.coin1);
		regist_ok_dou.setText(Utils.user_info.coin2);
		regist_ok_quan.setText(Utils.user_info.dhk);
		regist_ok_begin.setOnClickListener(this);
		regist_ok_text.setText("恭喜你注册成功，获赠"+Utils.user_info.coin1+"金币");
		// Shows a failure toast only for a message whose what is 3; any other code is ignored.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 3:
					Toast.makeText(Activity_Regist_OK.this, "注册失败！请检查。", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		};
		// sex is held as a string and parsed here. A non-numeric value throws
		// NumberFormatException and stops onCreate, while any other number falls to the default
		// avatar.
		setUserImg(Integer.parseInt(Utils.user_info.sex), Utils.user_info.head);
		//创建本地数据库
		MySqliteHelper sqliteHelper_temp = new MySqliteHelper(Activity_Regist_OK.this, 1);
		// The id string is parsed to an int for the lookup. A count of zero means this user has no
		// local row yet, so the profile is inserted only then and reopening the screen for the
		// same id adds no second row.
		Cursor c = sqliteHelper_temp.findOne(Integer.parseInt(Utils.user_info.id));
		if(c.getCount()==0)//判断数据库是否存在此用户  
		{
			MySqliteHelper sqliteHelper = new MySqliteHelper(Activity_Regist_OK.this, 1);
			sqliteHelper.addUser(Utils.user_info);
			sqliteHelper.close();
		}
		c.close();
		sqliteHelper_temp.close();
	}

	public void setView() {
		regist_ok_uname = (TextView) findViewById(R.id.regist_ok_uname);
		regist_ok_nick = (TextView) findViewById(R.id.regist_ok_nick);
		regist_ok_id = (TextView) findViewById(R.id.regist_ok_id);
		regist_ok_jin = (TextView) findViewById(R.id.regist_ok_jin);
		regist_ok_dou = (TextView) findViewById(R.id.regist_ok_dou);
		regist_ok_quan = (TextView) findViewById(R.id.regist_ok_quan);
		regist_ok_headid = (ImageView) findViewById(R.id.regist_ok_headid);
		regist_ok_begin = (ImageView) findViewById(R.id.regist_ok_begin);
		regist_ok_text = (TextView) findViewById(R.id.regist_ok_text);
	}

	// Returning true consumes every key, Back included, so the begin button is the only way to
	// leave.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_ok_begin:
			Intent loginIn_Intent = new Intent(Activity_Regist_OK.this,
					Activity_Hall.class);
			// finish after starting the hall removes this screen, so Back from the hall cannot
			// return here.
			startActivity(loginIn_Intent);
			finish();
			break;
		}
	}

	// sex 1 selects the part_boy images and sex 2 the part_gril images, with head 1 to 4 choosing
	// the numbered one; for example sex 2 and head 3 gives part_gril3.
	public void setUserImg(int sex, int head) {

		switch (sex) {
		case 1:
			switch (head) {
			case 1:
				regist_ok_headid.setImageBitmap(Utils.cache
						.getBitmap(R.drawable.part_boy1, this));
				break;
			case 2:
				regist_ok_headid.setImageBitmap(Utils.cache
						.getBitmap(R.drawable.part_boy2, this));
				break;
			case 3:
				regist_ok_headid.setImageBitmap(Utils.cache
						.getBitmap(R.drawable.part_boy3, this));
				break;
			case 4:
				regist_ok_headid.setImageBitmap(Utils.cache
						.getBitmap(R.drawable.part_boy4, this));
				break;
			// A head outside 1 to 4, such as 0 or 9, falls back to the fourth image of the set.
			default:
				regist_ok_headid.setImageBitmap(Utils.cache
						.getBitmap(R.drawable.part_boy4, this));
				break;
			}
			break;
		case 2:
			switch (head) {
			case 1:
				regist_ok_headid.setImageBitmap(Utils.cache
						.getBitmap(R.drawable.part_gril1, this));
				break;
			case 2:
				regist_ok_headid.setImageBitmap(Utils.cache
						.getBitmap(R.drawable.part_gril2, this));
				break;
			case 3:
				regist_ok_headid.setImageBitmap(Utils.cache
						.getBitmap(R.drawable.part_gril3, this));
				break;
			case 4:
				regist_ok_headid.setImageBitmap(Utils.cache
						.getBitmap(R.drawable.part_gril4, this));
				break;
			default:
				regist_ok_headid.setImageBitmap(Utils.cache
						.getBitmap(R.drawable.part_gril4, this));
				break;
			}
			break;
		// Any sex other than 1 or 2 ignores head and shows part_gril1.
		default:
			regist_ok_headid.setImageBitmap(Utils.cache.getBitmap(R.drawable.part_gril1, this));
			break;
		}
	}

	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
}
