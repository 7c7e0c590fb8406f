/*
 * Posts a charge form through a HallServer with UpayServer added, gives the XML reply to
 * LoadingActivity, waits for it to finish and builds IndexActivity from the intent it started.
 * setUp then moves the ViewFlipper to the fast-pay login page. Every helper reads views from the
 * flipper's current page only, so each id must belong to the page in front. click() and answer()
 * idle the main looper after the tap, and waitFor covers work done off it. The upay handle gives
 * each test the last SMS and picture codes the server sent and decides whether it accepts a
 * payment.
 */
package com.ralsadex.hyt.unionpay.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.activity.IndexActivity;
import com.ralsadex.hyt.unionpay.plugin.activity.LoadingActivity;
import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.ui.auth.FlipperPage;
import com.thread.YinLian_post_XML;
import com.utils.Utils;
import com.utils.Wait;

import hallserver.HallServer;
import upay.UpayServer;

import java.time.Duration;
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

/** The fast-pay pages of the UnionPay plugin, driven from the direct-pay page as a user would. */
@RunWith(RobolectricTestRunner.class)
public class FastPayTest {
	private HallServer server;
	/**
	 * Kept to read the codes the server issues and to switch payment acceptance on.
	 */
	private UpayServer upay;
	private IndexActivity index;
	private ViewFlipper flipper;

	@Before
	public void setUp() throws Exception {
		server = HallServer.start().useAsProxy();
		upay = UpayServer.addTo(server);
		Map<String, String> form = new HashMap<String, String>();
		form.put("uid", "10001");
		form.put("chargeValue", "10");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class);
		// The charge server's reply is passed as the "xml" extra. isCreditCard "0" is passed as a
		// string.
		intent.putExtra("xml", Utils.sendPost(YinLian_post_XML.URL, form));
		intent.putExtra("isCreditCard", "0");
		Activity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
		// LoadingActivity finishes asynchronously, and only then is the IndexActivity intent
		// available.
		waitFor(() -> loading.isFinishing());
		index = Robolectric.buildActivity(IndexActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get();
		flipper = (ViewFlipper) index.findViewById(R.id.tcl_flipper);
		// "已有账户" takes no tap in the first 500 ms of the page
		for (int i = 0; i < 50 && flipper.getChildCount() == 1; i++) {
			SystemClock.sleep(50);
			Thread.sleep(50);
			index.findViewById(R.id.tcl_has_account_btn).performClick();
		}
		assertNotNull(view(R.id.tcl_fastpay_step1_login_btn));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		Wait.until(done, 500);
	}

	/** A view of the page in front. */
	private View view(int id) {
		return flipper.getCurrentView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void set(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	private void click(int id) {
		view(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns "" when the latest dialog is not showing or has no tcl_alert_text view, for example
	 * the plugin keyboard, so callers can compare text without null checks.
	 */
	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = (TextView) dialog.findViewById(R.id.tcl_alert_text);
		return dialog.isShowing() && text != null ? text.getText().toString() : "";
	}

	private static void waitForDialog(String text) throws InterruptedException {
		// The null check comes first, because dialogText() needs a latest dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && text.equals(dialogText()));
	}

	private static void answer(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types on the plugin's keyboard, which a touch on a password field opens. */
	private void typePassword(int field, String password) {
		// An ACTION_UP touch at (1, 1) on the field opens the keyboard dialog.
		view(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		Dialog keyboard = ShadowDialog.getLatestDialog();
		// '确' is appended as an end marker and stands for the "确定" key, which closes the keyboard.
		// For "abc12345", nine keys are pressed: eight characters, then 确定.
		for (char c : (password + "确").toCharArray()) {
			key((ViewGroup) keyboard.getWindow().getDecorView(), c == '确' ? "确定" : String.valueOf(c)).performClick();
		}
		assertFalse(keyboard.isShowing());
	}

	/**
	 * Depth-first search for the first Button whose text equals the label. Each child is checked
	 * before its own children are searched. Returns null if no button matches.
	 */
	private static Button key(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
				return (Button) child;
			}
			Button found = child instanceof ViewGroup ? key((ViewGroup) child, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Always types the password "abc12345", so a login only succeeds while that password is valid.
	 */
	private void login(String name) {
		set(R.id.tcl_fastpay_step1_login_name, name);
		typePassword(R.id.tcl_fastpay_step1_login_password, "abc12345");
		click(R.id.tcl_fastpay_step1_login_btn);
	}

	/** Logs in, declines to save the name, and waits for step 2 (and the default card it sets). */
	private void toStep2(String name) throws InterruptedException {
		// Valid only for a name that is not yet saved, because the save prompt is awaited.
		login(name);
		waitForDialog("登录成功，是否保存用户名？");
		answer(R.id.tcl_alert_back);
		waitFor(() -> view(R.id.tcl_fastpay_step2_confirm) != null);
	}

	private LinearLayout cardRows() {
		return (LinearLayout) view(R.id.tcl_card_list_layout);
	}

	@Test
	public void theLoginRefusesBadEntriesAndAsksForThePictureCodeAfterARefusal() throws Exception {
		set(R.id.tcl_fastpay_step1_login_name, "ab");
		click(R.id.tcl_fastpay_step1_login_btn);
		assertEquals("用户名输入错误,请重新输入！", dialogText());
		set(R.id.tcl_fastpay_step1_login_name, "upay-user");
		// The name field drops the '-', so "upay-user" is shown as "upayuser".
		assertEquals("upayuser", text(R.id.tcl_fastpay_step1_login_name));
		click(R.id.tcl_fastpay_step1_login_btn);
		assertEquals("密码格式错误，请重新输入！", dialogText());

		// A wrong password is refused by the server with a toast, and the picture-code field is
		// then shown.
		typePassword(R.id.tcl_fastpay_step1_login_password, "abc99999");
		click(R.id.tcl_fastpay_step1_login_btn);
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, view(R.id.tcl_fastpay_step1_valid_code).getVisibility());
		set(R.id.tcl_fastpay_step1_valid_code, "12");
		click(R.id.tcl_fastpay_step1_login_btn);
		assertEquals("验证码输入错误,请重新输入！", dialogText());

		click(R.id.tcl_fastpay_step1_forget_password);
		click(R.id.tcl_usr_mng_reset1_back);
		assertNotNull(view(R.id.tcl_fastpay_step1_login_btn));
		// Going to direct pay removes the login page, leaving only the first page in the flipper.
		click(R.id.tcl_fastpay_step1_to_directpay);
		assertEquals(1, flipper.getChildCount());
		assertNotNull(view(R.id.tcl_auth_pay_next_btn));
	}

	@Test
	public void aNewNameIsOfferedForSavingThenTheUsersCardsAreShown() throws Exception {
		login("upayuser");
		waitForDialog("登录成功，是否保存用户名？");
		answer(R.id.tcl_alert_btn2);
		// Choosing to save stores the name under USER_NAME in the "SP" preferences.
		assertEquals("upayuser", index.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("USER_NAME", ""));
		waitFor(() -> view(R.id.tcl_fastpay_step2_confirm) != null);
		assertEquals("upayuser", text(R.id.tcl_fastpay_step2_usr_name_text));
		assertEquals("用户管理", IndexActivity.actionButton.getText());
		Spinner cards = (Spinner) view(R.id.tcl_fastpay_step2_card_types);
		assertEquals(2, cards.getCount());
		// Card labels are bank, card type and the number with its middle digits masked, such as
		// 6222****4458.
		assertEquals("中国工商银行-借记卡-6222****4458", cards.getItemAtPosition(0));
		assertEquals("招商银行-信用卡-6225****7891", cards.getItemAtPosition(1));
		assertEquals("预留手机号：138****8000", text(R.id.tcl_fastpay_step2_mobile_no_text));
		// the user had no default card: the first one is made the default at the server
		waitFor(() -> BankCardStore.getInstance().getDefultCard() != null);
		assertEquals("6222021001122334458", BankCardStore.getInstance().getDefultCard().getPan());

		click(R.id.tcl_fastpay_step2_back);
		// Going back clears the password field.
		assertEquals("", text(R.id.tcl_fastpay_step1_login_password));
		login("upayuser");
		waitFor(() -> view(R.id.tcl_fastpay_step2_confirm) != null);
		// The saved name is not offered for saving again, so no alert text is shown.
		assertEquals("", dialogText());
	}

	@Test
	public void theSmsCodeIsCheckedAndThePaymentIsRefusedUntilTheServerTakesIt() throws Exception {
		toStep2("upayuser");
		click(R.id.tcl_fastpay_step2_confirm);
		// Confirming before requesting an SMS code is refused.
		assertEquals("请先获取短信验证码!", dialogText());

		Button sms = (Button) view(R.id.tcl_fastpay_step2_shortMsgRepeatBtn);
		click(R.id.tcl_fastpay_step2_shortMsgRepeatBtn);
		// After the request, the button counts down from 60 seconds and stays disabled.
		waitFor(() -> "60秒后重发".equals(sms.getText().toString()));
		assertFalse(sms.isEnabled());
		String code = upay.lastSmsCode();
		set(R.id.tcl_fastpay_step2_shortMsgCode, code.equals("000000") ? "111111" : "000000");
		click(R.id.tcl_fastpay_step2_confirm);
		assertEquals("短信验证码错误,请重新输入!", dialogText());

		set(R.id.tcl_fastpay_step2_shortMsgCode, code);
		click(R.id.tcl_fastpay_step2_confirm);
		// The server refuses the first payment by default. The page then asks for a picture code.
		waitFor(() -> "交易失败，请联系发卡行".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, view(R.id.tcl_fastpay_step2_picCode).getVisibility());
		click(R.id.tcl_fastpay_step2_confirm);
		assertEquals("图片验证码错误,请重新输入!", dialogText());

		// Once payment is accepted, a new picture code is issued, and it is read only after it
		// exists.
		upay.setPaymentAccepted(true);
		waitFor(() -> upay.lastPictureCode() != null);
		set(R.id.tcl_fastpay_step2_picCode, upay.lastPictureCode());
		click(R.id.tcl_fastpay_step2_confirm);
		waitForDialog("支付成功");
		answer(R.id.tcl_alert_btn2);
		assertTrue(index.isFinishing());

		// 61 seconds of looper time lets the 60-second countdown finish, so the button is enabled
		// and relabelled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(sms.isEnabled());
		assertEquals("获取验证码", sms.getText().toString());
	}

	@Test
	public void withNoCardTheBindPromptLeadsToAddingACardThatTheServerChecksAndBinds() throws Exception {
		// A user with no bound card sees a bind prompt instead of the card spinner.
		toStep2("newpayer");
		assertEquals("请绑定一张银行卡", text(R.id.tcl_fastpay_step2_card_type));
		assertEquals("立即绑卡", text(R.id.tcl_fastpay_step2_confirm));
		waitForDialog("尚未绑定银行卡，是否现在去绑定银行卡？");
		answer(R.id.tcl_alert_btn2);
		assertEquals("newpayer", text(R.id.tcl_add_bnkcard_uname_tv2));

		set(R.id.tcl_add_bnkcard_card_no, "6225880134567891");
		set(R.id.tcl_add_bnkcard_bank_mblno, "1390013");
		click(R.id.tcl_add_bnkcard_next_btn);
		assertEquals("请填写正确的银行预留手机号!", dialogText());
		set(R.id.tcl_add_bnkcard_card_no, "6212680000123456784");
		set(R.id.tcl_add_bnkcard_bank_mblno, "13500135000");
		// This card number is checked by the server, which refuses it as unsupported.
		click(R.id.tcl_add_bnkcard_next_btn);
		waitForDialog("暂不支持该银行卡，请查看支持的银行");
		click(R.id.tcl_add_bnkcard_back);
		// The back button leads to card management, which lists no cards, and the action button
		// now reads "返回支付".
		assertEquals(0, cardRows().getChildCount());
		assertEquals("返回支付", IndexActivity.actionButton.getText());

		click(R.id.tcl_usr_mng_card_addbtn);
		set(R.id.tcl_add_bnkcard_card_no, "4563510000111129");
		set(R.id.tcl_add_bnkcard_bank_mblno, "13600136000");
		click(R.id.tcl_add_bnkcard_next_btn);
		waitFor(() -> view(R.id.tcl_add_bnkcard2_confirm) != null);
		assertEquals("中国银行-信用卡-4563****1129", text(R.id.tcl_add_bnkcard2_card_type));
		Button sms = (Button) view(R.id.tcl_add_bnkcard2_shortMsgRepeatBtn);
		click(R.id.tcl_add_bnkcard2_shortMsgRepeatBtn);
		waitFor(() -> !sms.isEnabled());
		String code = upay.lastSmsCode();
		set(R.id.tcl_add_bnkcard2_shortMsgCode, code.equals("000000") ? "111111" : "000000");
		set(R.id.tcl_add_bnkcard2_cvn2, "123");
		set(R.id.tcl_add_bnkcard2_validdate, "1228");
		click(R.id.tcl_add_bnkcard2_confirm);
		assertEquals("短信验证码错误,请重新输入!", dialogText());
		set(R.id.tcl_add_bnkcard2_shortMsgCode, code);
		click(R.id.tcl_add_bnkcard2_confirm);
		// After binding succeeds, card management lists the one card. The action button then
		// returns to step 2, whose spinner shows it.
		waitFor(() -> cardRows() != null && cardRows().getChildCount() == 1);
		IndexActivity.actionButton.performClick();
		assertEquals("中国银行-信用卡-4563****1129", ((Spinner) view(R.id.tcl_fastpay_step2_card_types)).getItemAtPosition(0));
	}

	@Test
	public void cardManagementUnfoldsSetsTheDefaultUnbindsAndRefusesACardAlreadyAdded() throws Exception {
		toStep2("upayuser");
		// Waits until the default card has been set at the server, so the default shown below is
		// known.
		waitFor(() -> BankCardStore.getInstance().getDefultCard() != null);
		IndexActivity.actionButton.performClick();
		assertEquals("2张", text(R.id.tcl_usr_mng_bind_card_val));
		click(R.id.tcl_usr_mng_card_mng);
		assertEquals(2, cardRows().getChildCount());
		assertEquals("中国工商银行-6222****4458", text(R.id.tcl_usr_mng_card_default_card));
		int folded = cardRows().getLayoutParams().height;
		// Folded, each card row is 48 dp tall: two cards give 2 * 48 dp.
		assertEquals(2 * FlipperPage.dpToPx(48), folded);

		View second = cardRows().getChildAt(1);
		second.findViewById(R.id.tcl_usr_mng_card_show_view2).performClick();
		assertEquals(View.VISIBLE, second.findViewById(R.id.tcl_usr_mng_card_child2_layout).getVisibility());
		// Unfolding one card adds 92 dp to the list's height, and folding it again restores the
		// folded height.
		assertEquals(folded + FlipperPage.dpToPx(92), cardRows().getLayoutParams().height);
		second.findViewById(R.id.tcl_usr_mng_card_show_view2).performClick();
		assertEquals(folded, cardRows().getLayoutParams().height);
		second.findViewById(R.id.tcl_usr_mng_card_default_view).performClick();
		waitFor(() -> text(R.id.tcl_usr_mng_card_default_card).equals("招商银行-6225****7891"));

		// Unbinds the first card, the old default, after the confirm dialog. Only the new default
		// remains.
		cardRows().getChildAt(0).findViewById(R.id.tcl_usr_mng_card_unbind_view2).performClick();
		assertEquals("确定要解除当前银行卡吗？", dialogText());
		answer(R.id.tcl_alert_btn2);
		waitFor(() -> cardRows().getChildCount() == 1);
		assertEquals("招商银行-信用卡-6225****7891", ((TextView) cardRows().getChildAt(0)
				.findViewById(R.id.tcl_usr_mng_card_info2)).getText().toString());

		click(R.id.tcl_usr_mng_card_addbtn);
		set(R.id.tcl_add_bnkcard_card_no, "6225880134567891");
		// A card already bound is refused before any request is sent.
		click(R.id.tcl_add_bnkcard_next_btn);
		assertEquals("您已经添加过该银行卡!", dialogText());

		IndexActivity.actionButton.performClick();
		waitFor(() -> view(R.id.tcl_fastpay_step2_confirm) != null);
		Spinner cards = (Spinner) view(R.id.tcl_fastpay_step2_card_types);
		assertEquals(1, cards.getCount());
		// Step 2 now offers only the remaining card, and it is selected.
		assertEquals("招商银行-信用卡-6225****7891", cards.getSelectedItem());
	}

	@Test
	public void aForgottenPasswordIsSetAgainWithTheSmsCodeAndOnlyTheNewOneLogsIn() throws Exception {
		click(R.id.tcl_fastpay_step1_forget_password);
		set(R.id.tcl_usr_mng_reset1_usrname, "upayuser");
		set(R.id.tcl_usr_mng_reset1_mblno, "13800138000");
		click(R.id.tcl_usr_mng_reset1_shortmsg_btn);
		// The SMS button is disabled once the server has sent the SMS, and the picture code is
		// read only after it exists.
		waitFor(() -> !view(R.id.tcl_usr_mng_reset1_shortmsg_btn).isEnabled() && upay.lastPictureCode() != null);
		set(R.id.tcl_usr_mng_reset1_validcode, upay.lastPictureCode());
		set(R.id.tcl_usr_mng_reset1_mobilemac, upay.lastSmsCode());
		click(R.id.tcl_usr_mng_reset1_next);
		waitFor(() -> view(R.id.tcl_usr_mng_reset2_finish) != null);
		typePassword(R.id.tcl_usr_mng_reset2_pass, "xyz67890");
		typePassword(R.id.tcl_usr_mng_reset2_pass_con, "xyz67890");
		// Both password fields hold the same new password, so the reset is accepted.
		click(R.id.tcl_usr_mng_reset2_finish);
		waitForDialog("密码已重置，请用新密码登录");
		answer(R.id.tcl_alert_btn2);

		set(R.id.tcl_fastpay_step1_login_name, "upayuser");
		typePassword(R.id.tcl_fastpay_step1_login_password, "xyz67890");
		click(R.id.tcl_fastpay_step1_login_btn);
		// The name was never saved, so the save prompt appears and is declined.
		waitForDialog("登录成功，是否保存用户名？");
		answer(R.id.tcl_alert_back);
		waitFor(() -> view(R.id.tcl_fastpay_step2_back) != null);
		click(R.id.tcl_fastpay_step2_back);
		// login() types the old password "abc12345", which the server now refuses.
		login("upayuser");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}
}
