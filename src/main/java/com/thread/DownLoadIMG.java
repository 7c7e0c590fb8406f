/*
 * A thread that saves the splash image as load.png. It records ver under imgver in the loadimg
 * preferences only when the saved file begins like a JPEG or PNG.
 */
package com.thread;

import android.content.Context;
import android.content.SharedPreferences;

import com.utils.Utils;

import java.io.File;

/**
 * 下载启动页的图片，存为 load.png，并记下它的版本。
 */
public class DownLoadIMG extends Thread {
	private String url;
	private String ver;
	private Context context;

	public DownLoadIMG(String url, String ver, Context context) {
		this.url = url;
		this.ver = ver;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			Utils.save(context, "load.png", Utils.sendGet(url));
			String type = Utils.YNimg(new File(context.getFilesDir(), "load.png").getPath());
			// A file that is not an image still replaces load.png, but the version recorded
			// earlier stays.
			if (type.equals("jpg") || type.equals("png")) {
				SharedPreferences.Editor edit = context.getSharedPreferences("loadimg", Context.MODE_PRIVATE).edit();
				edit.putString("imgver", ver);
				edit.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
