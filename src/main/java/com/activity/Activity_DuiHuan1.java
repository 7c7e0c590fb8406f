/*
 * Hosts two child activities inside one screen and swaps their views under a row of radio buttons.
 * Both children are started up front through the local activity manager. The listener then moves
 * their decor views, held in final locals, into and out of centerLayout. setView must run before
 * anything touches centerLayout or the radio group, because it is what fills those fields.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.braberia.Activity_DuiHuan_JinBi;
import com.braberia.Activity_DuiHuan_VIP;
import com.utils.MyApplication;
import com.elnovex.laiyouxi.R;

/**
 * 选择兑换模式 兑换中心
 * 
 */
@SuppressLint("ViewConstructor")
public class Activity_DuiHuan1 extends ActivityGroup {
	private RadioGroup duiHuan_TOP_RadioGroup;
	private LinearLayout centerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duihuan1);
		MyApplication.getInstance().addActivity(this);
		setView();
		Intent intent_jinbi = new Intent(this, Activity_DuiHuan_JinBi.class);
		intent_jinbi.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// The string is the key under which the local activity manager tracks this child. The vip
		// child below uses a different key, so the two never collide.
		final View jinbi = getLocalActivityManager().startActivity(
				"duihuanjinbi", intent_jinbi).getDecorView();

		Intent intent_vip = new Intent(this, Activity_DuiHuan_VIP.class);
		intent_vip.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		final View Vip = getLocalActivityManager().startActivity("duihuanvip",
				intent_vip).getDecorView();

		((RadioButton) (this.findViewById(R.id.DuiHuan_TOP_JinBi_RB)))
				.setChecked(true);
		// The radio button was checked before the listener was registered, so no callback ran for
		// it. The gold page is therefore added here by hand.
		centerLayout.addView(jinbi);

		duiHuan_TOP_RadioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Clearing first keeps at most one page in the layout. Choosing the middle
						// button leaves the area empty.
						centerLayout.removeAllViews();
						if (checkedId == R.id.DuiHuan_TOP_JinBi_RB) {
							centerLayout.addView(jinbi);
						} else if (checkedId == R.id.DuiHuan_TOP_DaoJu_RB) {
							// 道具页没有内容，保持空白
						} else if (checkedId == R.id.DuiHuan_TOP_Vip_RB) {
							centerLayout.addView(Vip);
						}
					}
				});
	}

	private void setView() {
		centerLayout = (LinearLayout) this
				.findViewById(R.id.DuiHuan_Center_Layout);
		duiHuan_TOP_RadioGroup = (RadioGroup) this
				.findViewById(R.id.DuiHuan_TOP_RadioGroup);
	}
}
