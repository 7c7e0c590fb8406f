/*
 * Checks under Robolectric that the Utils readers turn the hall's XML files in the app's files dir
 * into hall info, notice lines, a game list URL, per-game user counts, games by type and pay
 * lists, and that they give empty results when nothing was copied. Each test first copies
 * classpath resources under /hallserver/ into getFilesDir() with stubFile, then calls the readers
 * with the application. Other tests cover file MD5 and image typing, the carrier name taken from
 * the SIM operator code, and MyApplication.exitA finishing every registered activity.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.info.Game_info;
import com.info.Hall_Info;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	/**
	 * Set again in setUp before each test.
	 */
	private Application app;

	@Before
	public void setUp() {
		// missingFilesGiveEmptyResults relies on this application's files dir holding none of the
		// files the other tests copy.
		app = RuntimeEnvironment.getApplication();
	}

	/** Copies a data file of the hall's stand-in into the files dir, under the name the app saves it. */
	public static File stubFile(Context context, String name, String savedAs) throws Exception {
		// savedAs may differ from the resource name: gameList.xml is saved as listXML.xml, the
		// name XMLtoList reads.
		File file = new File(context.getFilesDir(), savedAs);
		// A missing resource gives a null stream, and the copy then throws, failing the test.
		try (InputStream in = UtilsTest.class.getResourceAsStream("/hallserver/" + name)) {
			// REPLACE_EXISTING lets a file already in the files dir be overwritten instead of
			// making the copy throw.
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}

	@Test
	public void theHallFilesAreRead() throws Exception {
		stubFile(app, "hallXML.xml", "hallXML.xml");
		stubFile(app, "gameConfig.xml", "gameConfig.xml");
		stubFile(app, "userNum.xml", "userNum.xml");

		// Every expected value below comes from the three copied resources.
		Hall_Info hall = Utils.XMLtoinfo(app);
		assertEquals(1.0, hall.game_version, 0);
		assertEquals("2", hall.loadimgVER);
		assertEquals(5000, hall.time);
		assertEquals("1", hall.dh);
		assertEquals("0", hall.jq);
		assertEquals(List.of("欢迎来到游戏大厅！", "新用户注册即送金币，快来试试吧。"), Utils.XMLtoGGinfo(app));
		assertEquals("http://www.game-portal.example/mobile/hall/gameList.xml",
				Utils.gameList(Utils.XMLtoGameCinfo(app)));
		// Entries keep the file's order, so index 2 is the third game listed.
		List<Utils.GameUserNum> nums = Utils.XMLtoUserNUMXML(app);
		assertEquals(4, nums.size());
		assertEquals("201", nums.get(2).gid);
		assertEquals("2048", nums.get(2).gnum);
	}

	@Test
	public void theGameListGivesTheGamesOfOneType() throws Exception {
		stubFile(app, "gameList.xml", "listXML.xml");

		// XMLtoList keeps only the games of the given type: type 2 gives two, type 16 one, type 8
		// none.
		List<Game_info> games = Utils.XMLtoList(app, 2);
		assertEquals(2, games.size());
		Game_info game = games.get(1);
		assertEquals(102, game.id);
		assertEquals("广东麻将", game.name);
		assertEquals(99, game.sort);
		assertEquals(2, game.type_t);
		assertEquals(1.0, game.version, 0);
		assertEquals("com.example.game.gdmajiang", game.apkPackageName);
		assertEquals("1", game.min_Version);
		assertEquals("3", game.max_Version);
		assertEquals(1, Utils.XMLtoList(app, 16).size());
		assertTrue(Utils.XMLtoList(app, 8).isEmpty());
	}

	@Test
	public void thePayListGivesTypesAndAmounts() throws Exception {
		stubFile(app, "payXML.xml", "payXML.xml");

		// XMLtoPayinfoList(app, n) gives the amounts of pay type n: four for 1, two for 7, none
		// for 5; index 1 of type 3 is 50.
		assertEquals(7, Utils.XMLtoPayList(app).size());
		assertEquals("3", Utils.XMLtoPayList(app).get(0).ver);
		assertEquals(4, Utils.XMLtoPayinfoList(app, 1).size());
		assertEquals("50", Utils.XMLtoPayinfoList(app, 3).get(1).rmb);
		assertEquals(2, Utils.XMLtoPayinfoList(app, 7).size());
		assertTrue(Utils.XMLtoPayinfoList(app, 5).isEmpty());
	}

	@Test
	public void missingFilesGiveEmptyResults() {
		// With no files copied, XMLtoinfo still returns an object whose dh is "" rather than null,
		// and each list reader returns an empty list instead of throwing.
		assertEquals("", Utils.XMLtoinfo(app).dh);
		assertTrue(Utils.XMLtoGGinfo(app).isEmpty());
		assertTrue(Utils.XMLtoList(app, 1).isEmpty());
		assertTrue(Utils.XMLtoUserNUMXML(app).isEmpty());
		assertTrue(Utils.XMLtoPayList(app).isEmpty());
		assertTrue(Utils.XMLtoPayinfoList(app, 1).isEmpty());
	}

	@Test
	public void md5AndImageTypeComeFromTheFiles() throws Exception {
		File apk = stubFile(app, "game.apk", "game.apk");
		// The digest is 32 lowercase hex digits; a file that does not exist gives "" instead of an
		// exception.
		assertEquals("46461dc64deb40de635a19733064841b", Utils.getFileMD5(apk));
		assertEquals("", Utils.getFileMD5(new File(app.getFilesDir(), "none")));

		// Only png and jpg are reported; both an XML file and a file holding a GIF header give "".
		assertEquals("png", Utils.YNimg(stubFile(app, "load.png", "load.png").getPath()));
		File jpg = new File(app.getFilesDir(), "load.jpg");
		Files.write(jpg.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0 });
		assertEquals("jpg", Utils.YNimg(jpg.getPath()));
		assertEquals("", Utils.YNimg(stubFile(app, "hallXML.xml", "hallXML.xml").getPath()));
		File gif = new File(app.getFilesDir(), "load.gif");
		Files.write(gif.toPath(), "GIF89a".getBytes(StandardCharsets.US_ASCII));
		assertEquals("", Utils.YNimg(gif.getPath()));
	}

	@Test
	public void theCarrierComesFromTheSimOperator() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Each pair is a SIM operator code and the name getProvidersName must give; three codes
		// share one name, and an unknown or empty code gives "".
		String[][] cases = { { "46000", "中国移动" }, { "46002", "中国移动" }, { "46007", "中国移动" },
				{ "46001", "中国联通" }, { "46003", "中国电信" }, { "31026", "" }, { "", "" } };
		for (String[] c : cases) {
			shadowOf(telephony).setSimOperator(c[0]);
			// The code is the assertion message, so a failure names the case.
			assertEquals(c[0], c[1], new SIMCardInfo(app).getProvidersName());
		}
	}

	@Test
	public void exitFinishesEveryAddedActivity() {
		// setup() drives each activity through create, start and resume, so finishing it later is
		// a real state change.
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		MyApplication.getInstance().addActivity(first);
		MyApplication.getInstance().addActivity(second);

		// exitA acts on every activity added through the MyApplication instance.
		MyApplication.getInstance().exitA();

		assertTrue(first.isFinishing() && second.isFinishing());
		// After exitA an img directory exists under Utils.laiyouxiPath.
		assertTrue(new File(Utils.laiyouxiPath + "img").isDirectory());
	}
}
