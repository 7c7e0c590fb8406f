/*
 * Shows a list of payment options fetched from a server as XML, filters it by the SIM card's
 * carrier, and sends a tapped option to a card-payment broadcast, a carrier billing SDK or Alipay.
 * Background DownPayList_post_XML threads report progress and results to the Handler built in
 * onCreate. On success the Handler parses the saved XML, prunes it with getList1, sets the x/y/z
 * flags and the MM purchase object with list2, then binds the adapter. Item clicks read those
 * flags, so list2 must have run before a click can reach any SDK.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.PayType_Gridview_Adapter;
import com.info.AliCoin_info;
import com.info.PayType_XML_info;
import com.velvovio.PaymentActivity;
import com.pay.alipay.AlixPay;
import com.pay.mm.IAPHandler;
import com.pay.mm.IAPListener;
import com.thread.DownPayList_post_XML;
import com.utils.FileUtils;
import com.utils.MessageType;
import com.utils.MyApplication;
import com.utils.SIMCardInfo;
import com.utils.Utils;
import com.elnovex.laiyouxi.R;

import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.Purchase;

/**
 * 支付窗口
 */
@SuppressLint({ "CutPasteId", "HandlerLeak" })
public class Activity_Pay extends Activity {
	/** 非话费------------------- */
	private TextView payTypeText;// 游戏币支付
	private TextView Info;// 名称
	private TextView rmb;// 价格
	private GridView pay_GridViewType;// 支付方式GridView
	private TextView center_Pay_text;// 点击刷新
	private LinearLayout center_bar;// ProgressBar
	private Handler handler;// 消息通知
	private TextView body, subject;// info id
	private AlixPay alixPay;// 支付详细信息
	private SIMCardInfo sim;// 手机卡信息管理
	private String providersName;// 运营商信息
	private Purchase purchase;// 购买实例
	private IAPHandler iapHandler;// 移动支付回调Handler
	private IAPListener iapListener;// 移动支付监听
	// Refers to the same object as list2 after loading, because getList1 removes entries in place
	// and returns its argument.
	private List<PayType_XML_info> list;// xml list
	private List<PayType_XML_info> list2;// 处理过的List，用来调用Adapter
	private PayType_Gridview_Adapter pay2_Gridview_Adapter;// 适配器
	// Holds the hidden per-item bitmask that the click handler tests against yushu masks to decide
	// which channels may bill the item.
	private TextView countText;// 隐藏的计费点
	// Request code passed to startActivityForResult when launching the Unicom PaymentActivity.
	public static final int SDK_DATA_REQ = 1000;// 联通请求
	/** 话费------------------- */
	private String type;// 类型
	// 话费平台支持,1支持，-1不支持
	private int x = -1;// 移动
	private int y = -1;// 联通
	private int z = -1;// 支付宝

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_paytype);// 绑定页面
		MyApplication.getInstance().addActivity(this);// ActivityManage添加
		center_Pay_text = (TextView) findViewById(R.id.center_Pay_text);// 点击刷新
		center_bar = (LinearLayout) findViewById(R.id.center_Pay_Bar);// ProgressBar
		sim = new SIMCardInfo(Activity_Pay.this);// 获取运营商
		providersName = sim.getProvidersName();// 运营商名
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MessageType.DOWNPAYLISTXML_END:// 列表请求成功
					// 解析保存在本地的XML数据，并添加到ArrayList集合中
					list = Utils.XMLtoPayList(Activity_Pay.this);
					// getList1 mutates list and returns it, so list2(list) below sees the
					// already-filtered entries, not the raw XML.
					list2 = getList1(list);// 去除算定支付类型
					list2(list);// 平台SDK初始化
					pay2_Gridview_Adapter = new PayType_Gridview_Adapter(
							list2, Activity_Pay.this);
					pay_GridViewType.setAdapter(pay2_Gridview_Adapter);// 数据传递到适配器
					center_bar.setVisibility(View.GONE);// 隐藏进度条
					break;
				// msg.obj must be a String carrying the server's version; checkVerSion either
				// reuses the local XML or starts a new download.
				case 13570:// 服务器请求XML版本号
					checkVerSion((String) msg.obj);
					center_bar.setVisibility(View.GONE);// 隐藏进度条
					break;
				case MessageType.DOWNPAYLISTXML_START:// 列表请求中
					center_Pay_text.setEnabled(false);// 禁止点击
					center_bar.setVisibility(View.VISIBLE);// 显示进度条
					break;
				case 13569:// 版本号请求中
					center_Pay_text.setEnabled(false);// 禁止点击
					center_bar.setVisibility(View.VISIBLE);// 显示进度条
					break;
				case MessageType.DOWNPAYLISTXML_ERROR:// 列表请求失败
					// Only the two failure cases re-enable the text, so the retry click below
					// works only after an error.
					center_Pay_text.setEnabled(true);// 允许点击重试
					center_Pay_text.setTextColor(Color.YELLOW);// 设置字体颜色
					center_Pay_text.setText("获取列表失败，点击重试");// 显示文字
					Utils.Toast(Activity_Pay.this, "无法连接服务器，请重试");
					break;
				case 13571:// 服务器请求XML版本号失败
					center_Pay_text.setEnabled(true);// 允许点击重试
					center_Pay_text.setTextColor(Color.YELLOW);// 设置字体颜色
					center_Pay_text.setText("获取列表失败，点击重试");// 显示文字
					Utils.Toast(Activity_Pay.this, "无法连接服务器，请重试");
					break;
				default:
					break;
				}
			}
		};

		// 点击tv刷新
		center_Pay_text.setEnabled(false);// 禁止点击
		center_Pay_text.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Repeats the initial request with the same parameters; the result comes back
				// through handler as the cases above.
				new DownPayList_post_XML(Activity_Pay.this, handler,
						Utils.pay_URL(), Utils.getPayMap(Activity_Pay.this,
								Utils.user_info.id, Utils.user_info.gameid + "",
								Utils.user_info.vgameid + "",
								Utils.user_info.sp + "",
								"11",
								Utils.user_info.type + "")).start(); // 开启线程，连接网络
			}
		});

		pay_GridViewType = (GridView) findViewById(R.id.window_Center_GridView2);

		// pay_GridViewType的Item点击监听--------------------
		pay_GridViewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// 布局内对象
				payTypeText = ((TextView) view
						.findViewById(R.id.pay_gridview2_item_ZHIFU));// GridView.Item中获得TextView对象
				Info = ((TextView) view.findViewById(R.id.pay_gridview2_item_info));// GridView.Item中获得id
				rmb = ((TextView) view.findViewById(R.id.pay_gridview2_item_Rmb));// GridView.Item中获得id
				body = ((TextView) view
						.findViewById(R.id.pay_gridview2_item_Info_s));// GridView.Item中获得id
				subject = ((TextView) view
						.findViewById(R.id.pay_gridview2_item_Info_s));// GridView.Item中获得id
				countText = (TextView) view
						.findViewById(R.id.pay_gridview2_item_gv);// 隐藏数据
				// The item's type text must be numeric for the parseInt below; under 50 goes to
				// the card broadcast, over 50 to SDK billing, and exactly 50 does nothing.
				type = payTypeText.getText().toString();// TextView.Text
				// With the default 4, yushu(2)=3 gives 3&4=0 and yushu(1)=1 gives 1&4=0, while
				// yushu(3)=7 gives 7&4=4, so only Alipay can pass.
				int cts = 4;// 计费点默认值
				if (!countText.getText().toString().equals("")) {
					cts = Integer.parseInt(countText.getText().toString());
				}
				int type = Integer.parseInt(Activity_Pay.this.type);// TextView类型转int类型
				if (type < 50) {// 点卡支付
					String infos = Info.getText().toString();
					Intent intent = new Intent("gameHall");
					intent.putExtra("type", "13549");
					intent.putExtra("payType", Activity_Pay.this.type);
					intent.putExtra("payName", infos);
					sendBroadcast(intent);
				} else if (type > 50) {
					// Unicom is chosen only when the carrier name matches, list2 saw a type 2
					// entry, and cts shares a bit with 0011.
					if (providersName.equals("中国联通") && y == 1// ---联通。
							&& (yushu(2) & cts) > 0) {// 掩码0011
						// Forces gameid to 0, so softserver in the bundle below is always "0" and
						// the global user_info keeps that value afterwards.
						if (Utils.user_info.gameid != 0) {
							Utils.user_info.gameid = 0;
						}
						Intent intent = new Intent(Activity_Pay.this,
								PaymentActivity.class);
						Bundle goodBundle = new Bundle();
						goodBundle.putCharSequence("softcode",
								Utils.un_Collection.gamecode);
						goodBundle.putCharSequence("keys",
								Utils.un_Collection.keys);
						goodBundle.putCharSequence("company",
								Utils.un_Collection.company);
						goodBundle.putCharSequence("customer",
								Utils.user_info.id);// 用户ID
						goodBundle.putCharSequence("softgood", "来游戏"
								+ rmb.getText().toString() + "元来豆");
						// Appends two zeros to the price text, e.g. "10" becomes "1000".
						goodBundle.putCharSequence("money", rmb.getText()
								.toString() + "00");
						goodBundle.putCharSequence("gamename",
								Utils.un_Collection.gamename);
						goodBundle.putCharSequence("softserver",
								Utils.user_info.gameid + "");
						goodBundle.putCharSequence("playername", "");// 用户昵称
						intent.putExtras(goodBundle);
						Activity_Pay.this.startActivityForResult(intent,
								SDK_DATA_REQ);
					} else if (providersName.equals("中国移动") && x == 1// ---移动。
							&& (yushu(1) & cts) > 0) {// 掩码0001
						// Only the prices 5, 10 and 30 map to billing codes C2, C3 and C4; any
						// other price places no order.
						if (rmb.getText().equals("5")) {
							try {
								purchase.order(Activity_Pay.this,
										Utils.mm_Collection.C2, iapListener);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (rmb.getText().equals("10")) {
							try {
								purchase.order(Activity_Pay.this,
										Utils.mm_Collection.C3, iapListener);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (rmb.getText().equals("30")) {
							try {
								purchase.order(Activity_Pay.this,
										Utils.mm_Collection.C4, iapListener);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if (z == 1
							&& (yushu(3) & cts) > 0) {// ---支付宝 掩码0111
						AliCoin_info coin_info = new AliCoin_info();
						coin_info.rmb = rmb.getText().toString();
						// body and subject were looked up with the same view id, so both fields
						// receive the same text.
						coin_info.body = body.getText().toString();
						coin_info.subject = subject.getText().toString();
						alixPay = new AlixPay(Activity_Pay.this, coin_info,
								Utils.user_info);
						alixPay.pay();
					} else {
						Toast.makeText(Activity_Pay.this, "暂不支持您手机支付", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

		// 支付类型
		Utils.user_info.type = Utils.payType;
		// Initial list request on creation; responses arrive on handler, which updates the
		// progress bar and the GridView.
		HashMap<String, String> map = new HashMap<String, String>();
		map = Utils.getPayMap(Activity_Pay.this, Utils.user_info.id,
				Utils.user_info.gameid + "", Utils.user_info.vgameid + "",
				Utils.user_info.sp + "", "11",
				Utils.user_info.type + "");
		new DownPayList_post_XML(Activity_Pay.this, handler, Utils.pay_URL(),
				map).start(); // 开启线程，连接网络

	}

	// 检验版本
	public void checkVerSion(String d) {
		FileUtils fileUtils = new FileUtils();// 读入
		// A local payXML.xml is required before its version can be compared; otherwise the list is
		// downloaded fresh.
		if (fileUtils.isFileYES(getFilesDir() + "/payXML.xml")) {
			// XML中版本号
			String phoneV = Utils.XMLtoPayList(Activity_Pay.this).get(0).ver;
			// 服务器返回
			String intnetV = d;
			// 版本不一致、重新请求xml
			if (!phoneV.equals(intnetV)) {
				// The version of the first local entry differs from the server's, so the cached
				// file is replaced by a new download.
				new DownPayList_post_XML(Activity_Pay.this, handler,
						Utils.pay_URL(), Utils.getPayMap(Activity_Pay.this,
								Utils.user_info.id, Utils.user_info.gameid + "",
								Utils.user_info.vgameid + "",
								Utils.user_info.sp + "",
								"11",
								Utils.user_info.type + "")).start(); // 开启线程，连接网络
			} else { // 版本一致，解析本地xml，并添加到ArrayList集合中
				// Same steps as the DOWNPAYLISTXML_END case, run directly on the cached file
				// without a network call.
				list = Utils.XMLtoPayList(Activity_Pay.this);
				list2 = getList1(list);// 去除算定支付类型
				list2(list);// 平台判断
				pay2_Gridview_Adapter = new PayType_Gridview_Adapter(list2,
						Activity_Pay.this);
				pay_GridViewType.setAdapter(pay2_Gridview_Adapter);// 数据传递到适配器
			}
		} else {// 如果本地数据为空，请求服务器并更新UI
			new DownPayList_post_XML(Activity_Pay.this, handler,
					Utils.pay_URL(), Utils.getPayMap(Activity_Pay.this,
							Utils.user_info.id, Utils.user_info.gameid + "",
							Utils.user_info.vgameid + "",
							Utils.user_info.sp + "",
							"11",
							Utils.user_info.type + "")).start(); // 开启线程，连接网络

		}
	}

	// 等待对话框
	public ProgressDialog showPD(String string) {
		// Returns the dialog without showing it; the caller must call show and later dismiss,
		// since it cannot be cancelled by the user.
		ProgressDialog mypDialog = new ProgressDialog(Activity_Pay.this,
				R.style.CustomProgressDialog);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
		mypDialog.setMessage(string);
		mypDialog.setIndeterminate(false);// 设置进度条是否为不明确
		mypDialog.setCancelable(false);
		return mypDialog;
	}

	/** 去除算定支付类型 */
	public List<PayType_XML_info> getList1(List<PayType_XML_info> list) {
		// 倒序遍历，删除元素后不会跳过下一项
		for (int i = list.size() - 1; i >= 0; i--) {
			// Type 1 is removed for Unicom, type 2 for Mobile, and both for Telecom or an empty
			// carrier name; e.g. types [1,2,3] under Unicom become [2,3]. Iterating backwards
			// keeps indexes valid after remove.
			if (list.get(i).type == 1
					&& providersName.equals("中国联通")) {// 中国联通
				list.remove(i);
			} else if (list.get(i).type == 2
					&& providersName.equals("中国移动")) {// 中国移动
				list.remove(i);
			} else if (list.get(i).type == 1
					&& (providersName.equals("中国电信")
					|| providersName.equals(""))) {// 中国电信
				list.remove(i);
			} else if (list.get(i).type == 2
					&& (providersName.equals("中国电信")
					|| providersName.equals(""))) {// 中国电信
				list.remove(i);
			} else if (providersName.equals("中国移动")) {

			} else {

			}

		}
		return list;
	}

	/** 平台判断 */
	public void list2(List<PayType_XML_info> list) {
		// 逐条判断
		for (int i = 0; i < list.size(); i++) {
			// Type 1 enables the Mobile flag x, type 2 the Unicom flag y, and type 3 the Alipay
			// flag z, matching the checks in the click handler.
			if (list.get(i).type == 1) {
				x = 1;// 移动打开
			}
			if (list.get(i).type == 2) {
				y = 1;// 联通打开
			}
			if (list.get(i).type == 3) {
				z = 1;// 支付宝打开
			}
			// 平台初始化：中国移动
			if (x == 1 && providersName.equals("中国移动")) {
				iapHandler = new IAPHandler(Activity_Pay.this);
				iapListener = new IAPListener(Activity_Pay.this, iapHandler);
				// 购买实例初始化
				try {
					purchase = Purchase.getInstance();
					purchase.setAppInfo(Utils.mm_Collection.APPID,
							Utils.mm_Collection.APPKEY);
					purchase.init(Activity_Pay.this, iapListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** (2的int次方)-1。求2的int次方之后减去1得到的整数，如2^4-1=15 */
	public int yushu(int x) {
		// Gives masks 1 (0001) for 1, 3 (0011) for 2 and 7 (0111) for 3, which the click handler
		// ANDs with the item's cts.
		return (int) Math.pow(2, x) - 1;
	}

	/** 监听返回 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every other key returns true and is treated as handled; back returns false after
		// notifying gameHall.
		boolean key = true;
		// 屏蔽掉键盘事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent("gameHall");
			intent.putExtra("type", "13572");
			sendBroadcast(intent);
			key = false;
		}
		return key;
	}

}
