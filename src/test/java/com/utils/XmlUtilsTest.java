/*
 * Tests how XmlUtils edits the sort values in listXML.xml in the app's files dir. updateXML2 reads
 * the users of the second group in LIST as name/sort maps, updateXML moves one chosen user to the
 * top, and updateXML3 writes sorts back by name. Each change sends an "MJReceiver" broadcast whose
 * type extra tells the two writers apart, while a missing file or an unknown name changes nothing
 * and sends nothing.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlUtilsTest {

	/**
	 * Both groups hold a user named A, so a test can see that edits reach only the second group:
	 * the first group's A keeps sort 50.
	 */
	private static final String LIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<root><type name=\"1\">"
			+ "<group name=\"精品游戏\"><user name=\"A\" sort=\"50\"/></group>"
			+ "<group name=\"棋牌\"><user name=\"A\" sort=\"100\"/><user name=\"B\" sort=\"99\"/>"
			+ "<user name=\"C\" sort=\"0\"/></group>"
			+ "</type></root>";

	private Application app;
	private File file;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The file name XmlUtils reads and writes.
		file = new File(app.getFilesDir(), "listXML.xml");
	}

	private void writeList() throws Exception {
		Files.write(file.toPath(), LIST.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Flattens the maps into "name=sort" strings in list order, so a whole list compares in one
	 * assertEquals.
	 */
	private List<String> sorts() throws Exception {
		List<String> sorts = new ArrayList<String>();
		for (HashMap<String, String> m : XmlUtils.updateXML2(app)) {
			sorts.add(m.get("name") + "=" + m.get("sort"));
		}
		return sorts;
	}

	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Throws if nothing was broadcast, so it is only called after a change.
		return sent.get(sent.size() - 1);
	}

	@Test
	public void pickingAGamePutsItFirstAndStepsTheOthersDown() throws Exception {
		writeList();
		// Before: A=100, B=99, C=0. B takes the top value 100 and each other user drops by one, A
		// to 99 and C to -1, while rows keep their file order.
		XmlUtils.updateXML(app, "B", "2");

		assertEquals(List.of("A=99", "B=100", "C=-1"), sorts());
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
				.contains("<user name=\"A\" sort=\"50\"/>"));
		Intent sent = lastBroadcast();
		assertEquals("MJReceiver", sent.getAction());
		// updateXML's broadcast carries MJLISTREUPDATA2 and the listType it was given.
		assertEquals(MessageType.MJLISTREUPDATA2 + "", sent.getStringExtra("type"));
		assertEquals("2", sent.getStringExtra("listType"));
	}

	@Test
	public void sortsReadOutAreWrittenBackByName() throws Exception {
		writeList();
		ArrayList<HashMap<String, String>> list = XmlUtils.updateXML2(app);
		assertEquals(3, list.size());
		// The maps are plain copies; only writing them back with updateXML3 changes the file.
		list.get(2).put("sort", "7");

		XmlUtils.updateXML3(app, list);

		assertEquals(List.of("A=100", "B=99", "C=7"), sorts());
		// updateXML3 broadcasts MJLISTREUPDATA, not the MJLISTREUPDATA2 of updateXML.
		assertEquals(MessageType.MJLISTREUPDATA + "", lastBroadcast().getStringExtra("type"));
	}

	@Test
	public void unknownNamesWriteNothingBack() throws Exception {
		writeList();
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> other = new HashMap<String, String>();
		other.put("name", "Z");
		other.put("sort", "1");
		list.add(other);

		// A name absent from the group matches no row: nothing is written and nothing is
		// broadcast.
		XmlUtils.updateXML3(app, list);

		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		assertEquals(List.of("A=100", "B=99", "C=0"), sorts());
	}

	@Test
	public void aMissingListChangesNothing() throws Exception {
		// With no file, neither writer creates one nor broadcasts, and updateXML2 gives an empty
		// list.
		XmlUtils.updateXML(app, "B", "2");
		XmlUtils.updateXML3(app, new ArrayList<HashMap<String, String>>());

		assertFalse(file.exists());
		assertTrue(XmlUtils.updateXML2(app).isEmpty());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}
}
