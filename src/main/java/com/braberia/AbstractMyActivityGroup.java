/*
 * Hosts child activities as views inside one screen, switched by radio buttons. onCreate wires the
 * buttons through initRadioBtns, so the subclass layout must already be set. Each switch goes
 * through setContainerView, which empties the container and adds the child's decor view.
 */
package com.braberia;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * 以单选按钮切换子界面的 ActivityGroup：子界面由 LocalActivityManager 启动，显示在 getContainer() 中。
 * 子类在调用 super.onCreate 之前设置布局。
 */
@SuppressWarnings("deprecation")
public abstract class AbstractMyActivityGroup extends ActivityGroup implements
		CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initRadioBtns();
	}

	/** 显示子界面的容器 */
	protected abstract ViewGroup getContainer();

	/** 逐个调用 initRadioBtn */
	protected abstract void initRadioBtns();

	/**
	 * The subclass must implement onCheckedChanged, because this class registers itself as the
	 * listener but does not define it.
	 */
	protected void initRadioBtn(int id) {
		RadioButton button = (RadioButton) findViewById(id);
		button.setOnCheckedChangeListener(this);
	}

	/** 在容器中显示以 id 命名的子界面，没有时启动它 */
	protected void setContainerView(String id, Class<?> activityClass) {
		// The container shows one child at a time; without clearing it, the views would stack.
		leftRemoveAllView();
		Intent intent = new Intent(this, activityClass);
		// With SINGLE_TOP and the same id, LocalActivityManager reuses a running child instead of
		// starting a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Window window = getLocalActivityManager().startActivity(id, intent);
		View view = window.getDecorView();
		getContainer().addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 清空容器 */
	public void leftRemoveAllView() {
		getContainer().removeAllViews();
	}
}
