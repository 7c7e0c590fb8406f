/*
 * Shows a list of games read from a local XML file, keeps that list in step with a remote copy,
 * and lets the user run, download, update or install each game. The Handler built in onCreate is
 * the hub: background threads (DownGameList_XML, CheckList, DownloadAPK) post MessageType codes to
 * it, and it swaps adapters and toggles the loading bar and each row's progress bar. checkVerSion
 * decides at start whether to reuse the local list or fetch a new one. A row click reads that
 * game's fields from TextViews in the row, works out a state string in gameIS, then runs the game,
 * starts the installer or opens a download dialog. A broadcast receiver rebuilds or refreshes the
 * adapter on request.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.GameItem_Adapter;
import com.info.DownBarInfo;
import com.info.Game_info;
import com.info.Hall_Info;
import com.braberia.MyProgressBar;
import com.thread.CheckList;
import com.thread.DownGameList_XML;
import com.thread.DownloadAPK;
import com.utils.FileUtils;
import com.utils.MessageType;
import com.utils.MyApplication;
import com.utils.Utils;
import com.utils.XmlUtils;
import com.elnovex.laiyouxi.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dom4j.DocumentException;

@SuppressLint("HandlerLeak")
public class Activity_TuiJian extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * List type passed to Utils.XMLtoList and GameItem_Adapter; static so MJReceiver can also read
	 * it as Activity_TuiJian.TYPE.
	 */
	public static int TYPE=1;
	private Handler handler;
	private LinearLayout center_bar;
	private ListView game_ListView;//游戏列表
	private List<Game_info> list;
	private DownloadAPK downloadAPK;
	private GameItem_Adapter adapter;
	private MJReceiver receiver;
	/**
	 * Row views, looked up again on every click from the clicked row.
	 */
	private TextView game_Url, game_Name, game_PackageName,game_MaxVersion, game_MinVersion,game_IS,game_ActivityName,game_MD5,game_Id,game_Sort,game_Value,game_Type_Num;
	/**
	 * Filled by each onItemClick; the dialog buttons read gameUrl, gameName, gameMD5,
	 * gamePackageName and gameActivityName later, so they act on the most recently clicked row.
	 */
	private String gameUrl, gameName, gamePackageName,gameMaxVersion,gameMinVersion,gameIS,gameActivityName,gameMD5,gameTypeNum;
	private int gameID,gameSort,gameValue;
	/**
	 * Time of the last back press; it starts at 0, so the first press always shows the toast.
	 */
	private long mExitTime;
	private TextView game_noliebiao;
	/**
	 * Filled by XmlUtils.updateXML2 only when the local list version differs, and applied by
	 * updateXML3 once the new list has downloaded; when it stays empty nothing is applied.
	 */
	private ArrayList<HashMap<String,String>> upList=new ArrayList<HashMap<String,String>>();
	
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_game);
		MyApplication.getInstance().addActivity(this);
		downloadAPK=new DownloadAPK();
		// Must run before checkVerSion, which uses center_bar and game_noliebiao.
		setView();
		
		receiver = new MJReceiver();
		registerReceiver(receiver, new IntentFilter("MJReceiver"));
		
		// Assigned before checkVerSion runs, because the threads started there keep this handler
		// to post back to; started earlier they would get null.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case MessageType.DOWNLISTXML_END://获取列表成功
					// Non-empty only when checkVerSion found a version mismatch and collected
					// pending updates.
					if(!upList.isEmpty())
					{
						try {
							XmlUtils.updateXML3(Activity_TuiJian.this, upList);
						} catch (DocumentException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					}
					// Rereads the freshly saved list file; it is handed to CheckList, which later
					// posts CHECKLIST_END with the list to show.
					List<Game_info> lists=Utils.XMLtoList(Activity_TuiJian.this,TYPE);
					adapter = new GameItem_Adapter(Activity_TuiJian.this, list,TYPE);
					game_ListView.setAdapter(adapter);
					center_bar.setVisibility(View.GONE);
					game_ListView.setVisibility(View.VISIBLE);
					new CheckList(handler,Activity_TuiJian.this,lists).start();
					break;
				case MessageType.DOWNLISTXML_ERROR://获取列表数据错误
					center_bar.setVisibility(View.GONE);
					Utils.Toast(Activity_TuiJian.this, "获取游戏列表错误");
					break;
				case MessageType.CHECKLIST_START://刷新列表
					game_ListView.setVisibility(View.GONE);
					center_bar.setVisibility(View.VISIBLE);
					break;
				case MessageType.CHECKLIST_END://刷新列表2
					// The list from CheckList becomes the activity's list; the click listener is
					// attached only here, so rows do not respond to clicks until a CheckList pass
					// has ended.
					list=(List<Game_info>) msg.obj;
					adapter = new GameItem_Adapter(Activity_TuiJian.this, list,TYPE);
					game_ListView.setAdapter(adapter);
					game_ListView.setOnItemClickListener(Activity_TuiJian.this);
					center_bar.setVisibility(View.GONE);
					game_ListView.setVisibility(View.VISIBLE);
					break;
				case MessageType.DOWNAPK_START://下载开始
					// DOWNAPK_START carries the row View itself, while the other download messages
					// carry a DownBarInfo that wraps the row.
					View v = (View) msg.obj;
					MyProgressBar bar = (MyProgressBar) v.findViewById(R.id.Down_ProgressBar);
					LinearLayout game_center = (LinearLayout) v.findViewById(R.id.item_game_center);
					game_center.setVisibility(View.GONE);
					bar.setVisibility(View.VISIBLE);
					bar.setText2("正在建立连接");
					break;
				case MessageType.DOWNAPK_END://下载成功
					DownBarInfo bar_info = (DownBarInfo) msg.obj;
					// Removing the name lets updataGame stop reporting "down" for this game.
					Utils.downloading.remove(bar_info.APKNAME);
					// Posts MJLISTRE back to this handler so the rows redraw once the download is
					// done.
					sendEmptyMessage(MessageType.MJLISTRE);
					// Offers install with the "安装" button; that dialog checks the file MD5 before
					// installing.
					downDialog(bar_info.ApkSDpath, bar_info.APKNAME, "下载成功,是否现在安装？", "安装",bar_info.v,bar_info.MD5);
					MyProgressBar bar2 = (MyProgressBar) bar_info.v
							.findViewById(R.id.Down_ProgressBar);
					LinearLayout game_center2 = (LinearLayout) bar_info.v
							.findViewById(R.id.item_game_center);
					bar_info.v.setEnabled(true);
					bar2.setVisibility(View.GONE);
					game_center2.setVisibility(View.VISIBLE);
					break;
				case MessageType.DOWNAPK_ERROR://下载失败
					DownBarInfo bar_info3 = (DownBarInfo) msg.obj;
					MyProgressBar bar3 = (MyProgressBar) bar_info3.v
							.findViewById(R.id.Down_ProgressBar);
					LinearLayout game_center3 = (LinearLayout) bar_info3.v
							.findViewById(R.id.item_game_center);
					bar_info3.v.setEnabled(true);
					Utils.downloading.remove(bar_info3.APKNAME);
					bar3.setVisibility(View.GONE);
					game_center3.setVisibility(View.VISIBLE);
					Utils.Toast(Activity_TuiJian.this, "下载失败，请检测网络");
					break;
				case MessageType.DOWNAPK_LODING://下载中
					DownBarInfo bar_info1 = (DownBarInfo) msg.obj;
					MyProgressBar bar1 = (MyProgressBar) bar_info1.v
							.findViewById(R.id.Down_ProgressBar);
					bar_info1.v.setBackgroundResource(R.drawable.card_bg_2);
					bar1.setProgress(bar_info1.arg1);
					bar1.setText2("下载.." + bar_info1.arg1 + "%　" + bar_info1.arg2
							+ "M/" + bar_info1.size + "M");
					break;
				case MessageType.DOWNLISTXML_START://显示加载条
					center_bar.setVisibility(View.VISIBLE);
					break;
				case MessageType.MJLISTRE://下载完成，刷新列表
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					break;
				}}
				
		};
		// Runs only after handler is assigned, since the threads it starts post to it.
		checkVerSion();
		// Keeps the screen on while this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	public void setView(){
		list=new ArrayList<Game_info>();
		game_ListView=(ListView)findViewById(R.id.game_ListView);
		center_bar=(LinearLayout)findViewById(R.id.center_Bar);
		game_noliebiao=(TextView)findViewById(R.id.ganme_noliebiao);
	}
	
	/**
	 * Chooses the start path: a list file with a first entry whose version equals the hall config
	 * game_version is reused and checked by CheckList; a different version records pending updates
	 * in upList and downloads a new list; an empty list shows the red no-list text and downloads;
	 * a missing file just downloads. For example hallV 2.0 and listV 1.0 take the download path.
	 */
	public void checkVerSion(){
		//第一步，查看游戏根配置文件的版本，和listXML文件
		FileUtils fileUtils=new FileUtils();
		Hall_Info hallCheck=Utils.XMLtoinfo(this);//获取游戏根配置信息
		List<Game_info> listCheck=Utils.XMLtoList(this,TYPE);
		// Looks for listXML.xml in the app's private files directory.
		if(fileUtils.isFileYES(this.getFilesDir()+"/listXML.xml")){//如果列表文件存在的话，那么就判断游戏根配置文件的版本和列表文件的版本。
			double hallV=hallCheck.game_version;
			if(listCheck.size()>0){
			// Only the first entry's version is compared; it is taken as the version of the whole
			// file.
			double listV=listCheck.get(0).version;
			if(hallV==listV){
				list=listCheck;
				if(list.size()>=0 ){
					new CheckList(handler,this,list).start();
				}
				// CheckList shows the bar again through CHECKLIST_START while it works.
				center_bar.setVisibility(View.GONE);
			}else {
				try {
					upList=XmlUtils.updateXML2(this);
				} catch (DocumentException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				new DownGameList_XML(handler, Utils.gameList(Utils.gameconfig_Info),this).start(); 
			}
			}else {
				game_noliebiao.setTextColor(Color.RED);
				game_noliebiao.setVisibility(View.VISIBLE);
				new DownGameList_XML(handler, Utils.gameList(Utils.gameconfig_Info),this).start(); 
			}
		}else {//如果文件不存在，那么直接去下载最新的xml文件。并存入本地
			new DownGameList_XML(handler, Utils.gameList(Utils.gameconfig_Info),this).start(); 
		}
	}
	
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// 按下返回键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 判断是否按下返回键
			// Two presses within 2.5 s exit; a second press at 2000 ms exits, one at 3000 ms only
			// shows the toast again and resets the time.
			if ((System.currentTimeMillis() - mExitTime) > 2500) {
				Toast.makeText(Activity_TuiJian.this, "再按一次退出游戏",
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				// 彻底退出
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
			// Returning true stops the default back handling from finishing the activity.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	/*按了什么地方*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// All game data comes from TextViews inside the clicked row; the parseInt calls below
		// throw NumberFormatException if those texts are not integers.
		adapter.setSelectedItem(position);
		game_Url = (TextView) view.findViewById(R.id.item_game_apkUrl);
		game_Name = (TextView) view.findViewById(R.id.item_game_name);
		game_PackageName = (TextView) view.findViewById(R.id.item_game_apkPackageName);
		game_MaxVersion=(TextView)view.findViewById(R.id.item_game_max_Version);
		game_MinVersion=(TextView)view.findViewById(R.id.item_game_min_Version);
		game_IS=(TextView)view.findViewById(R.id.item_game_IS);
		game_ActivityName=(TextView)view.findViewById(R.id.item_game_act);
		game_MD5=(TextView)view.findViewById(R.id.item_game_md5);
		game_Id=(TextView)view.findViewById(R.id.item_game_id);
		game_Sort=(TextView)view.findViewById(R.id.item_game_sort);
		game_Value=(TextView)view.findViewById(R.id.item_game_gamevalue);
		game_Type_Num=(TextView)view.findViewById(R.id.item_game_type_Num);
		gameTypeNum=game_Type_Num.getText().toString();
		gameValue=Integer.parseInt(game_Value.getText().toString());
		gameSort=Integer.parseInt(game_Sort.getText().toString());
		gameID=Integer.parseInt(game_Id.getText().toString());
		gameMD5=game_MD5.getText().toString();
		gameActivityName=game_ActivityName.getText().toString();
		gameMaxVersion=game_MaxVersion.getText().toString();
		gameMinVersion=game_MinVersion.getText().toString();
		gameName = game_Name.getText().toString();
		gameUrl = game_Url.getText().toString();
		gamePackageName = game_PackageName.getText().toString();
		// gameIS starts as the row's stored state; the version checks below may overwrite it.
		gameIS=game_IS.getText().toString();
		//看游戏是否下载了，不管是安装还是运行，都要判断
		int x=checkApkVersion(this,gamePackageName);//查看本地apk的版本
			// Example with min 3 and max 5: version 5 or more gives "yes"; 2 gives "bigeng"; 3 or
			// 4 gives "gengxin". Not installed gives "no", and updataGame turns any of these into
			// "down" if the game is already downloading.
			if(checkApkExist(this,gamePackageName)==true){//判断本地是否安装了此游戏
				if(x==-1){//如果版本为-1则为运行时错误。则需要更新。那么就重新更新
					updataGame("no");
				}else if(x>=Integer.parseInt(gameMaxVersion)){//如果版本大于最大运行版本则运行。则运行即可
					gameIS="yes";
				}else if(x!=-1&&x<Integer.parseInt(gameMinVersion)){//如果本地游戏版本不等于-1，并且小于最小版本。则更新
					updataGame("bigeng");
				}else if(x!=-1&&x>=Integer.parseInt(gameMinVersion)&&x<Integer.parseInt(gameMaxVersion))
				{//版本都不是，但是。版本处于两者之间。则提示更新。
					updataGame("gengxin");
				}
			}else if(checkApkExist(this,gamePackageName)==false){//未安装
				updataGame("no");
			}
			// Local APK path is built from the game name, the same path the downloads write to.
			String Apk=Utils.laiyouxiPath + gameName+ ".apk";			
			File SDApk=new File(Apk);
			// If the APK is already on storage and a download or update is due, a matching MD5
			// installs it straight away and skips the download; a mismatch sets "no" so a fresh
			// download is offered.
			if(SDApk.exists()){
				if (gameIS.equals("no")||gameIS.equals("bigeng")||gameIS.equals("gengxin")) {
					if(Utils.getFileMD5(SDApk).equals(gameMD5))
					{
						setupGame(Apk);
						gameIS="anzhuang";
					}else {
						gameIS="no";
					}
				}
			}
			// Stops any running instance, stores the ids in Utils.user_info and the "gameid"
			// preferences, launches the game with the user's name and password, then records the
			// launch in the XML; XML errors are ignored.
			if (gameIS.equals("yes")) {
				Utils.killGame(Activity_TuiJian.this, gamePackageName);
				Utils.user_info.gameid=gameID;
				Utils.user_info.vgameid=gameValue;
				SharedPreferences gameidSP= getSharedPreferences("gameid", MODE_PRIVATE);
				SharedPreferences.Editor edit = gameidSP.edit();
				edit.putInt("gameid", gameID);
				edit.putInt("vgameid", gameValue);
				edit.commit();
				Utils.runApk(Activity_TuiJian.this, gamePackageName, gameActivityName, Utils.user_info.uname, Utils.user_info.upwd);
				try {
					XmlUtils.updateXML(this, gameName,gameTypeNum);
				} catch (DocumentException | IOException e) {
				}
			} else if (gameIS.equals("bigeng")) {//版本过低，必须更新
				// Forced update: the dialog shows no cancel button.
				downGame(Apk, gameName, "“" + gameName+ "”需要更新！", "确定更新",view,gameMD5);
			} else if (gameIS.equals("gengxin")) {
				// Optional update: cancel becomes "暂不更新" and runs the installed version.
				downGame(Apk, gameName, "“" + gameName+ "”需要更新！", "更新",view,gameMD5);
				//更新运行
			} else if (gameIS.equals("no")) {
				downGame(Apk, gameName, "“" + gameName+ "”需要下载！", "下载",view,gameMD5);
			} else if (gameIS.equals("down")) {
				Utils.Toast(this, "游戏正在下载，请勿重复下载！");
			} else if (gameIS.equals("anzhuang")) {
			} else {
				// Any other state falls through to a download dialog.
				downGame(Apk, gameName, "“" + gameName+ "”需要更新！", "下载",view,gameMD5);
			}
	}
	
	/**
	 * 下载/安装提示窗口
	 * 
	 */

	public void downDialog(final String ApkSDurl, final String title,String message,final String okbtn,final View view,final String MD5) {
		// Button actions depend on the ok text: "安装" uses the path, title and MD5 passed in, while
		// the download and update texts use the activity's gameUrl, gameName and gameMD5 fields.
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.dialog_exit);
		TextView dialog_title;
		dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
		dialog_title.setText(title);
		TextView dialog_message;
		dialog_message = (TextView) dialog.findViewById(R.id.dialog_message);
		dialog_message.setText(message);
		final Button ok = (Button) dialog.findViewById(R.id.ok);
		ok.setText(okbtn);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ok.getText().toString().equals("安装")) {// 安装
					File file=new File(ApkSDurl);
					String DownMD5=Utils.getFileMD5(file);
					// The downloaded file is installed only if its MD5 matches; otherwise it is
					// downloaded again from the URL stored in the row.
					if(DownMD5.equals(MD5)){//判断两个MD5码相等，文件正确
						setupGame(ApkSDurl);
						dialog.dismiss();
					}else{//如果不正确，则重新下载这一行的游戏。
						// Adding the name to Utils.downloading first makes a repeat click on this
						// row report "down" instead of starting a second download.
						Utils.downloading.add(title);
						downloadAPK.Download(handler, ((TextView) view.findViewById(R.id.item_game_apkUrl)).getText().toString(), ApkSDurl, view,title,MD5);
						dialog.dismiss();
					}
					
				}else if (ok.getText().toString().equals("下载")) {
					// Same bookkeeping as above, so updataGame sees the game as downloading.
					Utils.downloading.add(gameName);
					downloadAPK.Download(handler, gameUrl, Utils.laiyouxiPath +gameName+ ".apk", view,gameName,gameMD5);
					dialog.dismiss();
				} else if (ok.getText().toString().equals("更新")) {// 更新
					Utils.downloading.add(gameName);
					downloadAPK.Download(handler, gameUrl, Utils.laiyouxiPath +gameName+ ".apk", view,gameName,gameMD5);
					dialog.dismiss();
				}else if (ok.getText().toString().equals("确定更新")) {//确定更新
					/*更新游戏*/
					Utils.downloading.add(gameName);
					downloadAPK.Download(handler, gameUrl, Utils.laiyouxiPath +gameName+ ".apk", view,gameName,gameMD5);
					dialog.dismiss();
				}
			}
		});
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		// "暂不更新" launches the installed game anyway; "安装" and "确定更新" hide cancel; every other text
		// gets a "返回" button that only closes the dialog.
		if(ok.getText().toString().equals("更新")){
			cancel.setText("暂不更新");
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					//不更新，直接启动游戏
					Utils.runApk(Activity_TuiJian.this, gamePackageName, gameActivityName, Utils.user_info.uname, Utils.user_info.upwd);
					dialog.dismiss();
				}
			});
		}else if (ok.getText().toString().equals("安装")) {
			cancel.setVisibility(View.GONE);
		}else if (ok.getText().toString().equals("确定更新")) {
			cancel.setVisibility(View.GONE);
		}else {
			cancel.setText("返回");
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}
	
	/*
	 * 
	 * 检测某Apk包是否安装 参数1：上下文 参数2：应用包名
	 */
	public boolean checkApkExist(Context context, String packageName) {
		// Null or empty names count as not installed; GET_UNINSTALLED_PACKAGES also matches
		// packages removed but with their data kept.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/*
	 * 
	 * 检测某Apk包是否安装，并检测版本 参数1：上下文 参数2：应用包名
	 */
	public int checkApkVersion(Context context, String packageName) {
		// Gives the installed versionCode, or -1 for an empty name or a package that is not found.
		if (packageName == null || "".equals(packageName))
			return -1;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName,0);
			return pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
	
	/**
	 * No network shows a toast; mobile data opens the dialog with a generic title and a no-WIFI
	 * warning; WIFI opens it with the game name and message; any other result does nothing.
	 */
	public void downGame(String downDir,String apkName,String title,String btnTxt,View view,String MD5){
		switch (Utils.CheckNetworkState(Activity_TuiJian.this)) {
		case MessageType.NETNULL://无网络
			Utils.Toast(Activity_TuiJian.this, "无法连接到网络");
			break;
		case MessageType.MOBILE://移动网络
			downDialog(downDir,"提示","未连接WIFI,是否下载？",btnTxt,view,MD5 );
			break;
		case MessageType.WIFI://WIFI
			downDialog(downDir,apkName,title,btnTxt,view,gameMD5 );
			break;
		}
	}
	
	/** 根据路径安装程序
	 * 
	 * @param apkName 要安装的apk文件路径
	 */
	private void setupGame(String apkName) {
		// ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkName)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	/*根据下载状态设置游戏状态*/
	private void updataGame(String gIS){
		// Sets gameIS to the given state, unless gameName is in Utils.downloading, in which case
		// it becomes "down"; for example downloading ["A"] with gameName "A" gives "down".
		if(Utils.downloading.isEmpty()||gameName.equals("")){
			gameIS=gIS;
		}else {
			gameIS=gIS;
			for(int i=0;i<Utils.downloading.size();i++){
				if(Utils.downloading.get(i).equals(gameName)){
					gameIS="down";
					break;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result code is ignored.
		switch (resultCode) {
		case RESULT_OK:
			break;
		}
	}
	
	/**
	 * Registered in onCreate for the "MJReceiver" action; the "type" extra picks the work: one
	 * code only redraws the current adapter, another rebuilds it from TYPE, and the last two
	 * rebuild it with the list type given in "listType".
	 */
	public class MJReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
				if(intent.getStringExtra("type")!=null){
					String type=intent.getStringExtra("type");
					if(type.equals("13602")){
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					if(type.equals("13613")){
						List<Game_info> lists;
						adapter =null;
						lists=Utils.XMLtoList(Activity_TuiJian.this,Activity_TuiJian.TYPE);
						adapter = new GameItem_Adapter(Activity_TuiJian.this, lists,TYPE);
						game_ListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}else if (type.equals("13614")) {
						String listType=intent.getStringExtra("listType");
						// parseInt throws NumberFormatException if "listType" is missing or not a
						// number.
						int listT=Integer.parseInt(listType);
						List<Game_info> lists;
						adapter =null;
						lists=Utils.XMLtoList(Activity_TuiJian.this,listT);
						// The new adapter uses the parsed list type instead of TYPE; the
						// activity's list field is left unchanged.
						adapter = new GameItem_Adapter(Activity_TuiJian.this, lists,listT);
						game_ListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}else if (type.equals("13615")) {
						String listType=intent.getStringExtra("listType");
						int listT=Integer.parseInt(listType);
						List<Game_info> lists;
						adapter =null;
						lists=Utils.XMLtoList(Activity_TuiJian.this,listT);
						adapter = new GameItem_Adapter(Activity_TuiJian.this, lists,listT);
						game_ListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
		}
		
	}

	
}
