package com.activity;

import android.app.Activity;
import android.os.Bundle;

import com.utils.MyApplication;
import com.utils.Utils;
import com.elnovex.laiyouxi.R;

/**
 * The hall's friends screen ("haoyou"): friends are not open yet, so it only says so. While it is
 * open Utils.HAOYOUSETON is 0, which tells the hall to destroy it when the hall exits.
 */
public class Activity_HaoYou extends Activity {

	/**
	 * Zero marks the screen as open. onDestroy sets it back, so the flag is 0 only between this
	 * onCreate and the matching onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_haoyou);
		MyApplication.getInstance().addActivity(this);
		Utils.HAOYOUSETON = 0;
	}

	@Override
	protected void onDestroy() {
		Utils.HAOYOUSETON = 1;
		super.onDestroy();
	}
}
