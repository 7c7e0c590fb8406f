/*
 * Tests the pay screens one at a time, outside the hall: Activity_Pay's grid of pay types,
 * View_PayNumber's amount grids for each pay type, and View_PayCard's card form. setUp starts a
 * HallServer as proxy, signs in a fixed user (id 10001, name "player", game 7) through the static
 * Utils.user_info, and sets the grid item sizes that Splash would otherwise work out. The SIM
 * operator code set on the TelephonyManager shadow decides which carrier billing is offered and
 * where a tap leads. Taps go through tap, which idles the main looper before and after, so items
 * are laid out and what their click handlers post has run. Server answers arrive in the background
 * and are waited for with waitFor.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Xml;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.braberia.View_PayCard;
import com.braberia.View_PayNumber;
import com.elnovex.laiyouxi.R;
import com.info.ImageType_Info;
import com.info.Info;
import com.ralsadex.hyt.unionpay.plugin.activity.LoadingActivity;
import com.shenzhoufu.android.mobilegamerechargemain.MobileGameRechargeMain;
import com.utils.Utils;
import com.velvovio.PaymentActivity;
import com.utils.Wait;

import hallserver.HallServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
	private HallServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = HallServer.start().useAsProxy();
		// The screens read the user from Utils.user_info; the card test expects the order field
		// "10001|player|0|3000|7" built from these values and the amount.
		Utils.user_info = new Info();
		Utils.user_info.id = "10001";
		Utils.user_info.uname = "player";
		Utils.user_info.gameid = 7;
		// the item sizes Splash works out for a screen narrower than 950 px
		Utils.imageType_Info = new ImageType_Info();
		// Each size is the drawable's size divided by the factor: a 220 x 110 px pay_bg3 gives a
		// 100 x 50 item.
		Utils.imageType_Info.pay_param = new AbsListView.LayoutParams(
				(int) (bitmapWidth(R.drawable.pay_bg3) / 2.20), (int) (bitmapHeight(R.drawable.pay_bg3) / 2.20));
		Utils.imageType_Info.payitem_param = new AbsListView.LayoutParams(
				(int) (bitmapWidth(R.drawable.pay_phone) / 2.40), (int) (bitmapHeight(R.drawable.pay_phone) / 2.40));
	}

	@After
	public void tearDown() {
		// A fresh object undoes the test that sets imageType_Info to null.
		Utils.imageType_Info = new ImageType_Info();
		server.stop();
	}

	private int bitmapWidth(int id) {
		return BitmapFactory.decodeResource(app.getResources(), id).getWidth();
	}

	private int bitmapHeight(int id) {
		return BitmapFactory.decodeResource(app.getResources(), id).getHeight();
	}

	private void sim(String operator) {
		// An empty code stands for no operator: in eachSimSeesOnlyItsOwnCarriersBilling it leaves
		// out every carrier item.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(operator);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		Wait.until(done, 300);
	}

	/** Taps the grid's item at position, as the user does. */
	private static void tap(GridView grid, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts only children that are laid out, so the position is shifted by the
		// first visible one; an item off screen gives null, which the assert catches.
		View item = grid.getChildAt(position - grid.getFirstVisiblePosition());
		assertNotNull(item);
		// The id comes from the adapter, as a real tap would pass it.
		grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the pay screen alone, as the hall's child, and waits for its pay types. */
	private Activity_Pay openPay() throws InterruptedException {
		final Activity_Pay pay = Robolectric.buildActivity(Activity_Pay.class).setup().get();
		// The adapter being set is the sign that the type list has arrived; after that the
		// progress bar must be gone.
		waitFor(() -> grid(pay, R.id.window_Center_GridView2).getAdapter() != null);
		assertEquals(View.GONE, pay.findViewById(R.id.center_Pay_Bar).getVisibility());
		return pay;
	}

	private static GridView grid(Activity activity, int id) {
		return (GridView) activity.findViewById(id);
	}

	private static List<String> shownNames(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Only laid-out children are read, so this lists what is on screen, in screen order.
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.pay_gridview2_item_info)).getText().toString());
		}
		return names;
	}

	/** The pay screen of the hall: an amount grid of payType, in an activity like the hall. */
	private Activity payNumber(String payType) throws Exception {
		// The pay list is fetched from the server and saved as payXML.xml before the view is
		// built.
		Utils.save(app, "payXML.xml", Utils.sendPost(Utils.pay_URL(), Utils.getPayMap(app, "10001", "0", "0", "0", "11", "0"))
				.getBytes("UTF-8"));
		// A plain Activity hosts the view; its shadow records what the view starts for a result.
		Activity hall = Robolectric.buildActivity(Activity.class).setup().get();
		// The attributes come from the view's own layout resource, as inflation would give them,
		// and payType picks which amounts are shown.
		hall.setContentView(new View_PayNumber(hall, Xml.asAttributeSet(hall.getResources().getXml(R.layout.view_paynumber)),
				payType));
		shadowOf(Looper.getMainLooper()).idle();
		return hall;
	}

	private static ShadowActivity.IntentForResult started(Activity activity) {
		// Takes the next start-for-result off the queue and fails at once if there was none.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull(started);
		return started;
	}

	private static String latestDialogText(String text) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches views whose text contains the string, ignoring case, anywhere
		// in the dialog's window.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : text;
	}

	@Test
	public void thePayTypesAreFetchedAndATypeIsHandedToTheHall() throws Exception {
		// Code 46000 adds its carrier billing as the first of six types.
		sim("46000");
		Activity_Pay pay = openPay();
		GridView types = grid(pay, R.id.window_Center_GridView2);
		assertEquals(List.of("移动话费", "支付宝", "5元来豆", "充值卡", "游戏点卡", "银联"), shownNames(types));

		// Position 1 is the second name in the list above; the tap broadcasts "gameHall" with that
		// type's payType "3" and name.
		tap(types, 1);
		Intent toHall = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("gameHall", toHall.getAction());
		assertEquals("13549", toHall.getStringExtra("type"));
		assertEquals("3", toHall.getStringExtra("payType"));
		assertEquals("支付宝", toHall.getStringExtra("payName"));

		// without the sizes Splash works out, the items keep their own and the user is told
		Utils.imageType_Info = null;
		assertEquals(6, grid(openPay(), R.id.window_Center_GridView2).getChildCount());
		assertEquals("连接超时或内存不足，请重新登录!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachSimSeesOnlyItsOwnCarriersBilling() throws Exception {
		// Each case is an operator code and the carrier item expected first in the list, or null
		// when none is offered.
		String[][] cases = { { "46001", "联通话费" }, { "46003", null }, { "", null } };
		for (String[] c : cases) {
			sim(c[0]);
			List<String> expected = new ArrayList<String>(List.of("支付宝", "5元来豆", "充值卡", "游戏点卡", "银联"));
			if (c[1] != null) {
				expected.add(0, c[1]);
			}
			// The code as message tells which case failed.
			assertEquals(c[0], expected, shownNames(grid(openPay(), R.id.window_Center_GridView2)));
		}
	}

	@Test
	public void aFailedFetchOffersARetryThatWorks() throws Exception {
		sim("46000");
		// The server is stopped before the screen is built, so the first fetch fails.
		server.stop();
		final Activity_Pay pay = Robolectric.buildActivity(Activity_Pay.class).setup().get();
		final TextView retry = (TextView) pay.findViewById(R.id.center_Pay_text);
		// The retry label becomes enabled only after the failure has been handled.
		waitFor(() -> retry.isEnabled());
		assertEquals("获取列表失败，点击重试", retry.getText().toString());
		assertEquals("无法连接服务器，请重试", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.center_Pay_Bar).getVisibility());

		// A new server has to be running before the retry, or it would fail the same way.
		server = HallServer.start().useAsProxy();
		retry.performClick();
		waitFor(() -> grid(pay, R.id.window_Center_GridView2).getAdapter() != null);
		assertEquals(View.GONE, pay.findViewById(R.id.center_Pay_Bar).getVisibility());
		assertEquals(6, grid(pay, R.id.window_Center_GridView2).getAdapter().getCount());
	}

	@Test
	public void aDirectItemGoesToTheSimsCarrierOrToAlipay() throws Exception {
		sim("46001");
		Activity_Pay pay = openPay();
		// With 46001 the list is carrier billing, then the names of the no-SIM list, so position 2
		// is the "5元来豆" item; it starts PaymentActivity for 500.
		tap(grid(pay, R.id.window_Center_GridView2), 2);
		ShadowActivity.IntentForResult unicom = started(pay);
		assertEquals(PaymentActivity.class.getName(), unicom.intent.getComponent().getClassName());
		// SDK_DATA_REQ is the request code under which the screen expects the payment result back.
		assertEquals(Activity_Pay.SDK_DATA_REQ, unicom.requestCode);
		assertEquals("500", unicom.intent.getStringExtra("money"));
		assertEquals("0", unicom.intent.getStringExtra("softserver"));

		sim("46000");
		pay = openPay();
		// With 46000 the same position 2 opens a dialog naming the item instead of starting an
		// activity.
		tap(grid(pay, R.id.window_Center_GridView2), 2);
		assertNotNull(latestDialogText("5元来豆"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		sim("46003");
		pay = openPay();
		// With 46003 there is no carrier item, so the "5元来豆" item moves up to position 1.
		tap(grid(pay, R.id.window_Center_GridView2), 1);
		waitFor(() -> "支付失败：订单支付失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void alipayAmountsGoToAlipayAndStayUnpaid() throws Exception {
		// "3" is the payType that the type grid handed on for the second type in the first test.
		Activity hall = payNumber("3");
		tap(grid(hall, R.id.window_Center_GridView), 1);
		waitFor(() -> "支付失败：订单支付失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void unicomAmountsStartTheUnicomSdk() throws Exception {
		// "2" gives amounts that go to PaymentActivity; the first one is 500.
		Activity hall = payNumber("2");
		tap(grid(hall, R.id.window_Center_GridView), 0);
		ShadowActivity.IntentForResult started = started(hall);
		assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(View_PayNumber.SDK_DATA_REQ, started.requestCode);
		assertEquals("500", started.intent.getStringExtra("money"));
		assertEquals("乐玩5元乐豆", started.intent.getStringExtra("softgood"));
		assertEquals("10001", started.intent.getStringExtra("customer"));
	}

	@Test
	public void phoneCardAmountsStartShenZhouFu() throws Exception {
		Activity hall = payNumber("4");
		tap(grid(hall, R.id.window_Center_GridView), 0);
		ShadowActivity.IntentForResult started = started(hall);
		assertEquals(MobileGameRechargeMain.class.getName(),
				app.getPackageManager().resolveActivity(started.intent, 0).activityInfo.name);
		assertEquals("3000", started.intent.getStringExtra("payMoney"));
		// privateField joins user id, name, 0, amount and game id: 10001|player|0|3000|7.
		assertEquals("10001|player|0|3000|7", started.intent.getStringExtra("privateField"));
		assertEquals("30元", started.intent.getStringExtra("productName"));
		// the order carries the hall's merchant values
		assertEquals("100861", started.intent.getStringExtra("merID"));
		// The order id is eight digits, the merchant id, then nine digits.
		assertTrue(started.intent.getStringExtra("orderId").matches("\\d{8}-100861-\\d{9}"));
		// The signed string ends with privateField and the key, each after an "@".
		assertTrue(started.intent.getStringExtra("md5String").endsWith("@10001|player|0|3000|7@laiyouxi-szf-key"));
	}

	@Test
	public void unionPayAmountsOrderThenStartThePlugin() throws Exception {
		final Activity hall = payNumber("7");
		final GridView amounts = grid(hall, R.id.window_Center_GridView);
		tap(amounts, 1);
		// The order request is answered in the background, so the start of the plugin is waited
		// for rather than read at once.
		waitFor(() -> shadowOf(hall).peekNextStartedActivity() != null);
		Intent plugin = shadowOf(hall).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), plugin.getComponent().getClassName());
		assertTrue(plugin.getStringExtra("xml").contains("10000"));
		assertEquals("0", plugin.getStringExtra("isCreditCard"));
		// The amount grid comes back once the plugin has been started.
		waitFor(() -> amounts.getVisibility() == View.VISIBLE);

		// Answering the order with "0" makes the screen show the "nono" toast and start nothing.
		server.route("/mobile/unionpay/order", (path, form) -> "0");
		tap(amounts, 0);
		waitFor(() -> "nono".equals(ShadowToast.getTextOfLatestToast()));
		// With the server stopped, the failed order shows a network toast, restores the grid,
		// hides the bar and starts no activity.
		server.stop();
		tap(amounts, 0);
		waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, amounts.getVisibility());
		assertEquals(View.GONE, hall.findViewById(R.id.center_YinLian_Bar).getVisibility());
		assertEquals(null, shadowOf(hall).getNextStartedActivity());
	}

	@Test
	public void chinaMobileAmountsUseTheSimsCarrier() throws Exception {
		// For payType "1" the operator code decides: 46000 opens a dialog, 46001 starts
		// PaymentActivity, and 46003 gets a toast and no amounts.
		sim("46000");
		Activity hall = payNumber("1");
		tap(grid(hall, R.id.window_Center_GridView), 1);
		assertNotNull(latestDialogText("5元来豆"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		sim("46001");
		hall = payNumber("1");
		tap(grid(hall, R.id.window_Center_GridView), 1);
		ShadowActivity.IntentForResult started = started(hall);
		assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
		// The second amount for 46001 is 1000, sent with channel id "001".
		assertEquals("1000", started.intent.getStringExtra("money"));
		assertEquals("001", started.intent.getStringExtra("channelid"));

		sim("46003");
		hall = payNumber("1");
		assertEquals("未获取到通讯商", ShadowToast.getTextOfLatestToast());
		assertEquals(null, grid(hall, R.id.window_Center_GridView).getAdapter());
	}

	@Test
	public void theCardFormNeedsANumberAndShowsTheServersAnswer() throws Exception {
		Activity hall = Robolectric.buildActivity(Activity.class).setup().get();
		hall.setContentView(new View_PayCard(hall, Xml.asAttributeSet(hall.getResources().getXml(R.layout.view_paycard))));
		final TextView info = (TextView) hall.findViewById(R.id.pay_card_info);
		// An empty number is refused locally, before any request is sent.
		hall.findViewById(R.id.pay_card_ok).performClick();
		assertEquals("卡号不能为空", info.getText().toString());

		((EditText) hall.findViewById(R.id.pay_card_num)).setText("1234567890");
		// With a number the form asks the server, and the server's refusal ends up in the info
		// label.
		hall.findViewById(R.id.pay_card_ok).performClick();
		waitFor(() -> "充值卡无效或已使用，充值失败".equals(info.getText().toString()));
	}
}
