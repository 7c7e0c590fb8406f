/*
 * Robolectric tests that drive the UnionPay plugin end to end against an in-process HallServer set
 * up as proxy, with an UpayServer added to it. Each test calls open, which fetches the order xml
 * from the hall server, starts LoadingActivity with it and then builds the IndexActivity it
 * launched into the shared index field. text, next and the dialog helpers all read or act on that
 * field, so open must run first. The plugin answers on other threads, so results are awaited with
 * waitFor polls on dialogs, toasts or view state rather than asserted right after a click.
 * DataManager's singleton session info is shared by every test that touches it.
 */
package com.ralsadex.hyt.unionpay.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.ralsadex.hyt.unionpay.plugin.activity.IndexActivity;
import com.ralsadex.hyt.unionpay.plugin.activity.LoadingActivity;
import com.ralsadex.hyt.unionpay.plugin.data.handler.ResponseHandler;
import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.data.model.BankInfo;
import com.ralsadex.hyt.unionpay.plugin.data.model.SessionInfo;
import com.ralsadex.hyt.unionpay.plugin.data.service.DataManager;
import com.ralsadex.hyt.unionpay.plugin.ui.auth.AddBankCardStep1View;
import com.ralsadex.hyt.unionpay.plugin.ui.auth.AuthPayStep1View;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;
import com.thread.YinLian_post_XML;
import com.utils.Utils;
import com.utils.Wait;

import hallserver.HallServer;
import upay.UpayServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionPayPluginTest {
	/**
	 * The tests expect this number to pass the local check and the server lookup; step 1 shows it
	 * in groups of four, and step 2 masks it as 6222****4458.
	 */
	private static final String KNOWN_CARD = "6222021001122334458";
	private HallServer server;
	private UpayServer upay;
	private IndexActivity index;

	@Before
	public void setUp() throws Exception {
		// A new server per test keeps values such as the accepted payment or the last sms code
		// from leaking into the next test.
		server = HallServer.start().useAsProxy();
		upay = UpayServer.addTo(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Every wait in these tests shares the one limit 500 passed to Wait.until.
		Wait.until(done, 500);
	}

	/** Starts the plugin as the hall does, with the order xml of the hall's server, up to its frame. */
	private IndexActivity open(String isCreditCard) throws Exception {
		// uid and chargeValue form the order request; with chargeValue 10 the frame later shows
		// 10.00元.
		Map<String, String> form = new HashMap<String, String>();
		form.put("uid", "10001");
		form.put("chargeValue", "10");
		final Activity loading = start(Utils.sendPost(YinLian_post_XML.URL, form), isCreditCard);
		// The intent for the next activity is only recorded once LoadingActivity has processed the
		// order and finished itself.
		waitFor(() -> loading.isFinishing());
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
		// IndexActivity is built from the very intent LoadingActivity started, so it receives that
		// intent's extras.
		index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
		return index;
	}

	private static Activity start(String xml, String isCreditCard) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class);
		intent.putExtra("xml", xml);
		intent.putExtra("isCreditCard", isCreditCard);
		return Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
	}

	private String text(int id) {
		// Reads from the activity of the last open call and fails with a NullPointerException if
		// open has not run.
		return ((TextView) index.findViewById(id)).getText().toString();
	}

	/**
	 * Pass an empty code while no picture code has been asked for; the click then sends whatever
	 * both fields hold.
	 */
	private void next(String card, String code) {
		((EditText) index.findViewById(R.id.tcl_authpay_step1_cardType)).setText(card);
		((EditText) index.findViewById(R.id.tcl_authpay_step1_valid_code)).setText(code);
		index.findViewById(R.id.tcl_auth_pay_next_btn).performClick();
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails at once if the latest alert was already dismissed, and throws if no dialog has
		// been shown yet.
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.tcl_alert_text)).getText().toString();
	}

	private static void waitForDialog(String text) throws InterruptedException {
		// The null checks come first so the poll keeps waiting while no alert exists instead of
		// throwing; startsWith allows text after the expected start.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tcl_alert_text) != null
				&& dialogText().startsWith(text));
	}

	private void waitForToast(final String text) throws InterruptedException {
		// Comparing from the expected text also covers the case where no toast has been shown and
		// the latest text is null.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theOrderOfTheHallIsShownInTheFrame() throws Exception {
		// With isCreditCard "0" the order details start collapsed and the right button expands
		// them.
		open("0");
		assertEquals("游戏大厅", text(R.id.tcl_merchantNameValue));
		assertEquals("10.00元", text(R.id.tcl_payAmtValue));
		assertEquals(View.GONE, index.findViewById(R.id.tcl_payhead1_hide_layout).getVisibility());
		index.findViewById(R.id.tcl_right_show_order_btn).performClick();
		assertEquals(View.VISIBLE, index.findViewById(R.id.tcl_payhead1_hide_layout).getVisibility());
		assertTrue(text(R.id.tcl_order_no_val).endsWith("10001"));
		assertEquals("2026-12-12 12:00:00", text(R.id.tcl_order_time_val));
		assertEquals("直接支付", text(R.id.tcl_order_type_val));
		assertEquals(View.VISIBLE, index.findViewById(R.id.tcl_has_account_btn).getVisibility());
		assertEquals(View.GONE, IndexActivity.actionButton.getVisibility());

		// Opening again replaces index, so the checks below apply to the credit card variant.
		open("1");
		assertEquals("输入信用卡卡号", ((EditText) index.findViewById(R.id.tcl_authpay_step1_cardType)).getHint());
		assertEquals(View.GONE, index.findViewById(R.id.tcl_has_account_btn).getVisibility());
	}

	@Test
	public void anOrderTheServerRefusesEndsThePlugin() throws Exception {
		// This xml carries only merchantName, so LoadingActivity ends with a toast and never
		// starts IndexActivity.
		Activity loading = start("<upay><merchantName>游戏大厅</merchantName></upay>", "0");
		waitFor(() -> loading.isFinishing());
		assertEquals("订单信息不完整", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(loading).getNextStartedActivity());
	}

	@Test
	public void aBadCardNumberIsRefused() throws Exception {
		open("0");
		// The number differs from KNOWN_CARD only in its last digit, and the dialog is read
		// without waiting, so it is refused on the UI thread before any request.
		next("6222021001122334459", "");
		assertEquals("请输入正确的银行卡号!", dialogText());
	}

	@Test
	public void theWholeSupportedBankListIsChecked() {
		Gson gson = new Gson();
		String other = "{\"panBank\":\"北京银行\",\"creditCard\":\"1\",\"debitCard\":\"1\"}";
		String zheshang = "{\"panBank\":\"浙商银行\",\"creditCard\":\"0\",\"debitCard\":\"0\"}";
		// The card's bank has both flags "0" in the longer list below; it is missing from the
		// short one.
		BankInfo card = gson.fromJson("{\"panBank\":\"浙商银行\",\"panType\":\"00\"}", BankInfo.class);
		try {
			// a list shorter than 20 without the card's bank, then the bank as the 21st entry
			DataManager.getInstance().setSessionInfo(gson.fromJson("{\"banks\":[" + other + "]}", SessionInfo.class));
			assertTrue(AuthPayStep1View.isCardSupported(card));
			assertTrue(AddBankCardStep1View.isCardSupported(card));
			// Twenty copies of the other bank come first, so the card's bank is entry 21 and is
			// only refused if the check reads the whole list.
			String banks = String.join(",", Collections.nCopies(20, other)) + "," + zheshang;
			DataManager.getInstance().setSessionInfo(gson.fromJson("{\"banks\":[" + banks + "]}", SessionInfo.class));
			assertFalse(AuthPayStep1View.isCardSupported(card));
			assertFalse(AddBankCardStep1View.isCardSupported(card));
		} finally {
			// Clearing the singleton keeps this session from reaching other tests.
			DataManager.getInstance().setSessionInfo(null);
		}
	}

	@Test
	public void aKnownSupportedCardIsTaken() throws Exception {
		open("0");
		// This number gets past the local check, and the refusal arrives as a dialog from the
		// server's answer.
		next("6212680000123456784", "");
		waitForDialog("暂不支持该银行卡");

		next(KNOWN_CARD, "");
		EditText card = (EditText) index.findViewById(R.id.tcl_authpay_step1_cardType);
		// The card field stops being editable once the server accepts the card, which is what the
		// wait detects.
		waitFor(() -> !card.isFocusableInTouchMode());
		assertEquals("6222 0210 0112 2334 458", card.getText().toString());
		assertTrue(index.findViewById(R.id.tcl_authpay_step1_bank_mblno).isFocused());
	}

	@Test
	public void withTheMobileStep2PaysByCardAndGoesBackToTheLockedCard() throws Exception {
		open("0");
		EditText mobile = (EditText) index.findViewById(R.id.tcl_authpay_step1_bank_mblno);
		// Filling the mobile number before next makes an accepted card lead straight to step 2.
		mobile.setText("13800138000");
		next(KNOWN_CARD, "");
		waitFor(() -> index.findViewById(R.id.tcl_authpay_step2_back) != null);
		assertEquals("中国工商银行-借记卡-6222****4458", text(R.id.tcl_auth_step2_card_type));
		assertEquals("预留手机号：138****8000", text(R.id.tcl_auth_step2_mobile_no));
		index.findViewById(R.id.tcl_authpay_step2_back).performClick();
		// Going back keeps the card locked but clears the mobile number.
		assertFalse(index.findViewById(R.id.tcl_authpay_step1_cardType).isFocusableInTouchMode());
		assertEquals("", mobile.getText().toString());

		mobile.setText("13800138000");
		// The card is still locked, so a click without typing it again repeats the request.
		index.findViewById(R.id.tcl_auth_pay_next_btn).performClick();
		waitFor(() -> index.findViewById(R.id.tcl_authpay_step2_back) != null);
		Button sms = (Button) index.findViewById(R.id.tcl_auth_step2_shortMsgRepeatBtn);
		sms.performClick();
		// The send button is disabled once the code is sent, which means the server has produced
		// the code read below.
		waitFor(() -> !sms.isEnabled());
		((EditText) index.findViewById(R.id.tcl_auth_step2_shortMsgCode)).setText(upay.lastSmsCode());
		((EditText) index.findViewById(R.id.tcl_auth_step2_debit_card_password)).setText("123456");
		// The server must accept the payment before confirm, or the success alert would not
		// appear.
		upay.setPaymentAccepted(true);
		index.findViewById(R.id.tcl_authpay_step2_confirm).performClick();
		waitForDialog("支付成功");
		// The second alert button on the success dialog closes the plugin.
		ShadowDialog.getLatestDialog().findViewById(R.id.tcl_alert_btn2).performClick();
		assertTrue(index.isFinishing());
	}

	@Test
	public void anUnknownCardAsksForThePictureCodeThatTheServerChecks() throws Exception {
		open("0");
		next("6227001234567890121", "");
		waitForToast("卡号有误或该卡不存在,再次输入需提供图形验证码");
		// After this refusal the picture code image is shown, and the server keeps the code it
		// issued.
		assertEquals(View.VISIBLE, index.findViewById(R.id.tcl_authpay_step1_validCode_img).getVisibility());
		waitFor(() -> upay.lastPictureCode() != null);

		next(KNOWN_CARD, "");
		// An empty code is refused locally once a picture code is needed, with no request sent.
		assertEquals("请输入正确的图片验证码!", dialogText());
		String code = upay.lastPictureCode();
		// Picks a guess that surely differs from the issued code: 4321 if the code is 1234, else
		// 1234.
		next(KNOWN_CARD, code.equals("1234") ? "4321" : "1234");
		waitForToast("图片验证码错误");
		// A wrong code makes the server issue a new one, so the test waits for it before sending
		// the current code.
		waitFor(() -> !upay.lastPictureCode().equals(code));
		next(KNOWN_CARD, upay.lastPictureCode());
		waitFor(() -> !index.findViewById(R.id.tcl_authpay_step1_cardType).isFocusableInTouchMode());
	}

	@Test
	public void anUnreachableServerIsToldAndAskedAgainWithAPictureCode() throws Exception {
		open("0");
		// Proxy port 1 makes every later request fail to connect.
		System.setProperty("http.proxyPort", "1");
		next(KNOWN_CARD, "");
		waitForToast("网络连接失败，请稍后再试");
		assertEquals(View.VISIBLE, index.findViewById(R.id.tcl_authpay_step1_valid_code).getVisibility());
	}

	@Test
	public void aSessionTheServerNoLongerKnowsEndsTheRequestSilently() throws Exception {
		open("0");
		// With the session info cleared the request ends without any toast, the picture code field
		// appears and the card stays editable.
		DataManager.getInstance().setSessionInfo(null);
		next(KNOWN_CARD, "");
		waitFor(() -> index.findViewById(R.id.tcl_authpay_step1_valid_code).getVisibility() == View.VISIBLE);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertTrue(index.findViewById(R.id.tcl_authpay_step1_cardType).isFocusableInTouchMode());
	}

	@Test
	public void theSupportedBanksPageListsTheBanksAndGoesBack() throws Exception {
		open("0");
		ViewFlipper flipper = (ViewFlipper) index.findViewById(R.id.tcl_flipper);
		index.findViewById(R.id.tcl_authpay_step1_card_question).performClick();
		// The question link flips to a second page that lists the banks.
		assertEquals(1, flipper.getDisplayedChild());
		LinearLayout banks = (LinearLayout) flipper.getCurrentView().findViewById(R.id.tcl_support_bank_country);
		assertEquals(22, banks.getChildCount());
		// Row 15 is the bank that the bank-list test marks unsupported, and its debit column says
		// so.
		View bank = banks.getChildAt(15);
		assertEquals("浙商银行", ((TextView) bank.findViewById(R.id.tcl_upay_support_bank_name_textView)).getText());
		assertEquals("不支持",
				((TextView) bank.findViewById(R.id.tcl_upay_support_bank_info_debit_info_textView)).getText());
		assertEquals("返回", IndexActivity.actionButton.getText());

		// Pressing the action button removes the bank page, leaving one child, and hides the
		// button again.
		IndexActivity.actionButton.performClick();
		assertEquals(1, flipper.getChildCount());
		assertEquals(View.GONE, IndexActivity.actionButton.getVisibility());
	}

	@Test
	public void responseHandlerAsksToLogInAgainOn5309AndEndsThePaymentOn3022() throws Exception {
		open("0");
		// The handler belongs to the open activity; its second argument is null here.
		ResponseHandler handler = new ResponseHandler(index, null);
		// The request made through PageFactory gets the re-login answer, which the handler shows
		// as a toast.
		PageFactory.getInstance().request(handler);
		waitForToast("登录已超时,请重新登录！");

		HashMap<String, Object> answer = new HashMap<String, Object>();
		// The map key "1" holds the parsed answer that the handler reads from a what 1002 message.
		answer.put("1", new Gson().fromJson("{'respCode':'3022','respDesc':'超时'}", ApiResponse.class));
		handler.obtainMessage(1002, answer).sendToTarget();
		// The message goes to the main looper, so idle must run before the dialog exists.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("支付超时，请重新支付", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.tcl_alert_btn2).performClick();
		assertTrue(index.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
