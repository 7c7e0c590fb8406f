/*
 * A thread that sets each game's IS field from the version of its package installed on the device.
 * Before the work it sends CHECKLIST_START, and afterwards CHECKLIST_END carrying the same list,
 * now updated.
 */
package com.thread;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.info.Game_info;
import com.utils.MessageType;

import java.util.List;

/**
 * 按本机安装的版本给每个游戏定状态：未安装 "no"，不低于最高版本 "yes"，
 * 低于最低版本 "bigeng"（必须更新），两者之间 "gengxin"（可以更新）。
 */
public class CheckList extends Thread {
	private Handler handler;
	private Context context;
	private List<Game_info> list;

	public CheckList(Handler handler, Context context, List<Game_info> list) {
		this.handler = handler;
		this.context = context;
		this.list = list;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(MessageType.CHECKLIST_START);
		for (Game_info game : list) {
			game.IS = state(installedVersion(game.apkPackageName), game);
		}
		Message msg = handler.obtainMessage(MessageType.CHECKLIST_END, list);
		handler.sendMessage(msg);
	}

	private int installedVersion(String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A package that is not installed reads as version -1, and state maps that to "no".
			return -1;
		}
	}

	/**
	 * The checks run in this order, so reaching max wins over min. With min 5 and max 8, version 9
	 * gives "yes", 3 gives "bigeng" and 6 gives "gengxin".
	 */
	private static String state(int version, Game_info game) {
		if (version == -1) {
			return "no";
		} else if (version >= Integer.parseInt(game.max_Version)) {
			return "yes";
		} else if (version < Integer.parseInt(game.min_Version)) {
			return "bigeng";
		}
		return "gengxin";
	}
}
