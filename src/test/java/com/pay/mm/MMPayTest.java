/*
 * Drives the Purchase singleton with an IAPListener and an IAPHandler on a plain Activity. Paid
 * and unpaid orders are checked through the "game" broadcast, the toast, the final dialog and the
 * reports posted to the hall's mobileBack route. setUp captures each form posted to that route in
 * reports and sets Utils.user_info (id and gameid), which the reports and broadcasts carry.
 * Purchase must be given the app info and then init-ed before any order. BillingService.setPaid is
 * a static switch, cleared in tearDown.
 */
package com.pay.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.info.Info;
import com.info.Re_Pay_info;
import com.utils.Utils;
import com.utils.Wait;

import hallserver.HallServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;
import mmbilling.BillingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MMPayTest {
	private HallServer server;
	private Activity activity;
	private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
	private IAPListener listener;
	private Purchase purchase;

	@Before
	public void setUp() throws Exception {
		server = HallServer.start().useAsProxy();
		// Each posted form is recorded in order, and the hall's reply is "1".
		server.route("/mobile/charge/mobileBack", (path, form) -> {
			reports.add(form);
			return "1";
		});
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.user_info = new Info();
		Utils.user_info.id = "10001";
		Utils.user_info.gameid = 7;
		listener = new IAPListener(activity, new IAPHandler(activity));
		purchase = Purchase.getInstance();
		purchase.setAppInfo(Utils.mm_Collection.APPID, Utils.mm_Collection.APPKEY);
		purchase.init(activity, listener);
	}

	@After
	public void tearDown() {
		BillingService.setPaid(false);
		server.stop();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		Wait.until(done, 200);
	}

	/** Orders the product, types the check code the pay dialog shows and pays. */
	private Dialog pay(String payCode, OnPurchaseListener to, boolean rightCode) {
		// order() shows the pay dialog synchronously, so the latest dialog right after it is that
		// dialog.
		purchase.order(activity, payCode, to);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String shown = ((TextView) dialog.findViewById(7)).getText().toString();
		((EditText) dialog.findViewById(6)).setText(rightCode ? shown.substring(4) : "0000");
		dialog.findViewById(3).performClick();
		return dialog;
	}

	/**
	 * Returns the payinfo of the first broadcast whose action is "game", or null if none was sent
	 * yet.
	 */
	private Re_Pay_info gameBroadcast() {
		for (Intent intent : shadowOf(activity).getBroadcastIntents()) {
			if ("game".equals(intent.getAction())) {
				return (Re_Pay_info) intent.getSerializableExtra("payinfo");
			}
		}
		return null;
	}

	@Test
	public void anUnpaidOrderTellsTheGameAndReportsNothing() throws Exception {
		Dialog dialog = pay(Utils.mm_Collection.C2, listener, true);

		waitFor(() -> gameBroadcast() != null);
		// issuc "0" means the game is told that the order failed.
		assertEquals("0", gameBroadcast().issuc);
		assertFalse(dialog.isShowing());
		// The toast text is the one Purchase.getReason gives for 405.
		assertEquals(Purchase.getReason(405), ShadowToast.getTextOfLatestToast());
		assertTrue(reports.isEmpty());
	}

	@Test
	public void aPaidOrderIsReportedToTheHallAndShownAsPaid() throws Exception {
		BillingService.setPaid(true);
		Dialog dialog = pay(Utils.mm_Collection.C3, listener, true);
		// Each of these texts must appear in exactly one view of the pay dialog.
		for (String shown : new String[] { "10元来豆", "价格：10元", "话费中扣除" }) {
			ArrayList<View> found = new ArrayList<View>();
			dialog.getWindow().getDecorView().findViewsWithText(found, shown, View.FIND_VIEWS_WITH_TEXT);
			assertEquals(shown, 1, found.size());
		}

		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		Re_Pay_info paid = gameBroadcast();
		assertEquals("1", paid.issuc);
		// The game's broadcast carries money "1000", while the report to the hall carries "10" for
		// the same order, linked by orderid.
		assertEquals("1000", paid.money);
		assertEquals(1, reports.size());
		assertEquals("10001", reports.get(0).get("uid"));
		assertEquals("10", reports.get(0).get("money"));
		assertEquals(paid.orderId, reports.get(0).get("orderid"));
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
				.getText().toString().startsWith("来豆已兑换成金币"));
	}

	@Test
	public void anOrderEndsWithTheCodeOfHowItEnded() throws Exception {
		// Collects every init and billing result code in the order the callbacks run. Each billing
		// callback must also pass a null info map.
		final List<Integer> codes = new ArrayList<Integer>();
		OnPurchaseListener record = new OnPurchaseListener() {
			public void onInitFinish(int code) {
				codes.add(code);
			}

			public void onBillingFinish(int code, HashMap info) {
				codes.add(code);
				assertNull(info);
			}
		};
		BillingService.setPaid(true);
		// With the wrong code the dialog stays open and no billing result is reported yet.
		Dialog dialog = pay(Utils.mm_Collection.C1, record, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		dialog.findViewById(6).performClick();
		assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals("验证码不正确，请重新输入", ((TextView) dialog.findViewById(8)).getText().toString());
		dialog.findViewById(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		purchase.order(activity, Utils.mm_Collection.C1, record);
		ShadowDialog.getLatestDialog().findViewById(5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		purchase.order(activity, "30000000000199", record);
		// Re-init with an empty app key, then order again. The expected list ends with the codes
		// from these two calls.
		purchase.setAppInfo(Utils.mm_Collection.APPID, "");
		purchase.init(activity, record);
		purchase.order(activity, Utils.mm_Collection.C1, record);

		// Five codes for the five ways the calls above ended, in call order.
		assertEquals(List.of(404, 222, 403, 402, 401), codes);
		assertEquals("已关闭支付界面", Purchase.getReason(222));
	}
}
