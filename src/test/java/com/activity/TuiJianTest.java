/*
 * Runs Activity_TuiJian under Robolectric against a local HallServer and checks how the game list
 * loads, what tapping a game does (run it, offer an update, or download and install it), how
 * downloads end, how broadcasts reload the list and how the back key exits. setUp must run in its
 * order: it starts the server, saves the config and user-count XML fetched through it, parses them
 * into static Utils fields and fills Utils.user_info, and only then can open() build the activity.
 * Utils.downloading, Utils.user_info and Activity_TuiJian.TYPE are static and shared by every
 * test, so setUp and tearDown reset them. tap() and download() detect a newly opened dialog by
 * comparing ShadowDialog's latest dialog before and after a click, and build on row() and open().
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnovex.laiyouxi.R;
import com.info.Info;
import com.utils.Utils;
import com.utils.Wait;

import hallserver.HallServer;

import java.io.File;
import java.security.Permission;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TuiJianTest {
	/**
	 * Package name of the first listed game. installed() registers it, and the launched component
	 * is expected to be GAME + ".MainActivity".
	 */
	private static final String GAME = "com.example.game.majiang";
	private HallServer server;
	private Application app;
	private Activity_TuiJian activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Started before any Utils.sendGet below, so those fetches are answered by this server.
		// Stopping it makes later fetches fail, which the offline-list and failed-download tests
		// rely on.
		server = HallServer.start().useAsProxy();
		Utils.save(app, "gameConfig.xml", Utils.sendGet("http://www.game-portal.example/mobile/hall/gameConfig.xml"));
		Utils.save(app, "userNum.xml", Utils.sendGet(Utils.gameUserNUM_URL()));
		// Parsing reads the files just saved, so the two saves above must come first.
		Utils.gameconfig_Info = Utils.XMLtoGameCinfo(app);
		Utils.gameUserNUM_Infos = Utils.XMLtoUserNUMXML(app);
		Utils.user_info = new Info();
		Utils.user_info.uname = "player1";
		Utils.user_info.upwd = "123456";
		Utils.downloading.clear();
		// Removes any APK left on disk by an earlier test, so the first game starts out not
		// downloaded.
		new File(Utils.laiyouxiPath + "四川麻将.apk").delete();
		network(ConnectivityManager.TYPE_WIFI, true);
		// TYPE is static, so it is set here before each test builds the activity; the broadcast
		// test changes which list is shown.
		Activity_TuiJian.TYPE = 2;
	}

	@After
	public void tearDown() {
		Utils.downloading.clear();
		server.stop();
	}

	/**
	 * Replaces the active network that the activity checks before downloading. Only the State
	 * varies (CONNECTED or DISCONNECTED); the network is always reported as available.
	 */
	private void network(int type, boolean connected) {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				null, type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/**
	 * Registers GAME with the given versionCode in the shadow package manager. Calling it again
	 * replaces the package, which is how the update test moves from version 0 to version 1.
	 */
	private void installed(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = GAME;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = GAME;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Polls the condition through Wait.until with the value 250.
	 */
	private static void until(BooleanSupplier done) throws InterruptedException {
		Wait.until(done, 250);
	}

	private void open() throws InterruptedException {
		activity = Robolectric.buildActivity(Activity_TuiJian.class).setup().get();
		list = activity.findViewById(R.id.game_ListView);
		// The list is filled asynchronously after setup, so this waits for both the click listener
		// and at least one drawn row before any tap.
		until(() -> list.getOnItemClickListener() != null && list.getChildCount() > 0);
	}

	/**
	 * Builds a fresh row view from the adapter instead of reading a ListView child, so it shows
	 * the adapter's current state, as the next redraw would.
	 */
	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return text(dialog.getWindow().getDecorView(), id);
	}

	/** Taps the first game; returns the dialog it opens, if any. */
	private Dialog tap() {
		// A tap that only shows a toast or starts an activity leaves the latest dialog unchanged,
		// so tap() returns null in that case.
		Dialog before = ShadowDialog.getLatestDialog();
		list.performItemClick(row(0), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == before ? null : dialog;
	}

	/**
	 * The game must be missing, so the first dialog offers "下载". Clicking ok adds the name to
	 * Utils.downloading at once. The wait ends when a new dialog replaces the prompt (success) or
	 * the set empties (failure); on failure the returned dialog is still the prompt.
	 */
	private Dialog download() throws InterruptedException {
		Dialog ask = tap();
		assertEquals("下载", text(ask, R.id.ok));
		ask.findViewById(R.id.ok).performClick();
		assertTrue(Utils.downloading.contains("四川麻将"));
		until(() -> ShadowDialog.getLatestDialog() != ask || Utils.downloading.isEmpty());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void theCategorysGamesAreListedFromTheStandInWithIconsAndOnlineCounts() throws Exception {
		open();
		// TYPE 2 lists two games, in this order.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("四川麻将", text(row(0), R.id.item_game_name));
		assertEquals("1024", text(row(0), R.id.item_game_userNum));
		assertEquals("广东麻将", text(row(1), R.id.item_game_name));
		assertEquals("256", text(row(1), R.id.item_game_userNum));
		ImageView icon = row(0).findViewById(R.id.item_game_image);
		// The icon loads asynchronously, so this waits until it becomes a BitmapDrawable.
		until(() -> icon.getDrawable() instanceof BitmapDrawable);
		assertTrue(new File(app.getFilesDir(), "listXML.xml").exists());
	}

	@Test
	public void aSavedListOfTheHallsVersionIsShownWithoutTheServer() throws Exception {
		// Both files are saved while the server is still up, so the open() that follows can only
		// use these saved copies.
		Utils.save(app, "listXML.xml", Utils.sendGet(Utils.gameList(Utils.gameconfig_Info)));
		Utils.save(app, "hallXML.xml", Utils.sendGet("http://www.game-portal.example/mobile/hall/hallXML.xml"));
		server.stop();
		open();
		assertEquals("四川麻将", text(row(0), R.id.item_game_name));

		// With the saved list gone and the server stopped, no rows ever appear, so the activity is
		// built directly rather than through open(), whose wait would never end.
		new File(app.getFilesDir(), "listXML.xml").delete();
		activity = Robolectric.buildActivity(Activity_TuiJian.class).setup().get();
		until(() -> "获取游戏列表错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anInstalledGameNewEnoughRuns() throws Exception {
		// Version 3 is new enough, so the tap opens no dialog and starts the game directly.
		installed(3);
		open();
		assertNull(tap());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GAME + ".MainActivity", started.getComponent().getClassName());
		assertEquals("player1", started.getStringExtra("uname"));
		// Launching also stores the game's id, 101, under "gameid" in the "gameid" preferences.
		assertEquals(101, app.getSharedPreferences("gameid", 0).getInt("gameid", 0));

		// removed since the list was drawn, while another game downloads: fetched, not run
		shadowOf(app.getPackageManager()).removePackage(GAME);
		Utils.downloading.add("广东麻将");
		// The list still shows the game as installed, yet the tap asks for a download instead of
		// running it.
		assertEquals("“四川麻将”需要下载！", text(tap(), R.id.dialog_message));
	}

	@Test
	public void theInstalledVersionDecidesBetweenMustUpdateAndMayUpdate() throws Exception {
		// With version 0 the update is required: only the ok button is shown, labelled "确定更新", and
		// cancel is GONE.
		installed(0);
		open();
		Dialog dialog = tap();
		assertEquals("确定更新", text(dialog, R.id.ok));
		assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
		dialog.dismiss();

		// installed(1) replaces the package with version 1. The update becomes optional, and
		// choosing "暂不更新" runs the installed game.
		installed(1);
		dialog = tap();
		assertEquals("更新", text(dialog, R.id.ok));
		assertEquals("暂不更新", text(dialog, R.id.cancel));
		dialog.findViewById(R.id.cancel).performClick();
		assertEquals(GAME + ".MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aMissingGameIsDownloadedCheckedAndOfferedForInstall() throws Exception {
		open();
		Dialog install = download();
		assertEquals("下载成功,是否现在安装？", text(install, R.id.dialog_message));
		// Once the download has finished, the row hides its progress bar again.
		assertEquals(View.GONE, row(0).findViewById(R.id.Down_ProgressBar).getVisibility());
		assertEquals("46461dc64deb40de635a19733064841b", Utils.getFileMD5(new File(Utils.laiyouxiPath + "四川麻将.apk")));

		// Confirming installation starts ACTION_VIEW with the APK's path and the package-archive
		// MIME type.
		install.findViewById(R.id.ok).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(Utils.laiyouxiPath + "四川麻将.apk", intent.getData().getPath());
	}

	@Test
	public void aDownloadWhoseMD5DiffersIsFetchedAgain() throws Exception {
		// 25 MB, more than the 21 MB past which the percentage's to * 100 leaves an int
		server.route("/mobile/apk/", (path, form) -> "x".repeat(25 << 20));
		open();
		Dialog install = download();
		ProgressBar bar = row(0).findViewById(R.id.Down_ProgressBar);
		// Even for a 25 MB body, the bar ends at 100.
		assertEquals(100, bar.getProgress());

		// another game tapped meanwhile: the game fetched again is still the finished one
		list.performItemClick(row(1), 1, 0);
		ShadowDialog.getLatestDialog().dismiss();
		// Confirming the install of a file whose MD5 differs fetches it again instead of
		// installing: only that game is in Utils.downloading, and no activity starts.
		install.findViewById(R.id.ok).performClick();
		assertEquals(List.of("四川麻将"), Utils.downloading);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Waits for the second fetch to finish so that tearDown does not stop the server under it.
		until(() -> Utils.downloading.isEmpty());
	}

	@Test
	public void aFailedDownloadSaysSoAndFreesTheRow() throws Exception {
		open();
		// The server is stopped after the list has loaded, so only the download itself fails.
		server.stop();
		download();
		assertEquals("下载失败，请检测网络", ShadowToast.getTextOfLatestToast());
		assertTrue(Utils.downloading.isEmpty());
		assertTrue(row(0).isEnabled());
		// the list's next redraw shows the game again, not the bar
		assertEquals(View.GONE, row(0).findViewById(R.id.Down_ProgressBar).getVisibility());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.item_game_center).getVisibility());
	}

	@Test
	public void aGameAlreadyDownloadingOrWithoutWifiIsNotFetchedAtOnce() throws Exception {
		open();
		// Marking the game as downloading makes the tap show a toast instead of a dialog.
		Utils.downloading.add("四川麻将");
		assertNull(tap());
		assertEquals("游戏正在下载，请勿重复下载！", ShadowToast.getTextOfLatestToast());

		Utils.downloading.clear();
		// With no connection the tap only shows a toast. A connected network that is not wifi asks
		// before downloading.
		network(ConnectivityManager.TYPE_MOBILE, false);
		assertNull(tap());
		assertEquals("无法连接到网络", ShadowToast.getTextOfLatestToast());
		network(ConnectivityManager.TYPE_MOBILE, true);
		assertEquals("未连接WIFI,是否下载？", text(tap(), R.id.dialog_message));
	}

	@Test
	public void theListReloadsOnItsBroadcasts() throws Exception {
		open();
		// Each case gives the broadcast's "type" extra, its "listType" extra (null in the second
		// case) and the name expected in the first row afterwards.
		String[][] cases = { { "13614", "4", "斗地主" }, { "13613", null, "四川麻将" }, { "13615", "16", "连连看" } };
		for (String[] c : cases) {
			app.sendBroadcast(new Intent("MJReceiver").putExtra("type", c[0]).putExtra("listType", c[1]));
			// Idling the main looper lets the receiver run and the list reload before the row is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			// c[0] is passed as the assertion message, so a failure names the broadcast type.
			assertEquals(c[0], c[2], text(row(0), R.id.item_game_name));
		}
	}

	@Test
	public void backTwiceWithin2500msLeaves() throws Exception {
		open();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed (returns true) and only warns with a toast.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
		// The security manager turns System.exit into a SecurityException so the test JVM keeps
		// running. checkPermission is overridden to allow every other check.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so later tests run without the exiting security manager.
			System.setSecurityManager(null);
		}
	}
}
