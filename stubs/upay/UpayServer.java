/*
 * Stand-in for UnionPay's payment server (http://upay.example/upay/...), a billing service that is
 * not rebuilt. Its routes go on the hall's stand-in (addTo), whose proxy the plugin's requests reach.
 * It opens a session per order, issues picture and SMS codes and checks those it is sent, answers
 * only the cards it knows and logs in only its users (upay.json), binds a card to a user who sends
 * the SMS code issued, and sets a user's password again once the user's name and mobile and the SMS
 * and picture codes check out (in memory: each start reads the file afresh). It never takes a
 * payment unless a test's own call (setPaymentAccepted) says so.
 */
package upay;

import com.google.gson.Gson;

import hallserver.HallServer;

import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UpayServer {
	private final Gson gson = new Gson();
	private final Data data;
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Random random = new Random();
	private int nextSession = 1;
	private volatile boolean paymentAccepted;
	private volatile String lastPictureCode;
	private volatile String lastSmsCode;

	static class Card {
		String pan, panBank, panType, mobileNumber;
	}

	static class User {
		String userName, password, mobile, welcomeText, defaultCard;
		List<String> cards;
	}

	static class Data {
		List<Map<String, String>> banks;
		List<Card> cards;
		List<User> users;
	}

	static class Session {
		String picCode, smsCode;
		User user, resetUser;
	}

	private UpayServer() {
		data = gson.fromJson(new InputStreamReader(UpayServer.class.getResourceAsStream("upay.json"),
				StandardCharsets.UTF_8), Data.class);
	}

	/** Adds the server's routes to the hall's stand-in. */
	public static UpayServer addTo(HallServer hall) {
		UpayServer server = new UpayServer();
		hall.route("/upay/", server::answer);
		return server;
	}

	/** For tests only: whether payments go through (unpaid by default). */
	public void setPaymentAccepted(boolean accepted) {
		paymentAccepted = accepted;
	}

	/** For tests only: the picture code drawn last, as a user reads it. */
	public String lastPictureCode() {
		return lastPictureCode;
	}

	/** For tests only: the SMS code sent last, as a user receives it. */
	public String lastSmsCode() {
		return lastSmsCode;
	}

	private synchronized String answer(String path, Map<String, String> form) {
		String action = path.substring("/upay/".length());
		if (action.equals("init")) {
			if (empty(form.get("orderNo")) || empty(form.get("amount"))) {
				return reply("1000", "订单信息不完整");
			}
			String id = "S" + nextSession++;
			sessions.put(id, new Session());
			return reply("0000", "成功", "sessionID", id, "banks", data.banks);
		}
		Session session = sessions.get(form.get("sessionID"));
		if (session == null) {
			return reply("6001", "会话已失效，请重新支付");
		}
		if (action.equals("validCode")) {
			session.picCode = lastPictureCode = digits(4);
			return session.picCode;
		}
		if (!empty(form.get("validCode")) && !form.get("validCode").equals(session.picCode)) {
			return reply("1101", "图片验证码错误");
		}
		Card card = card(form.get("pan"));
		User user = session.user;
		switch (action) {
		case "card":
		case "checkCard":
			return card == null ? reply("2001", "卡号有误或该卡不存在")
					: reply("0000", "成功", "pan", card.pan, "panBank", card.panBank, "panType", card.panType);
		case "login":
			for (User u : data.users) {
				if (u.userName.equals(form.get("userName")) && u.password.equals(form.get("password"))) {
					session.user = u;
					return reply("0000", "成功", "userName", u.userName, "welcomeText", u.welcomeText);
				}
			}
			return reply("1001", "用户名或密码错误");
		case "sms":
			session.smsCode = lastSmsCode = digits(6);
			return reply("0000", "短信已发送", "codeHash", md5(session.smsCode + form.get("sessionID")));
		case "pay":
			if (card == null) {
				return reply("2001", "卡号有误或该卡不存在");
			}
			if (wrongSmsCode(session, form)) {
				return reply("3001", "短信验证码错误");
			}
			return paymentAccepted ? reply("0000", "支付成功") : reply("4001", "交易失败，请联系发卡行");
		case "resetCheck":
			if (empty(form.get("validCode"))) {
				return reply("1101", "图片验证码错误");
			}
			for (User u : data.users) {
				if (u.userName.equals(form.get("userName")) && u.mobile.equals(form.get("mobile"))) {
					if (wrongSmsCode(session, form)) {
						return reply("3001", "短信验证码错误");
					}
					session.resetUser = u;
					return reply("0000", "成功");
				}
			}
			return reply("1002", "用户名与手机号不符");
		case "resetPass":
			if (session.resetUser == null) {
				return reply("1003", "请先验证身份");
			}
			session.resetUser.password = form.get("password");
			session.resetUser = null;
			return reply("0000", "密码已重置");
		default:
			break;
		}
		if (user == null) {
			return reply("5309", "登录已超时");
		}
		if (action.equals("cards")) {
			List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
			for (String pan : user.cards) {
				Card c = card(pan);
				cards.add(map("bindId", "B" + pan, "pan", pan, "panBank", c.panBank, "panType", c.panType,
						"mobileNumber", c.mobileNumber, "isDefault", pan.equals(user.defaultCard) ? "1" : "0"));
			}
			return reply("0000", "成功", "bankInfos", cards);
		}
		if (action.equals("bind") && "1".equals(form.get("bind"))) {
			if (card == null) {
				return reply("2001", "卡号有误或该卡不存在");
			}
			if (wrongSmsCode(session, form)) {
				return reply("3001", "短信验证码错误");
			}
			user.cards.add(card.pan);
			return reply("0000", "成功");
		}
		String pan = form.get("bindId") == null ? "" : form.get("bindId").substring(1);
		if (!user.cards.contains(pan)) {
			return reply("2002", "该卡未绑定");
		}
		if (action.equals("defaultCard")) {
			user.defaultCard = pan;
		} else if (action.equals("bind") && "0".equals(form.get("bind"))) {
			user.cards.remove(pan);
		} else {
			return reply("9999", "不支持的请求");
		}
		return reply("0000", "成功");
	}

	private Card card(String pan) {
		for (Card card : data.cards) {
			if (card.pan.equals(pan)) {
				return card;
			}
		}
		return null;
	}

	/** Whether the request's SMS code is not the one the session sent last. */
	private static boolean wrongSmsCode(Session session, Map<String, String> form) {
		return session.smsCode == null || !session.smsCode.equals(form.get("smsCode"));
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}

	private String digits(int count) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < count; i++) {
			code.append(random.nextInt(10));
		}
		return code.toString();
	}

	private static String md5(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, hash));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private String reply(String code, String desc, Object... more) {
		Map<String, Object> answer = map(more);
		answer.put("respCode", code);
		answer.put("respDesc", desc);
		return gson.toJson(answer);
	}
}
