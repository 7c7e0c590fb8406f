/*
 * Builds a recharge panel whose behaviour is chosen once, in the constructor, by the payType
 * string. Most branches fill a grid with price items read from XML and attach a click handler that
 * reads the tapped cell's amount and text and hands them to a payment path. These paths launch
 * another activity for a result, post a request on a worker thread, or place an order through a
 * purchase SDK chosen by the SIM's provider name. A handler takes progress messages from the
 * posting thread and switches between the grid and a progress bar. The phone top-up path first
 * builds an order number in shared static Property fields.
 */
package com.braberia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.PayNum_Gridview_Adapter;
import com.info.AliCoin_info;
import com.info.MobileCard_info;
import com.info.Pay_XML_info;
import com.velvovio.PaymentActivity;
import com.pay.alipay.AlixPay;
import com.pay.mm.IAPHandler;
import com.pay.mm.IAPListener;
import com.shenzhoufu.android.mobilegamerechargetool.Property;
import com.ralsadex.hyt.unionpay.plugin.activity.LoadingActivity;
import com.thread.YinLian_post_XML;
import com.utils.MessageType;
import com.utils.SIMCardInfo;
import com.utils.Utils;
import com.elnovex.laiyouxi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import mm.purchasesdk.Purchase;

@SuppressLint({ "ViewConstructor", "SimpleDateFormat" })
public class View_PayNumber extends LinearLayout {
	// Request code used by both launches of PaymentActivity, so the host activity can tell their
	// result apart.
	public static final int SDK_DATA_REQ = 1000;
	private LinearLayout center_YinLian_Bar;
	private LinearLayout view_paynum;
	private GridView pay_gridView1;
	private List<Pay_XML_info> cmcc, unicom, alipay, phone, yinlian;
	private PayNum_Gridview_Adapter pay_Gridview_Adapter;
	private TextView rmb, body, song, subject;
	private IAPHandler iapHandler;
	private IAPListener iapListener;
	private AlixPay alixPay;
	// Static, so every instance shares it; each construction of the matched-provider branch of
	// payType 1 replaces it.
	private static Purchase purchase;
	private String YinLianXML;
	private Handler handler;
	private Intent intent;

	@SuppressLint("HandlerLeak")
	public View_PayNumber(final Context context, AttributeSet attrs,
			String payType) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_paynumber, this,
				true);
		// Each list is read by a numeric selector. Each branch below uses the list with its own
		// payType number, except the second provider case of payType 1, which reuses the list read
		// with 2.
		this.cmcc = Utils.XMLtoPayinfoList(context, 1);
		this.unicom = Utils.XMLtoPayinfoList(context, 2);
		this.alipay = Utils.XMLtoPayinfoList(context, 3);
		this.phone = Utils.XMLtoPayinfoList(context, 4);
		this.yinlian = Utils.XMLtoPayinfoList(context, 7);

		// Created before the views are looked up below; this works because it reads those fields
		// only when a message arrives, after a grid click that comes once the constructor has
		// returned. It runs on the constructing thread's looper.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MessageType.YINLIANPOSE_START:
					pay_gridView1.setVisibility(GONE);
					center_YinLian_Bar.setVisibility(VISIBLE);
					break;
				case MessageType.YINLIANPOSE_XML:
					// msg.obj must be a non-null String. Only a reply longer than 10 characters is
					// passed on as the xml extra; a shorter one just shows a toast.
					YinLianXML = (String) msg.obj;
					if (YinLianXML.length() > 10) {
						Intent intent = new Intent(context,
								LoadingActivity.class);
						Bundle bun = new Bundle();
						bun.putString("xml", YinLianXML);
						bun.putString("isCreditCard", "0");
						intent.putExtras(bun);
						context.startActivity(intent);
					} else {
						Toast t = Toast.makeText(context, "nono",
								Toast.LENGTH_SHORT);
						t.show();
					}
					
					break;
				case MessageType.YINLIANPOSE_END:
					pay_gridView1.setVisibility(VISIBLE);
					center_YinLian_Bar.setVisibility(GONE);
					break;
				// Restores the grid as in the END case and adds a network-failure toast.
				case MessageType.YINLIANPOSE_ERROR:
					pay_gridView1.setVisibility(VISIBLE);
					center_YinLian_Bar.setVisibility(GONE);
					Utils.Toast(context, "网络连接失败");
					break;
				}
			}
		};

		center_YinLian_Bar = (LinearLayout) findViewById(R.id.center_YinLian_Bar);
		view_paynum = (LinearLayout) findViewById(R.id.view_paynum);
		pay_gridView1 = (GridView) findViewById(R.id.window_Center_GridView);
		// 支付宝支付
		if (payType.equals("3")) {
			pay_Gridview_Adapter = new PayNum_Gridview_Adapter(alipay, context);
			pay_gridView1.setAdapter(pay_Gridview_Adapter);
			pay_gridView1
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Values come from the tapped cell's own TextViews, not from the list
							// entry at position.
							rmb = (TextView) view
									.findViewById(R.id.pay_gridview_item_Rmb);
							body = (TextView) view
									.findViewById(R.id.pay_gridview_item_coin);
							song = (TextView) view
									.findViewById(R.id.pay_gridview_item_gv);
							subject = (TextView) view
									.findViewById(R.id.pay_gridview_item_Info);
							// 赋值交易信息
							AliCoin_info pay = new AliCoin_info();
							// The cell's amount, coin text and info text become the trade's rmb,
							// body and subject.
							pay.rmb = rmb.getText().toString();
							pay.body = body.getText().toString();
							pay.subject = subject.getText().toString();
							// 传递交易信息
							alixPay = new AlixPay((Activity) context, pay,
									Utils.user_info);
							// The constructor's context was cast to Activity for this helper, so
							// the view must be built with an Activity.
							alixPay.pay();
						}
					});
		}
		// 联通支付
		else if (payType.equals("2")) {
			pay_Gridview_Adapter = new PayNum_Gridview_Adapter(unicom, context);
			pay_gridView1.setAdapter(pay_Gridview_Adapter);
			pay_gridView1
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@SuppressLint("CutPasteId")
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							rmb = (TextView) view
									.findViewById(R.id.pay_gridview_item_Rmb);
							body = (TextView) view
									.findViewById(R.id.pay_gridview_item_Info);
							song = (TextView) view
									.findViewById(R.id.pay_gridview_item_gv);
							subject = (TextView) view
									.findViewById(R.id.pay_gridview_item_Info);
							// Sets the shared user record's gameid to 0 before it is sent as
							// softserver, so later readers of Utils.user_info also see 0.
							if (Utils.user_info.gameid != 0) {
								Utils.user_info.gameid = 0;
							}

							Intent intent = new Intent(context,
									PaymentActivity.class);
							Bundle goodBundle = new Bundle();
							goodBundle.putCharSequence("softcode",
									Utils.un_Collection.gamecode);
							goodBundle.putCharSequence("keys",
									Utils.un_Collection.keys);
							goodBundle.putCharSequence("company",
									Utils.un_Collection.company);
							// 交运用户名=======================================
							goodBundle.putCharSequence("customer",
									Utils.user_info.id);
							// Both the goods name and money come from the amount text; money
							// appends two zeros, so a cell showing 10 gives money 1000.
							goodBundle.putCharSequence("softgood", "乐玩"
									+ rmb.getText().toString() + "元乐豆");
							// 充值金额以分为单位===============================
							goodBundle.putCharSequence("money", rmb.getText()
									.toString() + "00");
							goodBundle.putCharSequence("gamename",
									Utils.un_Collection.gamename);
							// 游戏号============================================
							goodBundle
									.putCharSequence("softserver",
											Utils.user_info.gameid + "");
							// 角色id
							goodBundle
									.putCharSequence("playername", "");
							// The launch goes through the Activity behind getContext(), whose
							// result callback receives SDK_DATA_REQ.
							intent.putExtras(goodBundle);
							((Activity) getContext())
									.startActivityForResult(intent,
											SDK_DATA_REQ);
						}
					});
		}
		// 游戏厅指令
		else if (payType.equals("5")) {
			// No grid is set up for this type; each construction only sends a broadcast with
			// action gameHall and a type extra.
			Intent intentToHall = new Intent("gameHall");
			intentToHall.putExtra("type", "13568");
			getContext().sendBroadcast(intentToHall);
		}
		// tenpay
		else if (payType.equals("tenpay")) {
		}
		// 手机充值
		else if (payType.equals("4")) {
			pay_Gridview_Adapter = new PayNum_Gridview_Adapter(phone, context);
			pay_gridView1.setAdapter(pay_Gridview_Adapter);
			pay_gridView1
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							MobileCard_info info = new MobileCard_info();
							rmb = (TextView) view
									.findViewById(R.id.pay_gridview_item_Rmb);
							body = (TextView) view
									.findViewById(R.id.pay_gridview_item_Info);
							// A cell showing 30 gives payMoney 3000. The private field joins id,
							// uname, sp, that money and gameid with bars, as in
							// id|name|sp|3000|gameid.
							info.payMoney = rmb.getText().toString() + "00";
							info.privateField = Utils.user_info.id + "|"
									+ Utils.user_info.uname + "|"
									+ Utils.user_info.sp + "|"
									+ info.payMoney + "|"
									+ Utils.user_info.gameid;
							info.productName = body.getText().toString();
							info.gameAccount = Utils.user_info.id;
							// MobileCard creates the order number itself before launching, so info
							// needs none here.
							MobileCard(info);
						}
					});
		}
		// 银联支付
		else if (payType.equals("7")) {
			pay_Gridview_Adapter = new PayNum_Gridview_Adapter(yinlian, context);
			pay_gridView1.setAdapter(pay_Gridview_Adapter);
			pay_gridView1
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							rmb = (TextView) view
									.findViewById(R.id.pay_gridview_item_Rmb);
							body = (TextView) view
									.findViewById(R.id.pay_gridview_item_coin);
							song = (TextView) view
									.findViewById(R.id.pay_gridview_item_gv);
							subject = (TextView) view
									.findViewById(R.id.pay_gridview_item_Info);
							// Unlike the other paths, chargeValue is the amount exactly as shown,
							// with no zeros appended, and gameid and ctype are fixed at 0.
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("uid", Utils.user_info.id);
							map.put("chargeValue", rmb.getText()
									.toString());
							map.put("gameid", "0");
							map.put("ctype", "0");
							// The worker is given this view's handler. The YINLIANPOSE messages
							// that handler receives drive the progress bar and the launch with the
							// returned XML.
							YinLian_post_XML post_XML = new YinLian_post_XML(handler, map);
							post_XML.start();
						}
					});
		}
		// 移动支付
		else if (payType.equals("1")) {
			// The SIM provider name picks the path. The first name sets up the purchase SDK, the
			// second reuses the launch from payType 2, and any other name only shows a toast and
			// sets no adapter.
			SIMCardInfo sim = new SIMCardInfo(getContext());
			if (sim.getProvidersName().equals("中国移动")) {
				Toast.makeText(getContext(), sim.getProvidersName(), Toast.LENGTH_SHORT).show();
				iapHandler = new IAPHandler((Activity) context);
				iapListener = new IAPListener((Activity) context, iapHandler);
				// Setup failures are printed and ignored, so the grid is still shown and later
				// orders use whatever purchase holds.
				try {
					purchase = Purchase.getInstance();
					purchase.setAppInfo(Utils.mm_Collection.APPID,
							Utils.mm_Collection.APPKEY);
					purchase.init(context, iapListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
				pay_Gridview_Adapter = new PayNum_Gridview_Adapter(cmcc,
						context);
				pay_gridView1.setAdapter(pay_Gridview_Adapter);
				pay_gridView1
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								rmb = (TextView) view
										.findViewById(R.id.pay_gridview_item_Rmb);
								// Only the amounts 2, 5, 10 and 30 map to the order codes C1 to
								// C4; a tap on any other amount does nothing.
								if (rmb.getText().equals("2")) {
									try {
										purchase.order(context,
												Utils.mm_Collection.C1,
												iapListener);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (rmb.getText().equals("5")) {
									try {
										purchase.order(context,
												Utils.mm_Collection.C2,
												iapListener);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (rmb.getText().equals("10")) {
									try {
										purchase.order(context,
												Utils.mm_Collection.C3,
												iapListener);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (rmb.getText().equals("30")) {
									try {
										purchase.order(context,
												Utils.mm_Collection.C4,
												iapListener);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}
						});
			} else if (sim.getProvidersName().equals("中国联通")) {
				// Same launch as the payType 2 branch, except that softgood is the cell's info
				// text, a channelid of 001 is added and gameid is not reset.
				pay_Gridview_Adapter = new PayNum_Gridview_Adapter(unicom,
						context);
				pay_gridView1.setAdapter(pay_Gridview_Adapter);
				pay_gridView1
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@SuppressLint("CutPasteId")
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								rmb = (TextView) view
										.findViewById(R.id.pay_gridview_item_Rmb);
								body = (TextView) view
										.findViewById(R.id.pay_gridview_item_Info);
								song = (TextView) view
										.findViewById(R.id.pay_gridview_item_gv);
								subject = (TextView) view
										.findViewById(R.id.pay_gridview_item_Info);
								Intent intent = new Intent(getContext(),
										PaymentActivity.class);
								Bundle goodBundle = new Bundle();
								// App的节目代码===================================
								goodBundle.putCharSequence("softcode",
										Utils.un_Collection.gamecode);
								// 公钥=============================================
								goodBundle.putCharSequence("keys",
										Utils.un_Collection.keys);
								// 用于设置APP的公司名称===========================
								goodBundle.putCharSequence("company",
										Utils.un_Collection.company);
								// 交运用户名=======================================
								goodBundle.putCharSequence("customer",
										Utils.user_info.id);
								// 交运商品描述=====================================
								goodBundle.putCharSequence("softgood",
										body.getText().toString());
								// 充值金额以分为单位===============================
								goodBundle.putCharSequence("money", rmb
										.getText().toString() + "00");
								// 渠道id
								goodBundle.putCharSequence("channelid", "001");
								goodBundle.putCharSequence("gamename",
										Utils.un_Collection.gamename);
								// 游戏号===========================================
								goodBundle.putCharSequence("softserver",
										Utils.user_info.gameid + "");
								// 角色id
								goodBundle.putCharSequence("playername", "");
								intent.putExtras(goodBundle);
								// 启动Activity并获得返回支付结果
								((Activity) getContext()).startActivityForResult(
										intent, SDK_DATA_REQ);
							}
						});
			} else {
				Toast.makeText(getContext(), "未获取到通讯商", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 充话费
	 */
	public void MobileCard(MobileCard_info mobileCard_info) {
		// text() must run first because it sets Property.TRADENUMBER, which both orderId and
		// md5String read.
		text(mobileCard_info);
		intent = new Intent();
		intent.setAction("com.shenzhoufu.android.mobilegamerechargemain."
				+ "MobileGameRechargeMain");
		intent.setPackage(getContext().getPackageName());

		Bundle bundle = new Bundle();
		bundle.putString("merID", mobileCard_info.merId);
		bundle.putString("orderId", Property.TRADENUMBER);
		bundle.putString("payMoney", mobileCard_info.payMoney);
		bundle.putString("productName", mobileCard_info.productName);
		bundle.putString("gameAccount", mobileCard_info.gameAccount);
		bundle.putString("returnUrl", mobileCard_info.returnUrl);
		bundle.putString("privateField", mobileCard_info.privateField);
		// The value is the seven bundle fields, in bundle order, followed by privateKey, all
		// joined with @; it is sent as this joined text.
		bundle.putString("md5String", mobileCard_info.merId + "@"
				+ Property.TRADENUMBER + "@" + mobileCard_info.payMoney
				+ "@" + mobileCard_info.productName + "@"
				+ mobileCard_info.gameAccount + "@"
				+ mobileCard_info.returnUrl + "@"
				+ mobileCard_info.privateField + "@"
				+ mobileCard_info.privateKey);

		intent.putExtras(bundle);
		((Activity) getContext()).startActivityForResult(intent, 0);
		// Cleared after the launch, since orderId and md5String already hold the value; request
		// code 0 here differs from SDK_DATA_REQ.
		Property.TRADENUMBER = "";
	}

	// 充话费text生成
	public void text(MobileCard_info mobileCard_info) {

		// Date part of the order number: year, month and day as eight digits.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

		Date curDate = new Date(System.currentTimeMillis());
		Property.RADOMTIME = formatter.format(curDate);
		// Reset to empty before the number is appended, so it holds only this call's value.
		Property.RADOMNUMBER = "";

		Random rand = new Random();

		// nextInt gives 0 to 999999998, and values under 100000000 are raised by 100000000, so the
		// result always has nine digits; 4321 becomes 100004321.
		int intCount = rand.nextInt(999999999);

		if (intCount < 100000000) {
			intCount = intCount + 100000000;
		}
		Property.RADOMNUMBER += intCount;
		// The result has the form date-merId-number, such as an eight-digit date, then merId, then
		// 123456789.
		Property.TRADENUMBER = Property.RADOMTIME + "-"
				+ mobileCard_info.merId + "-" + Property.RADOMNUMBER;

	}
}
