/*
 * Activity that starts a mobile-card recharge by calling an outside activity through an implicit
 * intent action. It reads the order details from the "card" extra and loads its layout and button
 * by name through MOBILEPAYR. When the button is clicked it writes a new trade number into the
 * static Property fields, packs it with the order fields and an '@'-joined signing string, and
 * starts the outside activity for a result. That result is a JSON string whose payResult is parsed
 * and printed.
 */
package com.pay.mobilecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.info.MobileCard_info;
import com.shenzhoufu.android.mobilegamerechargetool.MOBILEPAYR;
import com.shenzhoufu.android.mobilegamerechargetool.Property;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MobileInit extends Activity implements View.OnClickListener {
	Button recharge_btn;
	EditText cash_id;
	TextView radom;
	Intent intent;
	String packageName;
	MobileCard_info mobileCard_info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The "card" extra must hold a MobileCard_info, because every click reads its fields.
		mobileCard_info = (MobileCard_info) getIntent().getSerializableExtra(
				"card");

		packageName = getApplication().getPackageName();
		// Layout and view IDs are looked up by name under the app's own package name, not through
		// the generated R class.
		setContentView(MOBILEPAYR.layout.getId(packageName, "init"));
		init();
	}

	public void init() {

		recharge_btn = (Button) findViewById(MOBILEPAYR.id.getId(packageName,
				"recharge_btn"));
		recharge_btn.setOnClickListener(this);

	}

	public void onClick(View v) {
		if (v == recharge_btn) {
			// This must run before the bundle is built, because the orderId and md5String both
			// read Property.TRADENUMBER.
			makeTradeNumber();
			intent = new Intent();
			intent.setAction("com.shenzhoufu.android.mobilegamerechargemain.MobileGameRechargeMain");
			Bundle bundle = new Bundle();
			bundle.putString("merID", mobileCard_info.merId);
			bundle.putString("orderId", Property.TRADENUMBER);
			bundle.putString("payMoney", mobileCard_info.payMoney);
			bundle.putString("productName", mobileCard_info.productName);
			bundle.putString("gameAccount", mobileCard_info.gameAccount);
			bundle.putString("returnUrl", mobileCard_info.returnUrl);
			bundle.putString("privateField", mobileCard_info.privateField);
			// The fields are joined with '@' in a fixed order: merId, trade number, payMoney,
			// productName, gameAccount, returnUrl, privateField, privateKey. Only in this string
			// does returnUrl get "?gameid=" plus the user's gameid added; the plain returnUrl
			// extra stays unchanged.
			bundle.putString(
					"md5String",
					mobileCard_info.merId + "@"
							+ Property.TRADENUMBER
							+ "@"
							+ mobileCard_info.payMoney
							+ "@"
							+ mobileCard_info.productName
							+ "@"
							+ mobileCard_info.gameAccount
							+ "@"
							+ mobileCard_info.returnUrl
							+ "?gameid=" + Utils.user_info.gameid+"@"
							+ mobileCard_info.privateField+"@"
							+ mobileCard_info.privateKey);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			// The trade number is cleared after the launch, so each click must make a new one.
			Property.TRADENUMBER = "";
		}

	}

	@SuppressLint("SimpleDateFormat")
	public void makeTradeNumber() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());
		Property.RADOMTIME = formatter.format(curDate);
		Property.RADOMNUMBER = "";
		int radomint = 0;
		Random random = new Random();
		// nextInt gives 0 to 999999998. Values under 100000000 have 100000000 added, so 42 becomes
		// 100000042 and the number always has nine digits.
		radomint = random.nextInt(999999999);
		// keep the random part at nine digits
		if (radomint < 100000000) {
			radomint = radomint + 100000000;
		}
		Property.RADOMNUMBER = radomint + "";
		// The format is date-merId-random, for example an eight-digit date, the merchant ID, then
		// the nine-digit number.
		Property.TRADENUMBER = Property.RADOMTIME + "-"
				+ mobileCard_info.merId + "-" + Property.RADOMNUMBER;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled here; any other result code goes straight to super.
		if (resultCode == RESULT_OK) {
			Bundle bundle = new Bundle();
			bundle = data.getExtras();
			String info = bundle.getString("type");
			Toast.makeText(MobileInit.this, info + "..........",
					Toast.LENGTH_LONG).show();

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(info);
				// "1" means the recharge succeeded, "0" means it failed, and anything else means
				// no order. The result is only printed. A missing key or bad JSON ends in the
				// catch block.
				String payResult = jsonObject.getString("payResult");

				if (payResult.equals("1")) {
					System.out.println("充值成功" + payResult);
				} else if (payResult.equals("0")) {
					System.out.println("充值失败" + payResult);

				} else {
					System.out.println("无订单..." + payResult);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity and still passes the key to super.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
