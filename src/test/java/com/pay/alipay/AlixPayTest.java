/*
 * Calls AlixPay.pay twice with the same fixed coin and user. The static AlipayPayer.setPaid flag
 * decides the result: unpaid gives a failure toast, paid gives an AlertDialog whose message starts
 * with "来豆已兑换成金币". tearDown clears the flag so it cannot carry over into other tests.
 */
package com.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.info.AliCoin_info;
import com.info.Info;
import com.utils.Wait;

import alipay.AlipayPayer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlixPayTest {

	@After
	public void tearDown() {
		AlipayPayer.setPaid(false);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		Wait.until(done, 200);
	}

	private static void pay(Activity activity) {
		AliCoin_info coin = new AliCoin_info();
		coin.rmb = "10";
		coin.body = "100000";
		coin.subject = "10元";
		Info user = new Info();
		user.id = "10001";
		new AlixPay(activity, coin, user).pay();
	}

	@Test
	public void anUnpaidOrderIsToldAndAPaidOneShowsTheSuccessDialog() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		pay(activity);
		// pay() works asynchronously, so the test waits for the first toast before checking its
		// text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("支付失败：订单支付失败", ShadowToast.getTextOfLatestToast());

		AlipayPayer.setPaid(true);
		pay(activity);
		// The success case is shown as a dialog rather than a toast, so the wait is for an
		// AlertDialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
				.startsWith("来豆已兑换成金币"));
	}
}
