package com.velvovio;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the order text of a game-card (ShenZhouFu) payment, which the payment server reads.
 */
public class OrderTool {

	/**
	 * The card's carrier (1 unicom, 2 mobile, 3 telecom) and value in hundredths of a yuan, the pay
	 * type, the card's number and password, the caller's private info, the address the server
	 * notifies, the number of goods and the card verification type.
	 */
	public static String makeShenZhouFuOrder(Context context, int cardType, int cardMoney, int payIndex,
			String cardNumber, String cardPassword, String privateInfo, String notifyUrl, int goodsNum,
			int verifyType) {
		// cardMoney is in hundredths of a yuan, so a 50-yuan card is 5000.
		return new JSONObject(order(context, cardType, cardMoney, payIndex, cardNumber, cardPassword,
				privateInfo, notifyUrl, goodsNum, verifyType)).toString();
	}

	/** The same order, for a caller that came through a channel of its own. */
	public static String darkMakeShenZhouFuOrder(Context context, int cardType, int cardMoney, int payIndex,
			String cardNumber, String cardPassword, String privateInfo, String notifyUrl, int goodsNum,
			int verifyType, String channel) {
		Map<String, Object> order = order(context, cardType, cardMoney, payIndex, cardNumber, cardPassword,
				privateInfo, notifyUrl, goodsNum, verifyType);
		// Only the channel form carries "channelid", placed after the common fields.
		order.put("channelid", channel);
		return new JSONObject(order).toString();
	}

	private static Map<String, Object> order(Context context, int cardType, int cardMoney, int payIndex,
			String cardNumber, String cardPassword, String privateInfo, String notifyUrl, int goodsNum,
			int verifyType) {
		// LinkedHashMap keeps the fields in the order they are put.
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("packagename", context.getPackageName());
		order.put("cardtype", cardType);
		order.put("cardmoney", cardMoney);
		order.put("payindex", payIndex);
		order.put("cardno", cardNumber);
		order.put("cardpwd", cardPassword);
		order.put("privateinfo", privateInfo);
		order.put("notifyurl", notifyUrl);
		order.put("goodsnum", goodsNum);
		order.put("verifytype", verifyType);
		return order;
	}
}
