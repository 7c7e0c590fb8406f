/*
 * Robolectric tests of the exchange screens, the web pages, the friends screen and a moving text
 * view. Each test builds an activity and clicks or keys through it. It then checks what the screen
 * shows, which url its WebView loaded, what toast appeared, or the type carried by the last
 * gameHall broadcast. setUp gives every test the same user in Utils.user_info, whose id and
 * password the posted page form uses. The tests share static Utils state, so a test that needs a
 * setting, url or hall info sets it itself before building the screen.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.braberia.Activity_DuiHuan_JinBi;
import com.braberia.FindPWD_Web;
import com.braberia.MyTextView;
import com.braberia.View_Web;
import com.elnovex.laiyouxi.R;
import com.info.Info;
import com.utils.Utils;

import hallserver.HallServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExchangeAndPagesTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// LocalActivityManager's launch asks, under this flag, the system's package manager for the SDK
		// sandbox's package, which Robolectric does not answer: the flag is off as on devices before it
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// Every test starts with this fresh user; the posting test later swaps the password.
		Utils.user_info = new Info();
		Utils.user_info.id = "10001";
		Utils.user_info.upwd = "123456";
	}

	/** The type (and types) of the last "gameHall" broadcast. */
	private String lastToHall() {
		// Robolectric records every broadcast the application sent. Only the newest counts, and it
		// must be a gameHall one; for type 13576 and types 1 this returns "13576/1".
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("gameHall", last.getAction());
		return last.getStringExtra("type") + (last.hasExtra("types") ? "/" + last.getStringExtra("types") : "");
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void theExchangeButtonsFollowTheHallsSettings() throws Exception {
		// The hall XML is fetched through HallServer acting as proxy, saved and parsed into
		// androidhall_Info, which decides below which exchange buttons act.
		HallServer server = HallServer.start().useAsProxy();
		Utils.save(app, "hallXML.xml", Utils.sendGet("http://www.game-portal.example/mobile/hall/hallXML.xml"));
		server.stop();
		Utils.androidhall_Info = Utils.XMLtoinfo(app);
		Activity duihuan = Robolectric.buildActivity(Activity_DuiHuan.class).setup().get();

		duihuan.findViewById(R.id.duihuan_Btn_jin).performClick();
		assertEquals("13576/1", lastToHall());
		// Under the fetched settings this button only toasts, so the last broadcast is still the
		// earlier one.
		duihuan.findViewById(R.id.duihuan_Btn_wu).performClick();
		assertEquals("功能暂未开放", ShadowToast.getTextOfLatestToast());
		assertEquals("13576/1", lastToHall());

		// Setting jq to "1" turns this button on with types 2; setting dj to "0" below turns the
		// first button off.
		Utils.androidhall_Info.jq = "1";
		duihuan.findViewById(R.id.duihuan_Btn_wu).performClick();
		assertEquals("13576/2", lastToHall());
		Utils.androidhall_Info.dj = "0";
		// Clears the earlier toast, so the check below can only see one made by this click.
		ShadowToast.reset();
		duihuan.findViewById(R.id.duihuan_Btn_jin).performClick();
		assertEquals("功能暂未开放", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theExchangeTabsShowCoinsNothingAndVip() {
		Utils.imageType_Info.duihuan_param = new AbsListView.LayoutParams(120, 80);
		Activity_DuiHuan1 tabs = Robolectric.buildActivity(Activity_DuiHuan1.class).setup().get();
		LinearLayout center = tabs.findViewById(R.id.DuiHuan_Center_Layout);
		Activity jinbi = tabs.getLocalActivityManager().getActivity("duihuanjinbi");
		// The coin tab's activity is embedded: its decor view is the first child of the centre
		// layout.
		assertSame(jinbi.getWindow().getDecorView(), center.getChildAt(0));
		assertEquals(6, ((GridView) jinbi.findViewById(R.id.DuiHuan_Center_GridView)).getAdapter().getCount());

		tabs.findViewById(R.id.DuiHuan_TOP_DaoJu_RB).performClick();
		// The item tab leaves the centre empty.
		assertEquals(0, center.getChildCount());
		tabs.findViewById(R.id.DuiHuan_TOP_Vip_RB).performClick();
		Activity vipScreen = tabs.getLocalActivityManager().getActivity("duihuanvip");
		assertSame(vipScreen.getWindow().getDecorView(), center.getChildAt(0));
		GridView vip = vipScreen.findViewById(R.id.DuiHuan_VIP_GridView);
		assertEquals(2, vip.getAdapter().getCount());
		// Reads the item view straight from the adapter, without laying out the grid.
		assertEquals("100万", text(vip.getAdapter().getView(1, null, vip), R.id.duihuan_vip_item_wan));
	}

	/** The coin packages run inside the exchange tabs, whose activity is the detail dialog's parent. */
	@Test
	public void aCoinPackageOpensItsDetailDialog() {
		Activity_DuiHuan1 tabs = Robolectric.buildActivity(Activity_DuiHuan1.class).setup().get();
		Activity_DuiHuan_JinBi jinbi = (Activity_DuiHuan_JinBi) tabs.getLocalActivityManager().getActivity("duihuanjinbi");
		// Robolectric's getParent() answers what its shadow was given; a device answers the group
		shadowOf(jinbi).setParent(tabs);
		GridView grid = jinbi.findViewById(R.id.DuiHuan_Center_GridView);

		// Clicking position 5 opens the detail dialog for that package, checked field by field
		// below.
		grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View content = dialog.getWindow().getDecorView();
		assertEquals("500万金币", text(content, R.id.dialog_duihuan_wan));
		assertEquals("5000000", text(content, R.id.dialog_duihuan_jinbi));
		assertEquals("价　  格　5000", text(content, R.id.dialog_duihuan_jiage));
		assertEquals("VIP折扣　4000", text(content, R.id.dialog_duihuan_vipjiage));
		dialog.findViewById(R.id.dialog_duihuan_button_ok).performClick();
		assertEquals("选择的是　500万金币", ShadowToast.getTextOfLatestToast());
		// Confirming only toasts the choice and keeps the dialog open, while the VIP link
		// broadcasts 13551 and closes it.
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_duihuan_viphttp).performClick();
		assertEquals("13551", lastToHall());
		assertFalse(dialog.isShowing());

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_duihuan_button_cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	private static String loaded(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.WebView)).getLastLoadedUrl();
	}

	/** Robolectric's WebView keeps no posted page: this one loads it and keeps what it posts. */
	@Implements(WebView.class)
	public static class ShadowPostingWebView extends ShadowWebView {
		/**
		 * Static, so the test can read the body after the activity's WebView has posted it.
		 */
		static String posted;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			// Loading the url lets getLastLoadedUrl report the posted page as well.
			loadUrl(url);
			posted = new String(postData, StandardCharsets.UTF_8);
		}
	}

	/** Back goes back in the page's history, and closes the page at its start. */
	private static void backs(Activity page) {
		WebView web = page.findViewById(R.id.WebView);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// With history, the first back goes back once and keeps the page; with no history, the
		// same key finishes it.
		shadowOf(web).setCanGoBack(true);
		page.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		shadowOf(web).setCanGoBack(false);
		page.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertTrue(page.isFinishing());
	}

	@Test
	@Config(shadows = ShadowPostingWebView.class)
	public void eachPageLoadsItsUrlAndTellsTheHallWhenItPauses() {
		// A password with a space and an ampersand shows the form encoding: the space becomes +
		// and & becomes %26, giving pwd=12+34%265.
		Utils.user_info.upwd = "12 34&5";
		ActivityController<Activity_DuiHuan2> duihuan2 = Robolectric.buildActivity(Activity_DuiHuan2.class).setup();
		assertEquals(Utils.WEB_DUIHUAN, loaded(duihuan2.get()));
		assertEquals("uid=10001&pwd=12+34%265", ShadowPostingWebView.posted);
		assertEquals(1, Activity_DuiHuan2.DuiHuan2type);
		// Pausing each page broadcasts its own type to the hall.
		duihuan2.pause();
		assertEquals("13584", lastToHall());
		backs(duihuan2.get());

		ActivityController<Activity_HuoDong> huodong = Robolectric.buildActivity(Activity_HuoDong.class).setup();
		// The activity page adds sp=0 to its url.
		assertEquals(Utils.WEB_HUODONG + "?sp=0", loaded(huodong.get()));
		huodong.pause();
		assertEquals("13591", lastToHall());
		backs(huodong.get());

		// View_Web loads whatever Utils.WEB_URL holds when it starts, so it is set first.
		Utils.WEB_URL = "http://www.game-portal.example/mobile/vip.html";
		assertEquals(Utils.WEB_URL, loaded(Robolectric.buildActivity(View_Web.class).setup().get()));
	}

	@Test
	public void thePasswordPageKeepsItsLinksGoesBackAndExits() {
		FindPWD_Web page = Robolectric.buildActivity(FindPWD_Web.class).setup().get();
		WebView web = page.findViewById(R.id.WebView);
		assertEquals(Utils.WEB_REPWD, loaded(page));
		// After a full page load, a link on the site's host is loaded in the same WebView. Idling
		// the main looper runs anything queued there before the check, and the progress bar ends
		// hidden.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Utils.WEB_HOST + "/mobile/repwd2.html");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Utils.WEB_HOST + "/mobile/repwd2.html", loaded(page));
		assertEquals(View.GONE, page.findViewById(R.id.Web_Bar).getVisibility());

		shadowOf(web).setCanGoBack(true);
		// The return button and the back key each go back once while history remains, two in all.
		page.findViewById(R.id.repwd_return).performClick();
		page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(2, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		page.findViewById(R.id.repwd_exit).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void theFriendsScreenSaysItIsNotOpenAndTellsTheHallWhileOpen() {
		ActivityController<Activity_HaoYou> haoyou = Robolectric.buildActivity(Activity_HaoYou.class).setup();
		// HAOYOUSETON reads 0 while the screen is open and 1 once it is destroyed.
		assertEquals(0, Utils.HAOYOUSETON);
		ArrayList<View> shown = new ArrayList<View>();
		haoyou.get().getWindow().getDecorView().findViewsWithText(shown, "好友功能暂未开放", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		haoyou.destroy();
		assertEquals(1, Utils.HAOYOUSETON);
	}

	private static int leftmostInk(View view) {
		// Transparent pixels read as 0, so the first column with a non-zero pixel is where the
		// text starts; a blank view gives -1.
		Bitmap bitmap = Bitmap.createBitmap(400, 30, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 30; y++) {
				if (bitmap.getPixel(x, y) != 0) {
					return x;
				}
			}
		}
		return -1;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void myTextViewMovesItsLineLeftAfterStartMoveUntilItsScreenCloses() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyTextView view = new MyTextView(activity, null);
		activity.setContentView(view);
		view.layout(0, 0, 400, 30);
		int start = leftmostInk(view);
		// Real sleeps give the view time to move by itself; after one second its text must start
		// more than 5 pixels further left.
		view.startMove();
		Thread.sleep(1000);
		assertTrue(start + " -> " + leftmostInk(view), leftmostInk(view) < start - 5);

		// Replacing the content detaches the view. After 300 ms to settle, its text must not move
		// over the next 600 ms.
		activity.setContentView(new View(activity));
		Thread.sleep(300);
		int stopped = leftmostInk(view);
		Thread.sleep(600);
		assertEquals(stopped, leftmostInk(view));
	}
}
