/*
 * Shared static state for the hall, plus helpers that move files between HTTP, the app's files
 * directory and XML readers. Download threads fetch with sendGet or sendPost and write with save,
 * and the XMLto and kill methods reopen those files through root, which yields null for a missing
 * or unparsable file. attr, number and integer turn a null element, an absent attribute or a bad
 * number into "" or 0, so the readers return empty lists or default-filled objects rather than
 * throwing. payXML.xml alone is read with SAX through PayXMLParser, parsed afresh on every call.
 */
package com.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.app.ActivityManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.info.Game_info;
import com.info.Hall_Info;
import com.info.ImageType_Info;
import com.info.Info;
import com.info.PayType_XML_info;
import com.info.Pay_XML_info;
import com.info.Re_Pay_info;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 大厅共享的状态、本地XML的读取、网址和常用方法。
 * 各读取方法解析下载线程保存在应用files目录下的文件；文件不存在或无法解析时返回空的结果。
 */
public class Utils {

	/** 登录的用户 */
	public static Info user_info;
	/** 大厅配置（hallXML.xml） */
	public static Hall_Info androidhall_Info = new Hall_Info();
	/** 游戏列表配置（gameConfig.xml） */
	public static Hall_Info gameconfig_Info = new Hall_Info();
	/** 各列表项的尺寸，由Splash按屏幕算出 */
	public static ImageType_Info imageType_Info = new ImageType_Info();
	/** 大厅头部滚动的公告 */
	public static List<String> gonggaolist = new ArrayList<String>();
	/** 各游戏的在线人数 */
	public static List<GameUserNum> gameUserNUM_Infos = new ArrayList<GameUserNum>();
	/** 正在下载的游戏名 */
	public static ArrayList<String> downloading = new ArrayList<String>();
	/** 当前的支付类型 */
	public static int payType;
	/** 联通支付的应用信息 */
	public static UNCollection un_Collection = new UNCollection();
	/** 移动MM计费的应用信息与计费点 */
	public static MMCollection mm_Collection = new MMCollection();
	/** 图片缓存 */
	public static ImageCache cache = new ImageCache();
	/** 游戏安装包的下载目录 */
	public static String laiyouxiPath = Environment.getExternalStorageDirectory().getPath() + "/laiyouxi/";

	/**
	 * Every hall page and interface address below is built from this base, so changing it moves
	 * all of them.
	 */
	public static final String WEB_HOST = "http://www.game-portal.example";
	/** 活动页 */
	public static final String WEB_HUODONG = WEB_HOST + "/mobile/huodong.html";
	/** 兑换页，uid 与 pwd 放在 POST 的正文里送去 */
	public static final String WEB_DUIHUAN = WEB_HOST + "/mobile/duihuan.html?from=hall";
	/** 找回密码页 */
	public static final String WEB_REPWD = WEB_HOST + "/mobile/repwd.html";
	/** 用户接口：login（登录）、register（快速注册）、info（用户资料） */
	public static final String USER_URL = WEB_HOST + "/mobile/user/";
	/** 大厅配置与游戏列表配置 */
	public static final String HALL_URL = WEB_HOST + "/mobile/hall/";
	/** View_Web 打开的网页 */
	public static String WEB_URL = WEB_HUODONG;
	/** 好友页是否已打开（0为已打开） */
	public static int HAOYOUSETON = 1;
	/** 切换账号后置1 */
	public static int TUIJIANSETON = 0;

	/** 一款游戏的在线人数 */
	public static class GameUserNum {
		/**
		 * Both fields keep the raw attribute strings from userNum.xml; no number parsing is done
		 * here.
		 */
		public String gid;
		public String gnum;
	}

	/** 移动MM计费：应用ID、密钥与四个计费点 */
	public static class MMCollection {
		public String APPID = "300000000001";
		public String APPKEY = "A0C67FC208DB0810";
		public String C1 = "30000000000101";
		public String C2 = "30000000000102";
		public String C3 = "30000000000103";
		public String C4 = "30000000000104";
	}

	/** 联通支付：游戏编号、密钥、公司与游戏名 */
	public static class UNCollection {
		public String gamecode = "90001";
		public String keys = "0a1b2c3d4e5f";
		public String company = "游戏大厅";
		public String gamename = "游戏大厅";
	}

	/** 按资源id缓存图片 */
	public static class ImageCache {
		/**
		 * One map per kind, keyed by resource id. Nothing in this class removes an entry, so every
		 * cached resource stays held for the life of the cache.
		 */
		private HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
		private HashMap<Integer, Drawable> drawables = new HashMap<Integer, Drawable>();

		public Bitmap getBitmap(int id, Context context) {
			Bitmap bitmap = bitmaps.get(id);
			if (bitmap == null) {
				// A resource that fails to decode is stored as null, which get then treats as
				// absent, so it is decoded again on the next call.
				bitmap = BitmapFactory.decodeResource(context.getResources(), id);
				bitmaps.put(id, bitmap);
			}
			return bitmap;
		}

		public Drawable getDrawable(int id, Context context) {
			Drawable drawable = drawables.get(id);
			if (drawable == null) {
				drawable = context.getResources().getDrawable(id);
				drawables.put(id, drawable);
			}
			return drawable;
		}
	}

	// ------------------------------- 网址 -------------------------------

	/** 支付列表 */
	public static String pay_URL() {
		return "http://pay.example/mobile/charge/payList";
	}

	/** 游戏列表，取自游戏列表配置 */
	public static String gameList(Hall_Info config) {
		// Reads whichever config is passed; if it came from a missing gameConfig.xml this is "",
		// because attr supplied it.
		return config.listURL;
	}

	/** 在线人数 */
	public static String gameUserNUM_URL() {
		return WEB_HOST + "/mobile/hall/userNum.xml";
	}

	public static HashMap<String, String> getPayMap(Context context, String uid, String gameid,
			String vgameid, String sp, String ver, String type) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("gameid", gameid);
		map.put("vgameid", vgameid);
		map.put("sp", sp);
		map.put("ver", ver);
		map.put("type", type);
		// The carrier is looked up from the SIM on every call and is "" when the operator is not
		// one SIMCardInfo maps.
		map.put("provider", new SIMCardInfo(context).getProvidersName());
		return map;
	}

	/** 移动MM计费成功后向服务器报告的参数 */
	public static HashMap<String, String> Pay_MM_Map(String uid, int money, String orderId, int gameid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		// Numbers are sent as decimal strings, so money 600 becomes "600".
		map.put("money", money + "");
		map.put("orderid", orderId);
		map.put("gameid", gameid + "");
		return map;
	}

	/** 回传给游戏的支付结果 */
	public static Re_Pay_info res_info(String issuc, String orderId, String money) {
		Re_Pay_info info = new Re_Pay_info();
		info.issuc = issuc;
		info.orderId = orderId;
		info.money = money;
		return info;
	}

	// ------------------------------- 读取本地XML -------------------------------

	private static Element root(Context context, String name) {
		// A missing file returns null before any parsing, and a parse error also returns null, so
		// callers cannot tell the two apart.
		File file = new File(context.getFilesDir(), name);
		if (!file.exists()) {
			return null;
		}
		try {
			Document document = new SAXReader().read(file);
			return document.getRootElement();
		} catch (Exception e) {
			return null;
		}
	}

	private static String attr(Element e, String name) {
		// A null element and an absent attribute both read as "", which lets readers chain root
		// and attr without null checks.
		return e == null ? "" : e.attributeValue(name, "");
	}

	private static double number(String value) {
		try {
			// Text that does not parse reads as 0, so "1.5" gives 1.5 and "abc" gives 0.
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int integer(String value) {
		// Whole numbers follow the same rule: "7" gives 7, but "7.0" or "abc" gives 0, so an id
		// written with a decimal point is read as 0.
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 大厅配置：hallXML.xml 的根节点属性 */
	public static Hall_Info XMLtoinfo(Context context) {
		// With no hallXML.xml, every field comes back as "" or 0, never null.
		Element hall = root(context, "hallXML.xml");
		Hall_Info info = new Hall_Info();
		info.game_version = number(attr(hall, "game_version"));
		info.loadimgURL = attr(hall, "loadimgURL");
		info.loadimgVER = attr(hall, "loadimgVER");
		// time is parsed as a double and then cut to long, so "1200.9" becomes 1200, and values
		// past 2^53 lose their last digits.
		info.time = (long) number(attr(hall, "time"));
		info.dh = attr(hall, "dh");
		info.hd = attr(hall, "hd");
		info.dj = attr(hall, "dj");
		info.jq = attr(hall, "jq");
		return info;
	}

	/** 大厅公告：hallXML.xml 的 gg 节点 */
	public static List<String> XMLtoGGinfo(Context context) {
		List<String> list = new ArrayList<String>();
		Element hall = root(context, "hallXML.xml");
		if (hall != null) {
			// Only direct gg children are read, in document order, each giving its text content.
			for (Iterator<?> it = hall.elementIterator("gg"); it.hasNext();) {
				list.add(((Element) it.next()).getText());
			}
		}
		return list;
	}

	/** 游戏列表配置：gameConfig.xml 的版本与列表地址 */
	public static Hall_Info XMLtoGameCinfo(Context context) {
		Element config = root(context, "gameConfig.xml");
		Hall_Info info = new Hall_Info();
		info.game_version = number(attr(config, "game_version"));
		info.listURL = attr(config, "listURL");
		return info;
	}

	/** listXML.xml 中类型为 type 的游戏（root、type、group、user） */
	public static List<Game_info> XMLtoList(Context context, int type) {
		List<Game_info> list = new ArrayList<Game_info>();
		Element root = root(context, "listXML.xml");
		if (root == null) {
			return list;
		}
		// The root version of the list is copied into every game built below.
		double version = number(attr(root, "version"));
		for (Iterator<?> it = root.elementIterator("type"); it.hasNext();) {
			Element typeElement = (Element) it.next();
			// Type ids are compared as integers, so a type element whose id fails to parse is
			// matched by a request for type 0.
			if (integer(attr(typeElement, "id")) != type) {
				continue;
			}
			// Every child of a matching type counts as a group, and every child of a group as a
			// game, whatever their element names. Games from all matching types are merged into
			// one list.
			for (Iterator<?> groups = typeElement.elementIterator(); groups.hasNext();) {
				Element group = (Element) groups.next();
				for (Iterator<?> users = group.elementIterator(); users.hasNext();) {
					Element user = (Element) users.next();
					Game_info game = new Game_info();
					game.version = version;
					game.type_t = type;
					game.id = integer(attr(user, "id"));
					game.sort = integer(attr(user, "sort"));
					game.gamevalue = integer(attr(user, "gamevalue"));
					game.name = attr(user, "name");
					game.str = attr(user, "str");
					game.icon_URL = attr(user, "icon_URL");
					game.apk_RUL = attr(user, "apk_RUL");
					game.update = attr(user, "update");
					game.apkPackageName = attr(user, "apkPackageName");
					game.apk_PackageActivity = attr(user, "apk_PackageActivity");
					game.MD5 = attr(user, "MD5");
					game.max_Version = attr(user, "max_Version");
					game.min_Version = attr(user, "min_Version");
					// IS starts as the file's value; CheckList.run later replaces it with the
					// installed state.
					game.IS = attr(user, "IS");
					list.add(game);
				}
			}
		}
		return list;
	}

	/** 在线人数：userNum.xml 的 game 节点 */
	public static List<GameUserNum> XMLtoUserNUMXML(Context context) {
		List<GameUserNum> list = new ArrayList<GameUserNum>();
		Element root = root(context, "userNum.xml");
		if (root != null) {
			for (Iterator<?> it = root.elementIterator("game"); it.hasNext();) {
				Element game = (Element) it.next();
				GameUserNum num = new GameUserNum();
				num.gid = attr(game, "gid");
				num.gnum = attr(game, "gnum");
				list.add(num);
			}
		}
		return list;
	}

	private static PayXMLParser payParser(Context context) {
		PayXMLParser parser = new PayXMLParser();
		try {
			// startDocument runs before any parse, so the parser is started even when payXML.xml
			// is missing and no parse happens.
			parser.startDocument();
			File file = new File(context.getFilesDir(), "payXML.xml");
			if (file.exists()) {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				factory.newSAXParser().parse(file, parser);
			}
		} catch (Exception e) {
			// A failure is only printed, and the parser is returned with whatever it had collected
			// before the error.
			e.printStackTrace();
		}
		return parser;
	}

	/** 支付类型：payXML.xml */
	public static List<PayType_XML_info> XMLtoPayList(Context context) {
		return payParser(context).getLists();
	}

	/** 支付类型 type（1至7）的金额：payXML.xml */
	public static List<Pay_XML_info> XMLtoPayinfoList(Context context, int type) {
		PayXMLParser parser = payParser(context);
		// Types 1 to 6 each pick their own list; any other value falls to default, so 0 or 9 also
		// return getYinlian.
		switch (type) {
		case 1:
			return parser.getCMCC();
		case 2:
			return parser.getUniCome();
		case 3:
			return parser.getAlipay();
		case 4:
			return parser.getPhone();
		case 5:
			return parser.getCard();
		case 6:
			return parser.getWpay();
		default:
			return parser.getYinlian();
		}
	}

	// ------------------------------- 网络与文件 -------------------------------

	/** 用户接口的答复：成功（result 为 1）时为其中的用户，否则为 null */
	public static Info userFrom(String answer) {
		// A reply that is not a JSON object, or one without a result field, throws rather than
		// returning null.
		JsonObject json = JsonParser.parseString(answer).getAsJsonObject();
		if (!"1".equals(json.get("result").getAsString())) {
			return null;
		}
		return new Gson().fromJson(json.get("user"), Info.class);
	}

	/** 下载大厅配置与游戏列表配置，存为 hallXML.xml、gameConfig.xml */
	public static void downHallFiles(Context context) throws IOException {
		// The two files are fetched and saved in turn. If the second fetch fails, hallXML.xml is
		// already replaced while gameConfig.xml keeps its old content.
		save(context, "hallXML.xml", sendGet(HALL_URL + "hallXML.xml"));
		save(context, "gameConfig.xml", sendGet(HALL_URL + "gameConfig.xml"));
	}

	/** 以表单提交 map，返回服务器的应答 */
	public static String sendPost(String url, Map<String, String> map) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			// Pairs are joined with & in the map's iteration order, with keys and values
			// URL-encoded as UTF-8, and a null value is sent as empty. For example, uid "a b" and
			// type "1" give uid=a+b&type=1, in either order.
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting may take up to 10 s and each read up to 20 s; a timeout reaches the caller as
		// an IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// Any status other than 200, other 2xx codes included, becomes an IOException, so callers
		// handle it like a network failure.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		// The body is always decoded as UTF-8, whatever charset the server declares.
		return new String(read(conn.getInputStream()), "UTF-8");
	}

	/** GET url，返回应答的字节 */
	public static byte[] sendGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		// GET uses the same timeouts and treats every status except 200 as an IOException.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		return read(conn.getInputStream());
	}

	private static byte[] read(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// Copies in 4 KB chunks until read returns -1, then closes the stream and returns every
		// byte read.
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		is.close();
		return out.toByteArray();
	}

	/** 把 data 存入应用files目录下的 name */
	public static void save(Context context, String name, byte[] data) throws IOException {
		// MODE_PRIVATE overwrites any existing file of that name rather than appending to it.
		OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
		out.write(data);
		out.close();
	}

	public static void Toast(Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}

	public static int getwidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 网络状态：MessageType.NETNULL、MOBILE 或 WIFI */
	public static int CheckNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// No active network, or one that is not connected, gives NETNULL; a connected Wi-Fi
		// network gives WIFI, and every other type gives MOBILE.
		if (network == null || !network.isConnected()) {
			return MessageType.NETNULL;
		}
		return network.getType() == ConnectivityManager.TYPE_WIFI ? MessageType.WIFI : MessageType.MOBILE;
	}

	/** 文件的MD5（小写十六进制）；无法读取时为空串 */
	public static String getFileMD5(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				// Each byte is masked to 0..255 and written as two lowercase hex digits, so -1
				// becomes "ff" and the 16-byte digest gives 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** 由文件头判断图片类型："jpg"、"png"，否则为空串 */
	public static String YNimg(String path) {
		byte[] head = new byte[4];
		try {
			InputStream in = new FileInputStream(path);
			// At most four bytes are read; a JPEG needs only the first two to match, a PNG all
			// four.
			int len = in.read(head);
			in.close();
			// Bytes are masked with 0xff because Java bytes are signed: unmasked, a first byte of
			// 0xFF would read as -1 and never equal 0xFF.
			if (len >= 2 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8) {
				return "jpg";
			}
			if (len == 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
				return "png";
			}
		} catch (IOException e) {
		}
		return "";
	}

	/** 启动游戏，传入大厅用户的帐号和密码 */
	public static void runApk(Context context, String packageName, String activityName, String uname,
			String upwd) {
		// An explicit component starts that exact activity of the other package; a missing package
		// or activity is caught and shown as a toast instead.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName(packageName, activityName));
		intent.putExtra("uname", uname);
		intent.putExtra("upwd", upwd);
		// NEW_TASK lets the launch work when context is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast(context, "游戏启动失败");
		}
	}

	/** 结束一个游戏的后台进程 */
	public static void killGame(Context context, String packageName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// This only ends processes the system considers background, and it needs the
		// KILL_BACKGROUND_PROCESSES permission.
		manager.killBackgroundProcesses(packageName);
	}

	/** 结束列表中所有游戏的后台进程 */
	public static void killGameAll(Context context) {
		Element root = root(context, "listXML.xml");
		if (root == null) {
			return;
		}
		// Unlike XMLtoList, this walks every child at all three levels regardless of type id, so
		// every game in the file is covered; a game without apkPackageName passes "".
		for (Iterator<?> types = root.elementIterator(); types.hasNext();) {
			for (Iterator<?> groups = ((Element) types.next()).elementIterator(); groups.hasNext();) {
				for (Iterator<?> users = ((Element) groups.next()).elementIterator(); users.hasNext();) {
					killGame(context, attr((Element) users.next(), "apkPackageName"));
				}
			}
		}
	}
}
