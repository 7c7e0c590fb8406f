package com.velvovio;

import com.utils.Utils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Talks to the SDK's payment server.
 */
public class HttpUtil {
	/** The payment server's service address. */
	static final String SERVER_URL = "http://billing.linkpay.example/linkpay/service";

	/**
	 * Posts the request as the form field "msg" and returns the server's answer; "" when the server
	 * cannot be reached, which the callers' JSON parsing then takes as an error.
	 */
	public static String sendHttpEncodeMsg(JSONObject request) {
		HashMap<String, String> form = new HashMap<String, String>();
		// The whole request goes as JSON text in the single form field "msg".
		form.put("msg", request.toString());
		try {
			return Utils.sendPost(SERVER_URL, form);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
