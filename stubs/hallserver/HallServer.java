/*
 * Stand-in for the hall's own server (www.game-portal.example, pay.example), which is a game's
 * server and is not rebuilt. An in-process HTTP server on a free loopback port; the app's URLs stay
 * as written and reach it through the JVM's http.proxyHost/http.proxyPort (see useAsProxy). It
 * serves the data files beside it and works out from the request what the request decides: login
 * checks the password, quick registration makes a new user, the UnionPay order carries the amount
 * asked for. The card charge answers unpaid unless a test's own call accepts cards.
 */
package hallserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.Info;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class HallServer {
	private final HttpServer server;
	private final Gson gson = new Gson();
	private final Map<String, Info> users = new HashMap<String, Info>();
	private final AtomicInteger nextId = new AtomicInteger(20000);
	private volatile boolean cardAccepted;
	private final Map<String, Route> routes = new HashMap<String, Route>();

	/** A route that another stand-in adds to this server: the text answered to a request's form. */
	public interface Route {
		String answer(String path, Map<String, String> form) throws IOException;
	}

	private HallServer() throws IOException {
		List<Info> given = gson.fromJson(text("users.json"), new TypeToken<List<Info>>() {}.getType());
		for (Info user : given) {
			users.put(user.uname, user);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server on a free loopback port. */
	public static HallServer start() throws IOException {
		return new HallServer();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy at this server, so the app's URLs reach it. */
	public HallServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port() + "");
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds a route: requests whose path starts with prefix are answered by route. */
	public HallServer route(String prefix, Route route) {
		routes.put(prefix, route);
		return this;
	}

	/** For tests only: whether a recharge card is accepted (unpaid by default). */
	public void setCardAccepted(boolean accepted) {
		cardAccepted = accepted;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = form(exchange);
		byte[] body;
		String type = "text/xml; charset=UTF-8";
		Route route = routeFor(path);
		if (route != null) {
			body = utf8(route.answer(path, form));
			type = "text/plain; charset=UTF-8";
		} else if (path.equals("/mobile/hall/hallXML.xml") || path.equals("/mobile/hall/gameConfig.xml")
				|| path.equals("/mobile/hall/gameList.xml") || path.equals("/mobile/hall/userNum.xml")) {
			body = bytes(path.substring(path.lastIndexOf('/') + 1));
		} else if (path.equals("/mobile/charge/payList")) {
			body = bytes("payXML.xml");
		} else if (path.equals("/mobile/hall/load.png") || path.startsWith("/mobile/icon/")) {
			body = bytes(path.endsWith("load.png") ? "load.png" : "icon.png");
			type = "image/png";
		} else if (path.startsWith("/mobile/apk/")) {
			body = bytes("game.apk");
			type = "application/vnd.android.package-archive";
		} else if (path.equals("/mobile/user/login")) {
			Info user = users.get(form.get("uname"));
			body = user != null && user.upwd.equals(form.get("upwd")) ? answer(user) : refusal("用户名或密码错误");
			type = "application/json; charset=UTF-8";
		} else if (path.equals("/mobile/user/register")) {
			body = answer(register());
			type = "application/json; charset=UTF-8";
		} else if (path.equals("/mobile/user/info")) {
			Info user = byId(form.get("uid"));
			body = user != null ? answer(user) : refusal("用户不存在");
			type = "application/json; charset=UTF-8";
		} else if (path.equals("/mobile/chargeMobile/cardChargeOpr.html")) {
			body = utf8(cardAccepted ? "充值成功，金币已存入保险箱" : "充值卡无效或已使用，充值失败");
			type = "text/plain; charset=UTF-8";
		} else if (path.equals("/mobile/charge/mobileBack")) {
			body = utf8("1");
			type = "text/plain; charset=UTF-8";
		} else if (path.equals("/mobile/unionpay/order")) {
			body = utf8(text("unionpayOrder.xml").replace("{amount}", form.getOrDefault("chargeValue", "0") + "00")
					.replace("{orderNo}", System.currentTimeMillis() + form.getOrDefault("uid", "")));
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private Route routeFor(String path) {
		for (Map.Entry<String, Route> route : routes.entrySet()) {
			if (path.startsWith(route.getKey())) {
				return route.getValue();
			}
		}
		return null;
	}

	private synchronized Info register() throws IOException {
		Info user = gson.fromJson(text("newUser.json"), Info.class);
		user.id = nextId.incrementAndGet() + "";
		user.uname = "u" + user.id;
		user.upwd = Integer.toString(100000 + (int) (Math.random() * 900000));
		users.put(user.uname, user);
		return user;
	}

	private synchronized Info byId(String id) {
		for (Info user : users.values()) {
			if (user.id.equals(id)) {
				return user;
			}
		}
		return null;
	}

	private byte[] answer(Info user) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("result", "1");
		map.put("user", user);
		return utf8(gson.toJson(map));
	}

	private byte[] refusal(String msg) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("result", "0");
		map.put("msg", msg);
		return utf8(gson.toJson(map));
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
						URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static byte[] bytes(String name) throws IOException {
		InputStream in = HallServer.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("no data file " + name);
		}
		return read(in);
	}

	private static String text(String name) throws IOException {
		return new String(bytes(name), StandardCharsets.UTF_8);
	}

	private static byte[] utf8(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}
}
