/*
 * The application object keeps a list of opened activities so that exit and exitA can finish them
 * all at once. On start it asks FileUtils to create two directories.
 */
package com.utils;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：记录打开的界面，退出或切换账号时一并关闭；启动时建好游戏的下载目录。
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Setting the static instance here makes getInstance return the running application once
		// it has started.
		instance = this;
		FileUtils fileUtils = new FileUtils();
		fileUtils.creatDir("根");
		fileUtils.creatDir("图片");
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 切换账号：关闭所有界面 */
	public void exitA() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	/** 退出：关闭所有界面 */
	public void exit() {
		exitA();
	}
}
