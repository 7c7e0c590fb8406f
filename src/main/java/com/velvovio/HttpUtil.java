package com.velvovio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Talks to the SDK's payment server.
 */
public class HttpUtil {
	/** The payment server's service address. */
	static final String SERVER_URL = "http://billing.linkpay.example/linkpay/service";

	/**
	 * Posts the request, URL-encoded as the form field "msg", and returns the server's answer; "" when
	 * the server cannot be reached, which the callers' JSON parsing then takes as an error.
	 */
	public static String sendHttpEncodeMsg(JSONObject request) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(SERVER_URL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(("msg=" + URLEncoder.encode(request.toString(), "UTF-8")).getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				answer.write(buffer, 0, len);
			}
			in.close();
			return answer.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
