/*
 * Robolectric tests that run each download or post thread in com.thread against HallServer used as
 * proxy. A main-looper handler collects every message a thread sends. The tests then compare the
 * what codes in order and read back, through the Utils parsers, the files or preferences the
 * thread wrote. The messages list is shared by all runs in a test, so tests that run several
 * threads clear it in between.
 */
package com.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.info.Game_info;
import com.utils.Utils;

import hallserver.HallServer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThreadsTest {
	private HallServer server;
	private Application app;
	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A copy is kept because the looper recycles the original message once handleMessage
			// returns.
			messages.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = HallServer.start().useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private List<Integer> run(Thread thread) throws InterruptedException {
		thread.start();
		// If the thread is still running after 20 seconds, only the messages sent so far are
		// returned.
		thread.join(20000);
		// Messages the thread posted wait in the main looper queue until idle delivers them to the
		// handler.
		shadowOf(Looper.getMainLooper()).idle();
		List<Integer> codes = new ArrayList<Integer>();
		for (Message m : messages) {
			codes.add(m.what);
		}
		return codes;
	}

	private Object last() {
		// obj of the newest message; throws if none has arrived.
		return messages.get(messages.size() - 1).obj;
	}

	/**
	 * Arguments alternate key and value, e.g. map("uid", "10001") gives {uid=10001}; an odd count
	 * throws.
	 */
	private static HashMap<String, String> map(String... pairs) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	public void theGameListIsSavedForItsReader() throws Exception {
		Thread thread = new DownGameList_XML(handler, "http://www.game-portal.example/mobile/hall/gameList.xml", app);
		assertEquals(List.of(13533, 13535), run(thread));
		assertEquals(2, Utils.XMLtoList(app, 2).size());
	}

	@Test
	public void thePayListIsSavedForItsReader() throws Exception {
		Thread thread = new DownPayList_post_XML(app, handler, Utils.pay_URL(),
				Utils.getPayMap(app, "10001", "0", "0", "0", "11", "0"));
		assertEquals(List.of(13564, 13566), run(thread));
		assertEquals(7, Utils.XMLtoPayList(app).size());
	}

	@Test
	public void onlineCountsAreSavedForTheirReader() throws Exception {
		DownUserNUM thread = new DownUserNUM(handler, Utils.gameUserNUM_URL(), 120, app);
		thread.start();
		// This thread keeps running, so the test polls up to 100 times 50 ms for userNum.xml and
		// then interrupts it.
		for (int i = 0; i < 100 && !new File(app.getFilesDir(), "userNum.xml").exists(); i++) {
			Thread.sleep(50);
		}
		thread.interrupt();
		thread.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
		// The second message is checked because it follows the file being written.
		assertEquals(13594, messages.get(1).what);
		assertEquals(4, Utils.XMLtoUserNUMXML(app).size());
	}

	@Test
	public void theLoadingImageIsSavedWithItsVersion() throws Exception {
		run(new DownLoadIMG("http://www.game-portal.example/mobile/hall/load.png", "2", app));
		assertEquals("png", Utils.YNimg(new File(app.getFilesDir(), "load.png").getPath()));
		assertEquals("2", app.getSharedPreferences("loadimg", 0).getString("imgver", ""));
	}

	@Test
	public void aCardIsRefusedUnlessTheServerAcceptsIt() throws Exception {
		String url = "http://www.game-portal.example/mobile/chargeMobile/cardChargeOpr.html";
		run(new Thread_PayCard(handler, url, map("uid", "10001", "kami", "123"), 13568));
		assertEquals("充值卡无效或已使用，充值失败", last());
		// The second run is the same request, so only the server's accept flag changes the answer.
		server.setCardAccepted(true);
		run(new Thread_PayCard(handler, url, map("uid", "10001", "kami", "123"), 13568));
		assertEquals("充值成功，金币已存入保险箱", last());
	}

	@Test
	public void theMMChargeIsReported() throws Exception {
		assertEquals(List.of(13561), run(new Thread_Pay_MM(handler, "http://pay.example/mobile/charge/mobileBack",
				Utils.Pay_MM_Map("10001", 10, "ORDER1", 0), 13561)));
	}

	@Test
	public void aUnionPayOrderCarriesTheAmount() throws Exception {
		assertEquals(List.of(13604, 13605, 13606),
				run(new YinLian_post_XML(handler, map("uid", "10001", "chargeValue", "10"))));
		// The order requested with chargeValue 10 carries orderAmount 1000.
		assertTrue(((String) messages.get(1).obj).contains("<orderAmount>1000</orderAmount>"));
	}

	@Test
	public void eachThreadSaysWhenTheServerCannotBeReached() throws Exception {
		// From here on no server answers, so each thread takes its failure path.
		server.stop();
		assertEquals(List.of(13533, 13536), run(new DownGameList_XML(handler, "http://www.game-portal.example/x", app)));
		messages.clear();
		assertEquals(List.of(13564, 13567), run(new DownPayList_post_XML(app, handler, Utils.pay_URL(), map())));
		messages.clear();
		assertEquals(List.of(13604, 13607), run(new YinLian_post_XML(handler, map())));
		messages.clear();
		run(new Thread_PayCard(handler, "http://www.game-portal.example/c", map(), 13568));
		assertEquals("网络连接失败，请重试", last());
		messages.clear();
		// Thread_Pay_MM sends no message on failure, which keeps messages empty for the image run
		// below.
		assertTrue(run(new Thread_Pay_MM(handler, "http://pay.example/m", map(), 13561)).isEmpty());
		run(new DownLoadIMG("http://www.game-portal.example/mobile/hall/load.png", "2", app));
		// A failed download leaves no load.png behind.
		assertFalse(new File(app.getFilesDir(), "load.png").exists());
	}

	@Test
	public void eachGameGetsItsStateFromTheInstalledVersion() throws Exception {
		installed("com.example.old", 1);
		installed("com.example.mid", 2);
		installed("com.example.max", 3);
		List<Game_info> games = new ArrayList<Game_info>();
		// Not installed, version 1 below min 2, version 2 at min but below max 3, and version 3 at
		// max.
		for (String name : new String[] { "com.example.none", "com.example.old", "com.example.mid", "com.example.max" }) {
			Game_info game = new Game_info();
			game.apkPackageName = name;
			game.min_Version = "2";
			game.max_Version = "3";
			games.add(game);
		}

		assertEquals(List.of(13600, 13601), run(new CheckList(handler, app, games)));
		assertEquals(games, last());
		// The four cases give the states no, bigeng, gengxin and yes in order.
		assertEquals("no", games.get(0).IS);
		assertEquals("bigeng", games.get(1).IS);
		assertEquals("gengxin", games.get(2).IS);
		assertEquals("yes", games.get(3).IS);
	}

	private void installed(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		// Registering the package lets CheckList read its versionCode from the package manager.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void anIconIsLoadedIntoItsView() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageView view = new ImageView(activity);
		activity.setContentView(view);
		new AsyncImageLoader().LoadImage("http://www.game-portal.example/mobile/icon/101.png", view);
		// The image arrives on another thread and is set through the main looper, so each pass
		// sleeps and then idles, up to 100 times.
		for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(view.getDrawable());
		assertEquals(72, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}
}
