package com.info;

import android.view.View;

/**
 * The progress of one game's download, posted by DownloadAPK to the row v.
 */
public class DownBarInfo {
	/**
	 * Holds a View, so an instance should not outlive the screen of its row.
	 */
	public View v;
	public int arg1;
	public int arg2;
	public int size;
	public String APKNAME;
	public String ApkSDpath;
	public String MD5;
}
