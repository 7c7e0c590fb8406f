/*
 * Builds MobileInit with a MobileCard_info extra and recharges twice. recharge() clicks the
 * recharge button and checks the intent started for result: it must resolve to
 * MobileGameRechargeMain and carry an orderId and an md5String built from the card. It then builds
 * that activity from a copy of the intent; the activity finishes at once. Its result code and
 * intent are handed back to MobileInit, and the toast that follows is returned. The static
 * MobileGameRechargeMain.setPaid flag turns payResult from "0" to "1" and is cleared in tearDown.
 */
package com.pay.mobilecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elnovex.laiyouxi.R;
import com.info.Info;
import com.info.MobileCard_info;
import com.shenzhoufu.android.mobilegamerechargemain.MobileGameRechargeMain;
import com.shenzhoufu.android.mobilegamerechargetool.Property;
import com.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MobileInitTest {

	@After
	public void tearDown() {
		MobileGameRechargeMain.setPaid(false);
	}

	/** Taps recharge, lets ShenZhouFu's screen answer and hands its result back; the toast shown. */
	private static String recharge(MobileInit screen) {
		screen.findViewById(R.id.recharge_btn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MobileGameRechargeMain.class.getName(), RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(started.intent, 0).activityInfo.name);
		String orderId = started.intent.getStringExtra("orderId");
		// The order id is eight digits, the card's merId, then nine digits, for example
		// 12345678-M100-123456789. The id is also the failure message.
		assertTrue(orderId, orderId.matches("\\d{8}-M100-\\d{9}"));
		assertTrue(started.intent.getStringExtra("md5String")
				.startsWith("M100@" + orderId + "@1000@话费充值@10001@http://pay.example/back?gameid=7@"));
		assertEquals("", Property.TRADENUMBER);

		Activity shenZhouFu = Robolectric.buildActivity(MobileGameRechargeMain.class, new Intent(started.intent))
				.setup().get();
		// MobileGameRechargeMain finishes during setup, so its result is already set.
		assertTrue(shenZhouFu.isFinishing());
		// The result is delivered against the same intent that was started for result, so
		// MobileInit treats it as the answer to its request.
		shadowOf(screen).receiveResult(started.intent, shadowOf(shenZhouFu).getResultCode(),
				shadowOf(shenZhouFu).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theRechargeResultIsShownUnpaidThenPaid() {
		// gameid 7 is the value appended to returnUrl inside md5String.
		Utils.user_info = new Info();
		Utils.user_info.gameid = 7;
		MobileCard_info card = new MobileCard_info();
		card.merId = "M100";
		card.payMoney = "1000";
		card.productName = "话费充值";
		card.gameAccount = "10001";
		card.returnUrl = "http://pay.example/back";
		card.privateField = "10001|u|0|1000|7";
		card.privateKey = "key";
		MobileInit screen = Robolectric.buildActivity(MobileInit.class,
				new Intent(RuntimeEnvironment.getApplication(), MobileInit.class).putExtra("card", card))
				.setup().get();

		// The toast includes the JSON payResult field, "0" before the flag is set and "1" after.
		assertTrue(recharge(screen).contains("\"payResult\":\"0\""));
		MobileGameRechargeMain.setPaid(true);
		assertTrue(recharge(screen).contains("\"payResult\":\"1\""));
	}
}
