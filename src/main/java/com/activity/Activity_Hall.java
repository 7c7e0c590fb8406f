/*
 * Runs the main hall screen, which hosts one child activity or custom view at a time in its center
 * layout and switches between a hall header (avatar, balances, scrolling notice) and a pay header.
 * onCreate inflates the views, loads hall, config and notice data from XML into static Utils
 * fields, starts a background thread for online-player counts and registers two receivers. It then
 * fills the header from Utils.user_info, or sends the user back to Splash and exits when no one is
 * logged in. The left tabs, right buttons, back key and "gameHall" broadcasts all route through
 * setPayTop and setActivity. The title text of pay_top_type and btnFlag record where the back key
 * should return.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.broadcast.PushReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.Info;
import com.braberia.AbstractMyActivityGroup;
import com.braberia.View_PayCard;
import com.braberia.View_PayNumber;
import com.braberia.View_User_Info;
import com.braberia.View_Web;
import com.pay.alipay.BaseHelper;
import com.thread.DownLoadIMG;
import com.thread.DownUserNUM;
import com.utils.MessageType;
import com.utils.MyApplication;
import com.utils.SIMCardInfo;
import com.utils.Utils;
import com.elnovex.laiyouxi.R;
import com.elnovex.laiyouxi.Splash;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Allows the anonymous Handler subclasses created in onCreate and setGG.
 */
@SuppressLint("HandlerLeak")
public class Activity_Hall extends AbstractMyActivityGroup implements View.OnClickListener {
	/**
	 * Handles "gameHall" broadcasts; registered in onCreate and unregistered in onDestroy.
	 */
	private hallReceiver hallReceiver;
	private PushReceiver PushReceiver;
	private ImageView exitImage;
	private TextView user_Quan_TV, user_Jin_TV, user_Dou_TV, user_Nick_TV, gonggao;
	private ImageView Loginin_TouXiang_IV;
	private Button duihuan_BTN, pay_BTN, haoyou_BTN, huodong_BTN;
	private RadioButton Center_Left_Fav_RB, Center_Left_MaJiang_RB, Center_Left_PuKe_RB, Center_Left_XiuXian_RB;
	private LinearLayout hall_Top_Pay, Hall_Center_Center_Layout;
	private RadioGroup leftRadioGroup;
	private TextView pay_top_type;
	private LinearLayout hall_Center,hall_Top_Layout;
	private ImageView top_Logo;
	private TextView Hall_Top_Pay_return_txt;
	/**
	 * Only this class assigns it, and only the values 0 and 1; getPayStatusRun polls it.
	 */
	private int goodPayStatus = 0;// 用来判断支付是否成功标志
	private ImageView Hall_Top_Pay_return;
	private Handler handler;
	/**
	 * Tag of the last checked left tab; the pay back paths and broadcast 13582 pass it to
	 * setActivity to reopen that tab.
	 */
	private String btnFlag = null;
	private PopupWindow popupWindow = null;
	private View_User_Info userView;
	private LinearLayout layout;
	private Info info;
	/**
	 * Holds the friends button's tag; onKeyDown checks it for "haoyou" to return to the majiang
	 * list and then clears it.
	 */
	private String liaotian = "";
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;
	/**
	 * Index of the next notice that setGG will show; it wraps to 0 once it reaches the list size.
	 */
	private int i = 0;
	private String gameType="";
	/**
	 * Shared "MJReceiver" broadcast; setView adds type 13615, and setListRadioBtn adds listType
	 * before each send.
	 */
	private Intent intent=new Intent("MJReceiver");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before the superclass onCreate runs, so views exist for anything
		// that looks them up during that call.
		setContentView(R.layout.activity_hall);
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// Runs on the main thread. When the player-count download ends, it re-parses the counts
		// into Utils.gameUserNUM_Infos and broadcasts type 13602 on the "MJReceiver" action.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MessageType.DOWNUSERNUM_END:
					Utils.gameUserNUM_Infos = Utils.XMLtoUserNUMXML(Activity_Hall.this);
					Intent lieBiaoRE = new Intent("MJReceiver");
					lieBiaoRE.putExtra("type", "13602");
					sendBroadcast(lieBiaoRE);
					break;
				}
			}
		};
		// The thread reports back through handler, and its completion lands in the DOWNUSERNUM_END
		// branch above.
		new DownUserNUM(handler, Utils.gameUserNUM_URL(), 120,Activity_Hall.this).start();// 启动在线人数的线程
		// Fills static Utils fields; later code reads the loadimg URL and version, the dh and hd
		// feature flags and the notice interval from androidhall_Info.
		Utils.gonggaolist = Utils.XMLtoGGinfo(Activity_Hall.this);
		Utils.androidhall_Info = Utils.XMLtoinfo(this);
		setView();
		PushReceiver = new PushReceiver();
		// Both receivers must stay registered until onDestroy, which unregisters them.
		registerReceiver(PushReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
		hallReceiver = new hallReceiver();
		registerReceiver(hallReceiver, new IntentFilter("gameHall"));
		// Every header field and the extras handling below depend on a logged-in user in
		// Utils.user_info.
		if (Utils.user_info != null) {
			SharedPreferences preference = getSharedPreferences("person", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preference.edit();
			// Appending an empty string stores the text "null" instead of a null value when a
			// field is missing.
			edit.putString("Pwd", Utils.user_info.upwd + "");// 存储用户名和密码
			edit.putString("User", Utils.user_info.uname + "");
			edit.commit();// 提交修改
			SharedPreferences gameidSP = getSharedPreferences("gameid", Context.MODE_PRIVATE);
			// Both values default to 0 when the "gameid" preferences were never written.
			Utils.user_info.gameid = gameidSP.getInt("gameid", 0);// 玩家在麻将桌子上玩牌的room号码
			Utils.user_info.vgameid = gameidSP.getInt("vgameid", 0);// 用来区分玩家是否在麻将桌子上
			user_Quan_TV.setText(Utils.user_info.dhk);
			user_Jin_TV.setText(Utils.user_info.coin1);
			user_Dou_TV.setText(Utils.user_info.coin2);
			user_Nick_TV.setText(Utils.user_info.nick);
			// sex must be numeric text, or parseInt throws NumberFormatException.
			setUserImg(Integer.parseInt(Utils.user_info.sex), Utils.user_info.head); 
			SharedPreferences loadimg = getSharedPreferences("loadimg", Context.MODE_PRIVATE);
			// Downloads the loading image when no version is stored, or when the stored version
			// differs from the hall's current one. An empty stored version always triggers a
			// download, even if the current version is also empty.
			if (loadimg.getString("imgver", "").equals("")) {
				new DownLoadIMG(Utils.androidhall_Info.loadimgURL, Utils.androidhall_Info.loadimgVER,Activity_Hall.this).start();
			} else {
				if (!loadimg.getString("imgver", "").equals(Utils.androidhall_Info.loadimgVER)) {// 下载loadimg的图片
					new DownLoadIMG(Utils.androidhall_Info.loadimgURL, Utils.androidhall_Info.loadimgVER,Activity_Hall.this).start();
				}
			}
			 // The interval is passed to setGG as milliseconds, so the first notice appears only
			 // after one full interval.
			 setGG(Utils.androidhall_Info.time);//定时滚动 头部公告
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// A "type" extra means another app or game launched the hall; its "info" extra is an
			// Info object encoded as JSON.
			if(getIntent().getStringExtra("type")!=null){
				gameType=getIntent().getStringExtra("type");
				
				info=new Info();
				String res = getIntent().getStringExtra("info");
				Gson gson=new Gson();
				Type type= new TypeToken<Info>(){}.getType();;
				info=gson.fromJson(res,type);
				// Copies ids, name and pay type from the decoded Info into Utils.user_info before
				// any pay page reads them.
				upUser(info);
				// For "pay", it opens the pay page directly and shows an underlined link that
				// hides itself and relaunches the calling game's package and activity with the
				// stored credentials.
				if(gameType.equals("pay")){
					setPayTop(false);
					setActivity("pay");
					Hall_Top_Pay_return_txt.setVisibility(View.VISIBLE);
					Hall_Top_Pay_return_txt.setClickable(true);
					Hall_Top_Pay_return_txt.setFocusable(true);
					Hall_Top_Pay_return_txt.setText(Html.fromHtml("<u>返回游戏</u>"));
					Hall_Top_Pay_return_txt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Hall_Top_Pay_return_txt.setVisibility(View.INVISIBLE);
								Utils.runApk(Activity_Hall.this, info.packageName, info.packageActivity,Utils.user_info.uname, Utils.user_info.upwd);
							}
						});
				}
			}
			// A pay request redirected through Splash also opens the pay page.
			if(getIntent().getStringExtra("gamepayError")!=null){
				if(getIntent().getStringExtra("gamepayError").equals("pay")){
					setPayTop(false);
					setActivity("pay");
				}
			}
		} else {
			// With no logged-in user, it restarts Splash with gamepayError=pay so that the pay
			// page can be reopened after login, then kills the process.
			Utils.Toast(this, "游戏运行时，必须保证大厅登录!");
			Intent intent = new Intent(this, Splash.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("gamepayError","pay");
			startActivity(intent);
			Exit();
		}
	}

	public void setView() {
		hall_Center = (LinearLayout) findViewById(R.id.hall_Center);
		top_Logo = (ImageView) findViewById(R.id.Hall_Top_Logo_ImageView);
		Loginin_TouXiang_IV = (ImageView) findViewById(R.id.Loginin_TouXiang_IV);
		user_Quan_TV = (TextView) findViewById(R.id.Loginin_Quan_TV);
		user_Jin_TV = (TextView) findViewById(R.id.Loginin_Jin_TV);
		user_Dou_TV = (TextView) findViewById(R.id.Loginin_Dou_TV);
		user_Nick_TV = (TextView) findViewById(R.id.Loginin_Nick_TV);
		duihuan_BTN = (Button) findViewById(R.id.Center_Right_DuiHuan_RB);
		pay_BTN = (Button) findViewById(R.id.Center_Right_Pay_RB);
		haoyou_BTN = (Button) findViewById(R.id.Center_Right_Friends_RB);
		huodong_BTN = (Button) findViewById(R.id.Center_Right_HuoDong_RB);
		exitImage = (ImageView) findViewById(R.id.Hall_Top_Exit_ImageView);
		gonggao = (TextView) findViewById(R.id.Hall_gonggao_TextView);
		Center_Left_Fav_RB = (RadioButton) findViewById(R.id.Center_Left_Fav_RB);
		Center_Left_MaJiang_RB = (RadioButton) findViewById(R.id.Center_Left_MaJiang_RB);
		Center_Left_PuKe_RB = (RadioButton) findViewById(R.id.Center_Left_PuKe_RB);
		Center_Left_XiuXian_RB = (RadioButton) findViewById(R.id.Center_Left_XiuXian_RB);
		hall_Top_Pay = (LinearLayout) findViewById(R.id.hall_Top_Pay);
		Hall_Top_Pay_return = (ImageView) findViewById(R.id.Hall_Top_Pay_return);
		pay_top_type = (TextView) findViewById(R.id.pay_top_type);
		Hall_Center_Center_Layout = (LinearLayout) findViewById(R.id.Hall_Center_Center_Layout);
		leftRadioGroup = (RadioGroup) findViewById(R.id.Hall_Center_Left_RadioGroup);
		hall_Top_Layout = (LinearLayout) findViewById(R.id.hall_Top);
		Hall_Top_Pay_return_txt = (TextView) findViewById(R.id.Hall_Top_Pay_return_txt);
		((RadioButton)findViewById(R.id.Center_Left_Fav_RB)).setChecked(true);
		// Parses the game config and notices again on every setView call.
		Utils.gameconfig_Info = Utils.XMLtoGameCinfo(this);
		Utils.gonggaolist = Utils.XMLtoGGinfo(this);
		TextView dou_one = (TextView) findViewById(R.id.Loginin_Dou_one);
		TextView jin_one = (TextView) findViewById(R.id.Loginin_Jin_one);
		TextView quan_one = (TextView) findViewById(R.id.Loginin_Quan_one);
		exitImage.setOnClickListener(this);
		pay_BTN.setOnClickListener(this);
		duihuan_BTN.setOnClickListener(this);
		haoyou_BTN.setOnClickListener(this);
		huodong_BTN.setOnClickListener(this);
		Loginin_TouXiang_IV.setOnClickListener(this);
		Hall_Top_Pay_return.setOnClickListener(this);
		top_Logo.setAnimation(AnimationUtils.loadAnimation(this, R.anim.logo_in));
		// Set once here; setListRadioBtn relies on it, so setView must run before any tab is
		// selected.
		intent.putExtra("type", "13615");
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels ;// 宽度
		// 窄屏时缩小字号
		if(width<840){
			user_Quan_TV.setTextSize(10);
			quan_one.setTextSize(10);
			user_Jin_TV.setTextSize(10);
			jin_one.setTextSize(10);
			user_Dou_TV.setTextSize(10);
			dou_one.setTextSize(10);
			user_Nick_TV.setTextSize(11);
		}

		
		dou_one.setText("豆 : ");
		jin_one.setText("金 : ");
		quan_one.setText("券 : ");
		// 用来自定义view
		XmlPullParser parser = this.getResources().getXml(R.layout.view_userinfo);
		AttributeSet as = Xml.asAttributeSet(parser);
		userView = new View_User_Info(Activity_Hall.this, as, "userinfo");
	}

	@Override
	protected ViewGroup getContainer() {
		// Child content goes into the center layout; the pay receiver branch also adds views to
		// this same layout directly.
		return (ViewGroup) findViewById(R.id.Hall_Center_Center_Layout);
	}

	@Override
	protected void initRadioBtns() {
		// Registers the four left tabs, whose check changes arrive in onCheckedChanged.
		initRadioBtn(R.id.Center_Left_Fav_RB);
		initRadioBtn(R.id.Center_Left_MaJiang_RB);
		initRadioBtn(R.id.Center_Left_PuKe_RB);
		initRadioBtn(R.id.Center_Left_XiuXian_RB);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any tab change first tears down the "duihuan2" child if it is active, and resets its
		// flag so this happens only once.
		if (Activity_DuiHuan2.DuiHuan2type == 1) {
			getLocalActivityManager().destroyActivity("duihuan2", true);
			Activity_DuiHuan2.DuiHuan2type = 0;
		}
		// Only the newly checked button acts, because unchecking the old one also fires this
		// callback. The list codes 1, 2, 4 and 16 match the Activity_TuiJian.TYPE values that
		// setActivity uses for each tab.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.Center_Left_Fav_RB:
				setListRadioBtn("1", Center_Left_Fav_RB);
				break;
			case R.id.Center_Left_MaJiang_RB:
				setListRadioBtn("2", Center_Left_MaJiang_RB);
				break;
			case R.id.Center_Left_PuKe_RB:
				setListRadioBtn("4", Center_Left_PuKe_RB);
				break;
			case R.id.Center_Left_XiuXian_RB:
				setListRadioBtn("16", Center_Left_XiuXian_RB);
				break;
			}
		}
	}

	public View_User_Info user() {// 自定义 用户信息的 view 根节点
		return userView;
	}

	/**
	 * Each call opens a new parser, so every pay card view gets its own AttributeSet.
	 */
	public AttributeSet getPayCard_AS() {// 自定义 点卡购买的 view 根节点
		XmlPullParser parser = this.getResources().getXml(R.layout.view_paycard);
		AttributeSet as = Xml.asAttributeSet(parser);
		return as;
	}

	/**
	 * Shows V in a popup that fills the gap between the left tab column and an equal margin on the
	 * right. Example: a 1280 px screen with a 160 px tab group gives a 960 px wide popup at x =
	 * 160, just below the top bar and as tall as the center area.
	 */
	public void showPopupWindow(View V) {
		popupWindow = new PopupWindow(this);
		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popupwindow, null);
		// The wrapper must be focusable to receive the back key that dismisses the popup.
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		// V is added to a new wrapper each time, so the caller passes a view that has no parent
		// yet; onClick reuses the popup instead of calling this again.
		layout.addView(V);
		popupWindow.setWidth(this.getWindowManager().getDefaultDisplay().getWidth() - (leftRadioGroup.getWidth() * 2));
		popupWindow.setHeight(hall_Center.getHeight());
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.setContentView(layout);
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAtLocation((View) findViewById(R.id.hall_Center), Gravity.LEFT | Gravity.TOP, leftRadioGroup.getWidth(),hall_Top_Layout.getHeight());
		popupWindow.update();
		layout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					result = true;
				}
				return result;
			}
		});
	}

	public AttributeSet getPayNumber_AS() {
		XmlPullParser parser = this.getResources().getXml(R.layout.view_paynumber);
		AttributeSet as = Xml.asAttributeSet(parser);
		return as;
	}

	@Override
	public void onClick(View view) {
		// Same teardown of the "duihuan2" child as in onCheckedChanged.
		if (Activity_DuiHuan2.DuiHuan2type == 1) {
			getLocalActivityManager().destroyActivity("duihuan2", true);
			Activity_DuiHuan2.DuiHuan2type = 0;
		}
		switch (view.getId()) {
		case R.id.Center_Right_Pay_RB:
			setPayTop(false);  //显示充值界面 隐藏大厅的 用户信息
			// The title "充值方式" marks the pay-method list; any other title means a single method is
			// open, which the back paths use to decide where to return.
			pay_top_type.setText("充值方式");//设置头显示为充值方式
			setActivity("pay");
			break;
		case R.id.Center_Right_DuiHuan_RB:
			// A dh flag of "0" or empty means exchange is closed; noKaifang_Top then only shows a
			// toast.
			if(Utils.androidhall_Info.dh.equals("0") || Utils.androidhall_Info.dh.equals("")){
				noKaifang_Top();
			}else{
				setActivity("duihuan");
				setPayTop(true);//显示大厅的 用户信息
			}
			break;
		case R.id.Center_Right_Friends_RB:
			// Remembers the friends tag for the back key, even though the feature then reports
			// itself as not open.
			liaotian=(String)haoyou_BTN.getTag();
			noKaifang_Top();
			break;
		case R.id.Center_Right_HuoDong_RB:	
			// The web URL is set before the hd flag check, so it changes even when events are
			// closed.
			Utils.WEB_URL=Utils.WEB_HUODONG;
			if(Utils.androidhall_Info.hd.equals("0") || Utils.androidhall_Info.hd.equals("")){
				noKaifang_Top();
			}else{
				setContainerView("huodong", Activity_HuoDong.class);
				setPayTop(true);//显示大厅的 用户信息
			}
			break;
		case R.id.Hall_Top_Exit_ImageView:
			
			// The dialog is built on first use and reused later; its OK and switch buttons set it
			// back to null.
			if (dialog == null) {
				ExitActivity(Activity_Hall.this);
				dialog.show();
			} else {
				dialog.show();
			}
			break;
		case R.id.Loginin_TouXiang_IV:
			// Shows the existing popup again instead of creating another wrapper around userView.
			if (popupWindow != null) {
				popupWindow.showAtLocation((View) findViewById(R.id.hall_Center), Gravity.LEFT | Gravity.TOP, leftRadioGroup.getWidth(),hall_Top_Layout.getHeight());
			} else {
				showPopupWindow(userView);
			}
			break;
		case R.id.Hall_gonggao_TextView://跳转到活动界面
			Utils.WEB_URL=Utils.WEB_HUODONG;
			if(Utils.androidhall_Info.hd.equals("0") || Utils.androidhall_Info.hd.equals("")){
				noKaifang_Top();
			}else{
				setContainerView("huodong", Activity_HuoDong.class);
				setPayTop(true);//显示大厅的 用户信息
			}
			break;
		// Two-step back: from a single pay method to the method list, then from the list to the
		// hall header and the last tab. setActivity needs a non-null flag, and btnFlag is set
		// whenever a left tab is checked.
		case R.id.Hall_Top_Pay_return:
			if (!pay_top_type.getText().toString().equals("充值方式")) {
				pay_top_type.setText("充值方式");
				setActivity("pay");
			} else {
				setPayTop(true);//显示大厅的 用户信息
				setActivity(btnFlag);
			}
			break;
		}
	}

	/**
	 * Lazily built exit dialog shared by the exit button and ExitActivity.
	 */
	private Dialog dialog = null;

	public void ExitActivity(Context context) {
		dialog = new Dialog(Activity_Hall.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.dialog_exit_back);
		TextView title = (TextView) dialog.findViewById(R.id.dialog_title_back);
		title.setText("退出游戏");
		TextView content = (TextView) dialog.findViewById(R.id.dialog_message_back);
		content.setText("你确定要退出游戏吗？");
		Button ok = (Button) dialog.findViewById(R.id.ok_back);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tears down the friends child only when Utils.HAOYOUSETON is 0.
				if (Utils.HAOYOUSETON == 0) {
					getLocalActivityManager().destroyActivity("haoyou", true);
				}
				dialog = null;
				Exit();
			}
		});
		Button back = (Button) dialog.findViewById(R.id.back_back);
		back.setText("切换账号");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// Switching accounts clears pending downloads, kills running games, opens login
				// and closes the app's activities, but keeps the process alive.
				Utils.downloading.clear();
				Utils.TUIJIANSETON = 1;
				Utils.killGameAll(Activity_Hall.this);
				Intent intent = new Intent(Activity_Hall.this, Activity_Login.class);
				startActivity(intent);
				dialog = null;
				MyApplication.getInstance().exitA();
			}
		});
		Button cancel = (Button) dialog.findViewById(R.id.cancel_back);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses, so the same dialog is shown again next time.
				dialog.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is always consumed. With the hall header showing, it returns from friends
		// to the majiang list or asks for a second press; with the pay header showing, it follows
		// the same two-step return as the pay back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hall_Top_Pay.getVisibility() == View.GONE) {
				if(liaotian.equals("haoyou")){
					setActivity("majiang");
					liaotian="";
				}else{
					// Exits only when two presses come within 2500 ms. Example: a press at 10000
					// ms shows the toast; the next press at 11500 ms exits (difference 1500), but
					// one at 13000 ms shows the toast again (difference 3000).
					if ((System.currentTimeMillis() - mExitTime) > 2500) {
						Toast.makeText(this, "再按一次结束程序", Toast.LENGTH_SHORT).show();
						mExitTime = System.currentTimeMillis();
					} else {
						Exit();
					}
				}
				
			} else {
				if (!pay_top_type.getText().toString().equals("充值方式")) {
					pay_top_type.setText("充值方式");
					setActivity("pay");
				} else {
					setPayTop(true);//显示大厅的 用户信息
					setActivity(btnFlag);
				}

			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK reply carries JSON in its "type" extra. A payResult of "1" shows the success
		// dialog, "0" is a failure and any other value means no order. Only index 1 of results is
		// used.
		if (resultCode == RESULT_OK) {
			final Bundle bundle = new Bundle();
			String result = data.getExtras().getString("type");
			System.out.println("result:" + result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				String[] results = new String[2];
				results[1] = jsonObject.getString("payResult");
				if (results[1].equals("1")) {
					BaseHelper.payDialog(this, "支付成功。", "来豆可以在“兑换”页面换取金币和道具\n也可以在比赛中换取比赛积分赢取奖券！\n请进入‘保险柜’查看！");
					System.out.println("充值成功." + results[1]);
				} else if (results[1].equals("0")) {
					System.out.println("充值失败..." + results[1]);
				} else {
					System.out.println("无订单!" + results[1]);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Request 1000 reports success as result 0. A missing result defaults to 1 and counts as a
		// failure, which sets goodPayStatus to 1 and toasts errorstr. A RESULT_OK reply to request
		// 1000 passes through both blocks.
		if (requestCode == 1000 && data != null){
			if (data.getIntExtra("result", 1) == 0) {

				BaseHelper.payDialog(this, "支付成功。", "来豆可以在“兑换”页面换取金币和道具\n也可以在比赛中换取比赛积分赢取奖券！\n请进入‘保险柜’查看！");
			} else {
				String str = data.getStringExtra("errorstr");
				goodPayStatus = 1;
				// A duration of 1 is the value of Toast.LENGTH_LONG.
				Toast.makeText(this, str + "," + "购买失败", 1).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Exactly one header is visible after the call: true shows the hall header, false shows the
	 * pay header. Other methods read hall_Top_Pay's visibility as the current mode.
	 */
	public void setPayTop(boolean b) {
		if (b) {
			hall_Top_Pay.setVisibility(View.GONE);
			hall_Top_Layout.setVisibility(View.VISIBLE);
		} else {
			hall_Top_Pay.setVisibility(View.VISIBLE);
			hall_Top_Layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps a flag to a child id and class. The four list flags share the id "tuijian" and differ
	 * only in the static Activity_TuiJian.TYPE set first. An unknown flag changes nothing, and a
	 * null flag throws.
	 */
	public void setActivity(String btnFlag) {
		if (btnFlag.equals("majiang")) {
			Activity_TuiJian.TYPE = 2;
			setContainerView("tuijian", Activity_TuiJian.class);
		} else if (btnFlag.equals("xiuxian")) {
			Activity_TuiJian.TYPE = 16;
			setContainerView("tuijian", Activity_TuiJian.class);
		} else if (btnFlag.equals("puke")) {
			Activity_TuiJian.TYPE = 4;
			setContainerView("tuijian", Activity_TuiJian.class);
		} else if (btnFlag.equals("tuijian")) {
			Activity_TuiJian.TYPE = 1;
			setContainerView("tuijian", Activity_TuiJian.class);
		} else if (btnFlag.equals("pay")) {
			setContainerView(btnFlag, Activity_Pay.class);
		} else if (btnFlag.equals("duihuan")) {
			setContainerView(btnFlag, Activity_DuiHuan.class);
		} else if (btnFlag.equals("web")) {
			setContainerView(btnFlag, View_Web.class);
		} else if (btnFlag.equals("haoyou")) {
			setContainerView(btnFlag, Activity_HaoYou.class);
		} else if (btnFlag.equals("huodong")) {
			setContainerView(btnFlag, Activity_HuoDong.class);
		} else if (btnFlag.equals("duihuan1")) {
			setContainerView("duihuan1", Activity_DuiHuan1.class);
		}else if(btnFlag.equals("duihuan2")){
			setContainerView("duihuan2",Activity_DuiHuan2.class);
		}
	}
	/**
	 * sex 1 picks a part_boy image and sex 2 a part_girl image, by head number 1 to 4. An unknown
	 * head falls back to image 4, and an unknown sex falls back to part_girl1_s.
	 */
	public void setUserImg(int sex,int head){
		switch (sex) {
		case 1:
			switch (head) {
			case 1:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(R.drawable.part_boy1_s, this));
				break;
			case 2:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(R.drawable.part_boy2_s, this));
				break;
			case 3:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(R.drawable.part_boy3_s, this));
				break;
			case 4:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(R.drawable.part_boy4_s, this));
				break;
			default:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(R.drawable.part_boy4_s, this));
				break;
			}
			break;
		case 2:
			switch (head) {
			case 1:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(R.drawable.part_girl1_s, this));
				break;
			case 2:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(R.drawable.part_girl2_s, this));
				break;
			case 3:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(R.drawable.part_girl3_s, this));
				break;
			case 4:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(R.drawable.part_girl4_s, this));
				break;
			default:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(R.drawable.part_girl4_s, this));
				break;
			}
			break;
		default:
			Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(R.drawable.part_girl1_s, this));
			break;
			}
	}
	/**
	 * Rotates the notice text every time milliseconds. The runnable reschedules itself only while
	 * the list is non-empty and the activity is alive, so once it stops it never restarts.
	 * Example: with three notices, i runs 0, 1, 2, then resets to 0 when it reaches 3; null
	 * entries are skipped but still advance i.
	 */
	public void setGG(final long time) {
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			public void run() {
				if (!Utils.gonggaolist.isEmpty() && !isDestroyed()) {
					handler.postDelayed(this, time);// 间隔time毫秒
					if (i == Utils.gonggaolist.size()) {
						i = 0;
					}
					if (Utils.gonggaolist.get(i) != null) {
						gonggao.setText(Utils.gonggaolist.get(i));
					}
					i++;
				}
			}
		};
		handler.postDelayed(runnable, time);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Mirrors the exit dialog's rule for the friends child before the receivers from onCreate
		// are removed.
		if (Utils.HAOYOUSETON == 0) {
			getLocalActivityManager().destroyActivity("haoyou", true);
		}
		unregisterReceiver(PushReceiver);
		unregisterReceiver(hallReceiver);
		super.onDestroy();
	}

	/**
	 * Loops until goodPayStatus is 0 or 1. Since this class only ever assigns those two values,
	 * the first check breaks out.
	 */
	Runnable getPayStatusRun = new Runnable() {
		public void run() {
			while (true) {
				if (goodPayStatus != 0 && goodPayStatus != 1) {
					try {
						getPayStatusRun.wait(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
			}
		}
	};

	// -----------------以下为接收广播-------------------------------------------广播类-----------------------------
	public class hallReceiver extends BroadcastReceiver {
		/**
		 * Dispatches on the "type" code. A broadcast without one only shows an error toast.
		 */
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("type") != null) {
				String type = intent.getStringExtra("type");
				if (type.equals("13549")) {// 切换充值方式
					String payType = intent.getStringExtra("payType");
					String payName=intent.getStringExtra("payName");
					// The title is set to payName first; on a SIM mismatch it is replaced by the
					// unsupported message. Either way the title differs from "充值方式", so back
					// returns to the method list.
					pay_top_type.setText(payName);//显示充值类型
					// Types 3, 4 and 7 show the number-pay view and 5 shows the card view. Types 1
					// and 2 work only when SIMCardInfo's provider name matches the one paired with
					// that type. Any other type just switches the header.
					if (payType.equals("3")) {
						leftRemoveAllView();
						View_PayNumber payNumView = new View_PayNumber(Activity_Hall.this, getPayNumber_AS(), payType);
						Hall_Center_Center_Layout.addView(payNumView);
					} else if (payType.equals("1") || payType.equals("2")) {
						SIMCardInfo sim = new SIMCardInfo(Activity_Hall.this);
						if ((sim.getProvidersName().equals("中国移动") && payType.equals("1")) || (sim.getProvidersName().equals("中国联通") && payType.equals("2"))) {
							leftRemoveAllView();
							View_PayNumber payNumView = new View_PayNumber(Activity_Hall.this, getPayNumber_AS(), payType);
							Hall_Center_Center_Layout.addView(payNumView);
						} else {
							Utils.Toast(Activity_Hall.this, "暂不支持您手机支付");
							pay_top_type.setText("暂不支持您手机支付");
						}
					} else if (payType.equals("4")) {
						leftRemoveAllView();
						View_PayNumber payNumView = new View_PayNumber(Activity_Hall.this, getPayNumber_AS(), payType);
						Hall_Center_Center_Layout.addView(payNumView);
					} else if (payType.equals("5")) {
						leftRemoveAllView();
						View_PayCard view_PayCard = new View_PayCard(Activity_Hall.this, getPayCard_AS());
						Hall_Center_Center_Layout.addView(view_PayCard);
					} else if (payType.equals("7")) {
						leftRemoveAllView();
						View_PayNumber payNumView = new View_PayNumber(Activity_Hall.this, getPayNumber_AS(), payType);
						Hall_Center_Center_Layout.addView(payNumView);
					}
					setPayTop(false);//显示充值界面 隐藏大厅的 用户信息
				} else if (type.equals("13576")) {// 切换兑换类型
					setPayTop(true);//显示大厅的 用户信息
					String types = intent.getStringExtra("types");
					// Types "1" and "2" open the two exchange children. Any other value only
					// switches to the hall header.
					if (types.equals("1")) {
						setActivity("duihuan1");
					} else if (types.equals("2")) {
						setActivity("duihuan2");
					}
				} else if (type.equals("13580")) {// 大厅金额更新
					setPayTop(true);//显示大厅的 用户信息
					// Refreshes balances from Utils.user_info, which other code updates before
					// sending 13580.
					user_Dou_TV.setText(Utils.user_info.coin2);
					user_Jin_TV.setText(Utils.user_info.coin1);
					user_Quan_TV.setText(Utils.user_info.dhk);
				} else if (type.equals("13551")) {// 网页
					setPayTop(true);//显示大厅的 用户信息
					setActivity("web");
				} else if (type.equals("13552")) {// 兑换
					setPayTop(true);//显示大厅的 用户信息
					setActivity("duihuan");
				} else if (type.equals("13553")) {// 充值
					setPayTop(false);//显示充值界面 隐藏大厅的 用户信息
					setActivity("pay");
				} else if (type.equals("13581")) {// 关闭popupwindow
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				} else if (type.equals("13572")) {// pay关闭
					// Same return logic as the pay back button, except the title is not reset
					// here.
					if (!pay_top_type.getText().toString().equals("充值方式")) {
						setActivity("pay");
					} else {
						setPayTop(true);//显示大厅的 用户信息
						setActivity(btnFlag);
					}
				} else if (type.equals("13582")) {
					// Reopens the last left tab.
					setActivity(btnFlag);
				} else if (type.equals("13583")) {// 销毁pay
					getLocalActivityManager().destroyActivity("pay", true);
				} else if (type.equals("13584")) {// 兑换
					getLocalActivityManager().destroyActivity("duihuan2",true);
				} else if (type.equals("13591")) {// 活动
					getLocalActivityManager().destroyActivity("huodong",true);
				}
			} else {
				Utils.Toast(Activity_Hall.this, "error0XH，请联系管理员");
			}
		}
	}

	/**
	 * Reports the feature as not open and re-applies whichever header is already visible, so the
	 * screen does not change mode.
	 */
	public void noKaifang_Top(){
		if(hall_Top_Pay.getVisibility()==View.VISIBLE){
			Utils.Toast(Activity_Hall.this, "此功能暂未开放");
			setPayTop(false);
		}else{
			Utils.Toast(Activity_Hall.this, "此功能暂未开放");
			setPayTop(true);
		}
	}
	public void upUser(Info info) {
		Utils.user_info.id = info.id;
		Utils.user_info.gameid = info.gameid;
		Utils.user_info.objectName = info.objectName;
		Utils.user_info.funName = info.funName;
		Utils.user_info.uname = info.uname;
		Utils.user_info.sp = info.sp;
		Utils.user_info.type = info.type;
		// The launching game's pay type also becomes the global Utils.payType.
		Utils.payType = info.type;
	}
	/**
	 * Broadcasts the tab's list type on the shared "MJReceiver" intent, then shows the hall header
	 * and opens the child named by the button's tag, keeping that tag for later returns.
	 */
	public void setListRadioBtn(String type,RadioButton btn){
		intent.putExtra("listType", type);
		sendBroadcast(intent);
		setPayTop(true);//显示大厅的 用户信息
		btnFlag=(String) btn.getTag();
		setActivity(btnFlag);
	}

	/**
	 * Closes the app's activities and then kills the process, so no code after a call to Exit
	 * runs.
	 */
	public void Exit() {
		MyApplication.getInstance().exit();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
