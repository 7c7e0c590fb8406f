/*
 * Stand-in for the Unicom pay SDK's payment server (billing.linkpay.example), a billing service that
 * is not rebuilt. It adds its route to the hall's stand-in (HallServer.route) and reads each request
 * the SDK posts (com.velvovio.HttpUtil: the JSON in the form field "msg") by its "serverid":
 * PayService takes a game-card order, ConsumeRecordService answers one payment's state (searchtype
 * "3") or lists the customer's payments, SendCodeService and CheckCodeService check the payer's
 * number with a code. The carrier's SMS gateway is not rebuilt either: an SMS payment is taken as
 * reported when its result is first asked for, from the order that query carries, once the payer's
 * number is known (given in the query, or checked with a code). Every payment stays unpaid
 * ("支付失败", a final state) unless a test calls setPaid(true).
 */
package linkpay;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hallserver.HallServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LinkPayServer {
	private final Gson gson = new Gson();
	private final Random random = new Random();
	/** The payments seen, by payment id, in the order they came. */
	private final Map<String, Map<String, String>> payments = new LinkedHashMap<String, Map<String, String>>();
	/** The number and code sent for a payment, and the number checked for it. */
	private final Map<String, String[]> codesSent = new HashMap<String, String[]>();
	private final Map<String, String> numbersChecked = new HashMap<String, String>();
	private int nextId = 1000;
	private volatile boolean paid;

	/** Makes a server and adds its route to the hall's stand-in. */
	public static LinkPayServer addTo(HallServer server) {
		final LinkPayServer linkPay = new LinkPayServer();
		server.route("/linkpay/", new HallServer.Route() {
			public String answer(String path, Map<String, String> form) {
				return linkPay.answer(form.get("msg"));
			}
		});
		return linkPay;
	}

	/** For tests only: whether the payments made from now on are paid (unpaid by default). */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** The code last sent to that number, as the phone would receive it; null if none. */
	public synchronized String codeSentTo(String phoneNumber) {
		String code = null;
		for (String[] sent : codesSent.values()) {
			if (sent[0].equals(phoneNumber)) {
				code = sent[1];
			}
		}
		return code;
	}

	private synchronized String answer(String msg) {
		Map<String, String> request = gson.fromJson(msg, new TypeToken<Map<String, String>>() {}.getType());
		String serverid = request.get("serverid");
		String paymentid = request.get("paymentid");
		if ("PayService".equals(serverid)) {
			paymentid = "SZF" + nextId++;
			record(paymentid, request);
			return answer(0, "paymentid", paymentid);
		} else if ("ConsumeRecordService".equals(serverid) && "3".equals(request.get("searchtype"))) {
			if (!payments.containsKey(paymentid) && request.containsKey("payindex")) {
				String number = request.get("phonenumber");
				if ((number == null || number.isEmpty()) && !numbersChecked.containsKey(paymentid)) {
					return answer(2, "msg", "请输入付款的手机号码");
				}
				record(paymentid, request);
			}
			Map<String, String> payment = payments.get(paymentid);
			return payment == null ? answer(1, "msg", "没有这笔支付") : answer(0, "list", List.of(payment));
		} else if ("ConsumeRecordService".equals(serverid)) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Map<String, String> payment : payments.values()) {
				if (payment.get("customer").equals(request.get("customer"))) {
					list.add(payment);
				}
			}
			return answer(0, "list", list);
		} else if ("SendCodeService".equals(serverid)) {
			codesSent.put(paymentid, new String[] {request.get("phonenumber"), 1000 + random.nextInt(9000) + ""});
			return answer(0, "msg", "验证码已发送");
		} else if ("CheckCodeService".equals(serverid)) {
			String[] sent = codesSent.get(paymentid);
			if (sent == null || !sent[1].equals(request.get("code"))) {
				return answer(1, "msg", "验证码错误");
			}
			numbersChecked.put(paymentid, sent[0]);
			return answer(0, "msg", "验证成功");
		}
		return answer(1, "msg", "未知的服务 " + serverid);
	}

	private void record(String paymentid, Map<String, String> request) {
		Map<String, String> payment = new LinkedHashMap<String, String>();
		payment.put("paymentid", paymentid);
		payment.put("customer", request.get("customer"));
		payment.put("softgood", request.get("softgood"));
		payment.put("money", request.get("money"));
		payment.put("payindex", request.get("payindex"));
		payment.put("paystate", paid ? "支付成功" : "支付失败");
		payment.put("dealtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		payments.put(paymentid, payment);
	}

	private String answer(int result, String key, Object value) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("result", result);
		answer.put(key, value);
		return gson.toJson(answer);
	}
}
