/*
 * Drives the app's main screens under Robolectric: the splash, login, registration, the hall with
 * its tabs and buttons, the exit paths, a game's pay entry and the unlock notification. Each test
 * gets its own HallServer, set as proxy, which answers the screens' requests; tearDown stops it
 * and resets the static Utils user and config that every screen reads. setUp also switches off one
 * SDK sandbox flag and runs Splash once, because the hall's grids use the item sizes Splash works
 * out. The helpers build on each other: login fills and submits the form and waits for the answer,
 * and hall logs in as player1 and builds Activity_Hall from the intent the login started. Paths
 * that end in System.exit are checked through exits, which turns the exit into an exception the
 * test can catch.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.braberia.FindPWD_Web;
import com.broadcast.PushReceiver;
import com.elnovex.laiyouxi.R;
import com.elnovex.laiyouxi.Splash;
import com.info.Hall_Info;
import com.utils.Utils;
import com.utils.UtilsTest;
import com.utils.Wait;

import hallserver.HallServer;

import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {
	/**
	 * A new server per test; some tests stop it partway through so that the next request cannot
	 * connect.
	 */
	private HallServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Started before any activity is built, so the first request of any screen already goes
		// through it.
		server = HallServer.start().useAsProxy();
		// Reset here and again in tearDown so config set by one test cannot leak into the next.
		Utils.gameconfig_Info = new Hall_Info();
		// LocalActivityManager asks, under this flag, for the SDK sandbox's package, which Robolectric
		// does not answer: the flag is off, as on devices before it
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// Flags reads this static field, so putting the fake in it makes every later check of the
		// flag answer false.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// the start works out the item sizes of the hall's grids
		Robolectric.buildActivity(Splash.class).setup();
	}

	@After
	public void tearDown() {
		server.stop();
		// Clearing the user matters for the nobody-signed-in test, which needs Utils.user_info to
		// be null when the hall starts.
		Utils.user_info = null;
		Utils.gameconfig_Info = new Hall_Info();
	}

	private static void idle() {
		// idle runs only the main-looper tasks due now; delayed posts need idleFor, as the splash
		// test uses.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the login screen's request to the stand-in and runs its answer. */
	private static void answer(Activity activity) throws InterruptedException {
		View progress = activity.findViewById(R.id.Login_ProgressBar);
		// The progress bar going hidden is the sign that the answer came back and was handled on
		// the main thread.
		Wait.until(() -> progress.getVisibility() != View.VISIBLE, 250);
	}

	private Activity login(String name, String pwd) throws InterruptedException {
		// A fresh login screen for each call, so the latest toast and started intent belong to
		// this attempt.
		Activity login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		((EditText) login.findViewById(R.id.Login_LoginName)).setText(name);
		((EditText) login.findViewById(R.id.Login_LoginPwd)).setText(pwd);
		// The click sends the request; answer then waits until it has been handled.
		login.findViewById(R.id.Login_LoginIn).performClick();
		answer(login);
		return login;
	}

	private Activity_Hall hall(Intent intent) throws Exception {
		// Precondition: the server must accept player1 with 123456, since the hall is built from
		// the intent that a good login starts.
		Activity login = login("player1", "123456");
		// getNextStartedActivity takes the intent off the shadow's queue, so nothing else in the
		// test will see it again.
		Intent started = shadowOf(login).getNextStartedActivity();
		if (intent != null) {
			// Copying a game's extras onto the started intent makes the hall start as if a game
			// had opened it, with its "type" and "info".
			started.putExtras(intent);
		}
		// setup runs create, start and resume, so the hall's tabs and child activities exist when
		// this returns.
		return Robolectric.buildActivity(Activity_Hall.class, started).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theStartOpensLoginAfterTheSplash() throws Exception {
		// The extra carries "x", yet Login is expected to get "pay": Splash hands on its own value
		// whenever this extra is present.
		Splash splash = Robolectric.buildActivity(Splash.class,
				new Intent(app, Splash.class).putExtra("gamepayError", "x")).setup().get();
		// Login is only started after a delay, so right after setup nothing has been started.
		assertTrue(shadowOf(splash).getNextStartedActivity() == null);
		// Moving the main looper's clock 2600 ms ahead runs the delayed start of Login and
		// finishes the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Activity_Login.class.getName(), next.getComponent().getClassName());
		assertEquals("pay", next.getStringExtra("gamepayError"));
		assertTrue(splash.isFinishing());
		// juese_param is one of the item sizes Splash works out, which the hall's grids need
		// later.
		assertNotNull(Utils.imageType_Info.juese_param);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_Logo).getVisibility());

		// a loading image saved by the hall replaces the logo
		UtilsTest.stubFile(app, "load.png", "load.png");
		// Reporting storage as mounted lets Splash look for the saved load.png, which then hides
		// the logo.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals(View.GONE, splash.findViewById(R.id.splash_Logo).getVisibility());
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		// Empty password: the form is refused with a toast before any server answer matters.
		Activity login = login("player1", "");
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		login = login("player1", "654321");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(login).getNextStartedActivity() == null);
		// With the server stopped, even the right password ends in the cannot-connect toast.
		server.stop();
		login("player1", "123456");
		assertEquals("无法连接服务器，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGoodLoginOpensTheHallWithTheUsersCoins() throws Exception {
		Activity_Hall hall = hall(null);
		// 52000 and the nickname are the server's values for player1, shown once the hall reads
		// the signed-in user.
		assertEquals("52000", text(hall, R.id.Loginin_Jin_TV));
		assertEquals("小明", text(hall, R.id.Loginin_Nick_TV));
		// A good login keeps the name in the "person" preferences under "User"; the second login
		// screen below reads it back.
		assertEquals("player1", app.getSharedPreferences("person", 0).getString("User", ""));
		// the recommended games of the stand-in's list fill the first tab
		Thread.sleep(300);
		idle();
		// "tuijian" is the tab's id in the hall's LocalActivityManager, through which its child
		// activity is reached.
		Activity list = hall.getLocalActivityManager().getActivity("tuijian");
		Wait.until(() -> ((ListView) list.findViewById(R.id.game_ListView)).getCount() > 0, 125);
		assertEquals(2, ((ListView) list.findViewById(R.id.game_ListView)).getCount());
		// The poker tab sets the static Activity_TuiJian.TYPE to 4 and narrows the list from 2
		// games to 1.
		hall.findViewById(R.id.Center_Left_PuKe_RB).performClick();
		idle();
		assertEquals(4, Activity_TuiJian.TYPE);
		assertEquals(1, ((ListView) list.findViewById(R.id.game_ListView)).getCount());

		// the saved name and password come back, and the name list fills them
		Activity again = Robolectric.buildActivity(Activity_Login.class).setup().get();
		// The saved password fills the field as soon as the screen is built, before the user types
		// anything.
		assertEquals("123456", ((EditText) again.findViewById(R.id.Login_LoginPwd)).getText().toString());
		((EditText) again.findViewById(R.id.Login_LoginName)).setText("");
		again.findViewById(R.id.Login_LoginName_List_Img).performClick();
		// Position 0 of the saved-names dialog is player1, the only name saved so far.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		assertEquals("player1", ((EditText) again.findViewById(R.id.Login_LoginName)).getText().toString());
		again.findViewById(R.id.Login_RePwd).performClick();
		assertEquals(FindPWD_Web.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registeringShowsTheNewUserThenTheHall() throws Exception {
		Activity login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		// Registration needs no typed data: the button itself asks the server for a new user.
		login.findViewById(R.id.Login_Regist).performClick();
		answer(login);
		Intent result = shadowOf(login).getNextStartedActivity();
		assertEquals(Activity_Regist_OK.class.getName(), result.getComponent().getClassName());
		Activity ok = Robolectric.buildActivity(Activity_Regist_OK.class, result).setup().get();
		assertEquals("恭喜你注册成功，获赠10000金币", text(ok, R.id.regist_ok_text));
		// The new name comes from the server's answer, which registration stores in
		// Utils.user_info.
		assertEquals(Utils.user_info.uname, text(ok, R.id.regist_ok_uname));
		ok.findViewById(R.id.regist_ok_begin).performClick();
		Intent hall = shadowOf(ok).getNextStartedActivity();
		assertEquals(Activity_Hall.class.getName(), hall.getComponent().getClassName());
		// 10000 coins in the hall is the gift that the success screen announces.
		assertEquals("10000", text(Robolectric.buildActivity(Activity_Hall.class, hall).setup().get(),
				R.id.Loginin_Jin_TV));
	}

	@Test
	public void theHallsButtonsOpenPayExchangeAndEvents() throws Exception {
		Activity_Hall hall = hall(null);
		// The pay button swaps the hall's top bar for the pay bar and opens the "pay" child
		// activity.
		hall.findViewById(R.id.Center_Right_Pay_RB).performClick();
		assertEquals(View.VISIBLE, hall.findViewById(R.id.hall_Top_Pay).getVisibility());
		GridView types = (GridView) hall.getLocalActivityManager().getActivity("pay")
				.findViewById(R.id.window_Center_GridView2);
		Wait.until(() -> types.getAdapter() != null, 250);
		// no SIM: the types that need no carrier
		assertEquals(5, types.getAdapter().getCount());
		hall.findViewById(R.id.Hall_Top_Pay_return).performClick();
		assertEquals(View.VISIBLE, hall.findViewById(R.id.hall_Top).getVisibility());

		hall.findViewById(R.id.Center_Right_DuiHuan_RB).performClick();
		assertNotNull(hall.getLocalActivityManager().getActivity("duihuan"));
		hall.findViewById(R.id.Center_Right_HuoDong_RB).performClick();
		assertNotNull(hall.getLocalActivityManager().getActivity("huodong"));
		hall.findViewById(R.id.Center_Right_Friends_RB).performClick();
		assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());

		// Setting dh and hd to "0" turns the exchange and events buttons into the not-open toast;
		// counting toasts shows that both clicks showed one.
		Utils.androidhall_Info.dh = "0";
		Utils.androidhall_Info.hd = "0";
		int toasts = ShadowToast.shownToastCount();
		hall.findViewById(R.id.Center_Right_DuiHuan_RB).performClick();
		hall.findViewById(R.id.Center_Right_HuoDong_RB).performClick();
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theUserPopupReloadsTheCoins() throws Exception {
		Activity_Hall hall = hall(null);
		hall.findViewById(R.id.Loginin_TouXiang_IV).performClick();
		// user() returns the popup's view, so its fields can be read and its buttons clicked.
		View popup = hall.user();
		assertEquals("10001", ((TextView) popup.findViewById(R.id.userinfo_id)).getText().toString());
		// Zeroing both the stored coins and the label means only the reload's answer can bring
		// back 52000.
		Utils.user_info.coin1 = "0";
		((TextView) hall.findViewById(R.id.Loginin_Jin_TV)).setText("0");
		popup.findViewById(R.id.userinfo_reload).performClick();
		Wait.until(() -> "52000".equals(text(hall, R.id.Loginin_Jin_TV)), 250);
		assertEquals("52000", text(hall, R.id.Loginin_Jin_TV));
		popup.findViewById(R.id.userinfo_return).performClick();
		idle();
	}

	@Test
	public void theExitDialogsThreeButtons() throws Exception {
		Activity_Hall hall = hall(null);
		hall.findViewById(R.id.Hall_Top_Exit_ImageView).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// cancel_back closes the dialog and leaves the hall running.
		dialog.findViewById(R.id.cancel_back).performClick();
		assertTrue(!dialog.isShowing());

		hall.findViewById(R.id.Hall_Top_Exit_ImageView).performClick();
		// ok_back leaves the app through System.exit(0).
		exits(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ok_back).performClick());

		hall.findViewById(R.id.Hall_Top_Exit_ImageView).performClick();
		// back_back goes back to Login and finishes the hall instead of exiting.
		ShadowDialog.getLatestDialog().findViewById(R.id.back_back).performClick();
		assertEquals(Activity_Login.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
		assertTrue(hall.isFinishing());
	}

	@Test
	public void backTwiceLeavesTheHall() throws Exception {
		Activity_Hall hall = hall(null);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only warns with a toast; the second one, below, exits with status
		// 0.
		hall.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次结束程序", ShadowToast.getTextOfLatestToast());
		exits(() -> hall.onKeyDown(KeyEvent.KEYCODE_BACK, back));
	}

	private static void exits(Runnable action) {
		// checkPermission allows everything, so replacing the manager blocks nothing but
		// checkExit.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// The status rides in the message, so the catch can check that the exit was a
				// normal 0.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			// fail throws an AssertionError, not a SecurityException, so a missing exit is not
			// swallowed by the catch.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removing the manager in finally lets later tests and the runner itself exit again.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void aGamesPayEntryOpensThePayPage() throws Exception {
		// A game's pay entry: gameid 7 and type 3 in "info" should end up as
		// Utils.user_info.gameid 7 and Utils.payType 3.
		Intent fromGame = new Intent().putExtra("type", "pay").putExtra("info",
				"{\"id\":\"10001\",\"gameid\":7,\"uname\":\"player1\",\"sp\":2,\"type\":3,"
						+ "\"packageName\":\"com.example.game.majiang\",\"packageActivity\":\"com.example.game.majiang.MainActivity\"}");
		Activity_Hall hall = hall(fromGame);
		assertNotNull(hall.getLocalActivityManager().getActivity("pay"));
		// The return label is shown only when the pay page was opened from a game.
		assertEquals(View.VISIBLE, hall.findViewById(R.id.Hall_Top_Pay_return_txt).getVisibility());
		assertEquals(7, Utils.user_info.gameid);
		assertEquals(3, Utils.payType);
		// the Unicom SDK left with back hands the hall no result
		hall.onActivityResult(1000, Activity.RESULT_CANCELED, null);
	}

	@Test
	public void aGameOpeningTheHallWithNobodySignedInGoesBackToTheStart() throws Exception {
		Intent fromGame = new Intent(app, Activity_Hall.class).putExtra("type", "pay");
		// Nobody is signed in, so setup toasts, starts Splash with gamepayError "pay" and exits
		// with status 0.
		exits(() -> Robolectric.buildActivity(Activity_Hall.class, fromGame).setup());
		assertEquals("游戏运行时，必须保证大厅登录!", ShadowToast.getTextOfLatestToast());
		// The start goes through the application context, so it is read from the application's
		// shadow, not from an activity's.
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(Splash.class.getName(), start.getComponent().getClassName());
		assertEquals("pay", start.getStringExtra("gamepayError"));
	}

	@Test
	public void unlockingShowsTheNewestAnnouncement() throws Exception {
		hall(null);
		// The broadcast is delivered through the main looper, so idle must run the receiver before
		// the notification is read.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("欢迎来到游戏大厅！", shadowOf(shadowOf(manager).getNotification(PushReceiver.NOTIFICATION_ID))
				.getContentText());
	}
}
