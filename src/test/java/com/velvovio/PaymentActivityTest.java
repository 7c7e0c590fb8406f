/*
 * Drives PaymentActivity through its SMS and game-card payment flows under Robolectric. HallServer
 * serves as the JVM's HTTP proxy, and LinkPayServer, added to it, answers the payment requests,
 * paid or unpaid as a test sets. setUp gives a SIM operator code and phone number that the SMS
 * path accepts; tests change them to reach the refusal or the phone-number dialog. Each test
 * starts the activity with the extras in startAndConfirm, confirms the order, follows one path and
 * ends with assertResult, which reads the result and errorstr extras the activity hands back to
 * its caller.
 */
package com.velvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnovex.laiyouxi.R;

import hallserver.HallServer;
import linkpay.LinkPayServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
	private HallServer server;
	private LinkPayServer linkPay;
	private Application app;
	private TelephonyManager telephony;
	private PaymentActivity activity;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// useAsProxy sets http.proxyHost and http.proxyPort, so the app's URLs stay as written and
		// reach this server; each setUp points them at the new server's port.
		server = HallServer.start().useAsProxy();
		linkPay = LinkPayServer.addTo(server);
		telephony = app.getSystemService(TelephonyManager.class);
		// With this operator code the SMS path goes ahead; the refusal test switches to another
		// code.
		shadowOf(telephony).setSimOperator("46001");
		shadowOf(telephony).setLine1Number("13012345678");
		// SmsManager's shadow is shared, so clearing it makes a null last message mean that
		// nothing was sent in this test.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the SDK as the hall's pay screens do, and confirms the order. */
	private void startAndConfirm() {
		Bundle extras = new Bundle();
		// Key/value pairs, read two at a time below; money "500" shows as 5 on the confirm screen
		// and goes into the SMS text unchanged.
		String[] pairs = {"softcode", "LYX01", "keys", "pubkey", "company", "来游戏", "customer", "10001",
				"softgood", "来游戏5元来豆", "money", "500", "gamename", "来游戏大厅", "softserver", "0", "playername", ""};
		for (int i = 0; i < pairs.length; i += 2) {
			extras.putCharSequence(pairs[i], pairs[i + 1]);
		}
		// setup() runs create, start and resume, so the views exist before the first findViewById.
		activity = Robolectric.buildActivity(PaymentActivity.class, new Intent(app, PaymentActivity.class).putExtras(extras))
				.setup().get();
		assertEquals("充值金额：5元", text(R.id.confirm_orderlayout_charge_game_paymoney_text));
		click(R.id.linkpay_confirmorder_btn_next);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling runs the work the click posted to the main looper before the test checks its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String string(String name) {
		// Looks up the string by name, so the toast is compared with the text the activity itself
		// shows.
		return app.getString(ResourceTool.GetResourceId(app, name, "string"));
	}

	private void await(BooleanSupplier done) throws InterruptedException {
		// Up to 400 rounds of 25 ms real sleep for background threads, each also advancing the
		// main looper by one second so delayed retries fire; a condition never met fails the test.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertTrue(done.getAsBoolean());
	}

	private boolean toasted(String name) {
		// Compares only the latest toast, so a different toast shown afterwards makes this false.
		return string(name).equals(ShadowToast.getTextOfLatestToast());
	}

	/** What the hall's onActivityResult (request 1000) receives; never RESULT_OK, its Alipay branch. */
	private void assertResult(int result, String errorstr) {
		// Finishing records the result; paid paths have already finished themselves, so finish is
		// not called twice.
		if (!activity.isFinishing()) {
			activity.finish();
		}
		assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent data = shadowOf(activity).getResultIntent();
		// A result of 0 means paid and 1 not paid; the default 1 applies if the extra is absent.
		assertEquals(result, data.getIntExtra("result", 1));
		assertEquals(errorstr, data.getStringExtra("errorstr"));
	}

	/** Pays by SMS up to the confirm dialog's confirm button. */
	private ShadowSmsManager.TextSmsParams paySms() {
		startAndConfirm();
		click(R.id.linkpay_chinaunicom_sms_payment_button);
		// The positive button of the confirm dialog is what sends the SMS.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the activity sent no message.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void smsPayIsRefusedForASimThatIsNotUnicom() {
		// Under this code the SMS button only toasts a refusal, sends nothing and leaves the order
		// unfinished.
		shadowOf(telephony).setSimOperator("46000");
		startAndConfirm();
		click(R.id.linkpay_chinaunicom_sms_payment_button);
		assertTrue(toasted("linkpay_you_not_unicon"));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertResult(1, "未完成支付");
	}

	@Test
	public void smsPayStaysUnpaid() throws Exception {
		ShadowSmsManager.TextSmsParams sms = paySms();
		// The text is softcode#customer#money#uuid: LYX01, 10001 and 500 from the extras, plus the
		// order's uuid.
		assertEquals("LYX01#10001#500#" + activity.chargeTypeLayout.uuid, sms.getText());
		await(() -> toasted("linkpay_sms_pay_faild"));
		// After the failure the pay buttons take clicks again.
		assertTrue(activity.chargeTypeLayout.clickEnabled);
		assertResult(1, "支付失败");
	}

	@Test
	public void smsPayIsPaidWhenTheServerSaysSo() throws Exception {
		// The server reports the order paid, so the activity finishes itself with result 0 and no
		// errorstr.
		linkPay.setPaid(true);
		paySms();
		await(() -> activity.isFinishing());
		assertResult(0, null);
	}

	@Test
	public void aSimWithoutItsNumberIsAskedForItAndACode() throws Exception {
		// With no line number the activity asks for the phone number and then for a code sent to
		// it.
		shadowOf(telephony).setLine1Number(null);
		paySms();
		await(() -> ShadowDialog.getLatestDialog() instanceof EnterPhoneNumberDialog);
		EnterPhoneNumberDialog phone = (EnterPhoneNumberDialog) ShadowDialog.getLatestDialog();
		((EditText) phone.findViewById(R.id.linkpay_dialog_edittext)).setText("123");
		// "123" is refused with a toast and the dialog stays open for a second try.
		phone.findViewById(R.id.linkpay_dialog_determine_button).performClick();
		assertTrue(toasted("linkpay_enter_right_phonenumber"));
		((EditText) phone.findViewById(R.id.linkpay_dialog_edittext)).setText("13012345678");
		phone.findViewById(R.id.linkpay_dialog_determine_button).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof EnterVerificationCodeDialog);
		// The code dialog is an EnterPhoneNumberDialog subclass, so it shares the edit text and
		// button ids.
		EnterPhoneNumberDialog code = (EnterPhoneNumberDialog) ShadowDialog.getLatestDialog();
		((EditText) code.findViewById(R.id.linkpay_dialog_edittext)).setText(linkPay.codeSentTo("13012345678"));
		code.findViewById(R.id.linkpay_dialog_determine_button).performClick();
		await(() -> toasted("linkpay_sms_pay_faild"));
		// the next SMS payment sends the number entered instead of asking again
		ShadowToast.reset();
		click(R.id.linkpay_chinaunicom_sms_payment_button);
		// This time no phone dialog follows; the failure comes from the SMS payment itself.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> toasted("linkpay_sms_pay_faild"));
		assertResult(1, "支付失败");
	}

	/** Chooses the game card among the pay types: its form takes their place. */
	private void chooseCard() {
		startAndConfirm();
		((ListView) activity.findViewById(R.id.second_activity_listview)).performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(false, activity.chargeTypeLayout.chargeTypeList.get(0).get("IsCheck"));
		assertEquals(true, activity.chargeTypeLayout.chargeTypeList.get(1).get("IsCheck"));
	}

	private void fill(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void theCardFormChecksAccountPasswordCarrierAndValueInTurn() {
		chooseCard();
		// The form checks one field per click, in order: account, password, carrier, then value.
		click(R.id.linkpay_shenzhoufu_btn_next);
		assertTrue(toasted("linkpay_account_verify_fail"));
		// A 17-digit account and an 18-digit password pass their checks.
		fill(R.id.linkpay_shenzhoufu_account_edittext, "12345678901234567");
		click(R.id.linkpay_shenzhoufu_btn_next);
		assertTrue(toasted("linkpay_password_verify_fail"));
		fill(R.id.linkpay_shenzhoufu_password_edittext, "123456789012345678");
		click(R.id.linkpay_shenzhoufu_btn_next);
		assertTrue(toasted("linkpay_card_type_is_null_error"));
		click(R.id.linkpay_shenzhoufu_chinaunicom_radiobutton);
		click(R.id.linkpay_shenzhoufu_btn_next);
		assertTrue(toasted("linkpay_card_money_is_null_error"));
		// No order was ever sent, so the errorstr differs from the one a failed payment gives.
		assertResult(1, "未完成支付");
	}

	/** Pays 10 yuan with a Unicom card. */
	private void payCard() {
		chooseCard();
		fill(R.id.linkpay_shenzhoufu_account_edittext, "12345678901234567");
		fill(R.id.linkpay_shenzhoufu_password_edittext, "123456789012345678");
		click(R.id.linkpay_shenzhoufu_chinaunicom_radiobutton);
		click(R.id.linkpay_shenzhoufu_cardmoney_10_radiobutton);
		click(R.id.linkpay_shenzhoufu_btn_next);
	}

	@Test
	public void cardPayStaysUnpaidAndIsListedInTheRecords() throws Exception {
		payCard();
		// the error dialog follows the progress dialog, itself an AlertDialog
		await(() -> "支付失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

		// Robolectric records the started intent without starting it, so the records activity is
		// built from that intent.
		click(ResourceTool.GetResourceId(app, "linkpay_records_button", "id"));
		Intent started = shadowOf(activity).getNextStartedActivity();
		RecordsConsumptionActivity records = Robolectric.buildActivity(RecordsConsumptionActivity.class, started).setup().get();
		ListView list = (ListView) records.findViewById(R.id.linkpay_recordsconsumption_listview);
		// The adapter is set only after the records load in the background.
		await(() -> list.getAdapter() != null);
		// One record: the card payment just made.
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("商品：来游戏5元来豆", ((TextView) row.findViewById(R.id.linkpay_activity_recordsconsumption_line_product)).getText().toString());
		assertEquals("支付方式：神州付充值卡支付", ((TextView) row.findViewById(R.id.linkpay_activity_recordsconsumption_line_pay_way)).getText().toString());
		assertEquals("支付结果：支付失败", ((TextView) row.findViewById(R.id.linkpay_activity_recordsconsumption_line_pay_result)).getText().toString());
		assertResult(1, "支付失败");
	}

	@Test
	public void aCardPayNotYetRecordedIsAskedForAgain() throws Exception {
		final int[] queries = { 0 };
		// Answers every /linkpay/ request: order requests get a payment id, the first record query
		// gets an empty list and each later one a paid entry, so the activity learns of the
		// payment only by querying again.
		server.route("/linkpay/", (path, form) -> !form.get("msg").contains("ConsumeRecordService")
				? "{\"result\":0,\"paymentid\":\"SZF1\"}"
				: queries[0]++ == 0 ? "{\"result\":0,\"list\":[]}" : "{\"result\":0,\"list\":[{\"paystate\":\"支付成功\"}]}");
		payCard();
		await(() -> activity.isFinishing());
		// Exactly two queries: the empty one and the paid one, after which the activity stops
		// asking.
		assertEquals(2, queries[0]);
		assertResult(0, null);
	}

	@Test
	public void cardPayIsPaidWhenTheServerSaysSo() throws Exception {
		// The server answers card orders as paid, so the activity finishes with result 0.
		linkPay.setPaid(true);
		payCard();
		await(() -> activity.isFinishing());
		assertResult(0, null);
	}
}
