/*
 * Shows a grid of six fixed coin-exchange offers and, when one is tapped, opens a full-screen
 * dialog about it. Each offer is built as a map holding a bitmap, a coin count, a price, a VIP
 * price and a short amount, and is handed to the grid adapter. The tap handler reads the values
 * back from the tapped cell's text views, not from the list, so it depends on the adapter having
 * written them there. In the dialog, the VIP link sends a broadcast and closes the dialog, confirm
 * only shows a toast, and cancel closes it.
 */
package com.braberia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.DuiHuan_Gridview_Adapter;
import com.info.DuiHuan_info;
import com.utils.MyApplication;
import com.elnovex.laiyouxi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class Activity_DuiHuan_JinBi extends Activity {
	
	
	/**
	 * Fed once in onCreate with the list from duihuan_jinbi_list; the list is not rebuilt
	 * afterwards.
	 */
	private DuiHuan_Gridview_Adapter adapter;
	private GridView DuiHuan_Center_GridView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duihuan_gridview);
		MyApplication.getInstance().addActivity(this);
		DuiHuan_Center_GridView = (GridView) findViewById(R.id.DuiHuan_Center_GridView);
		adapter = new DuiHuan_Gridview_Adapter(duihuan_jinbi_list(),Activity_DuiHuan_JinBi.this);
		DuiHuan_Center_GridView.setAdapter(adapter);
		
		
		DuiHuan_Center_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,long arg3) 
			{
				// The dialog is built on the parent activity's context, not this one's, and takes
				// its data from the tapped cell view.
				dialog_DuiHuan(Activity_DuiHuan_JinBi.this.getParent(), getDuiHuan(view));
			}
			
		});
		
	}
	/**
	 * 获取兑换金币列表
	 */
	public ArrayList<Map<String, Object>> duihuan_jinbi_list()
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Arguments are drawable, coin count, price, VIP price and display amount, so this entry
		// offers 500000 coins at 500, or 480 for VIP, labelled 50万.
		list.add(duihuan_map(R.drawable.duihuan_50, "500000", "500", "480","50万"));
		list.add(duihuan_map(R.drawable.duihuan_100, "1000000", "1000", "960","100万"));
		list.add(duihuan_map(R.drawable.duihuan_150, "1500000", "1500", "1420","150万"));
		list.add(duihuan_map(R.drawable.duihuan_200, "2000000", "2000", "1900","200万"));
		list.add(duihuan_map(R.drawable.duihuan_250, "2500000", "2500", "2350","250万"));
		list.add(duihuan_map(R.drawable.duihuan_500, "5000000", "5000", "4000","500万"));
		return (ArrayList<Map<String, Object>>) list;
		
	}
	/**
	 * 封装兑换金币列表项
	 */
	public HashMap<String, Object> duihuan_map(int img,String jinbi,String laidou,String viplaidou,String wan)
	{
		HashMap<String,Object> map = new HashMap<String, Object>();
		// Each image is decoded to a Bitmap when the list is built, so all six stay in memory
		// while the grid holds the list.
		map.put("img", BitmapFactory.decodeResource(getResources(),img));
		map.put("jinbi", jinbi); //金币数
		map.put("jiage", laidou); //原价
		map.put("vipjiage", viplaidou); //VIP价格
		map.put("wan", wan);
		return map;
	}
	
	/**
	 * 点击获取数据信息后的无标题全屏Dialog
	 */
	public void dialog_DuiHuan(Context context,DuiHuan_info info)
	{
		// The layout must be set before the findViewById calls below, because the dialog only
		// finds its views after setContentView.
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.dialog_duihuan);
		//获取dialog里面的内容，进行事件的设置
		TextView jiage = (TextView) dialog.findViewById(R.id.dialog_duihuan_jiage);
		TextView vipjiage = (TextView) dialog.findViewById(R.id.dialog_duihuan_vipjiage);
		final TextView jinbi = (TextView) dialog.findViewById(R.id.dialog_duihuan_jinbi);
		final TextView wan = (TextView) dialog.findViewById(R.id.dialog_duihuan_wan);
		
		jiage.setText("价　  格　"+info.jiage);
		vipjiage.setText("VIP折扣　"+info.vipjiage);
		jinbi.setText(info.jinbi);
		// For the 50万 entry this shows "50万金币", and the confirm toast later reads this same text
		// back.
		wan.setText(info.wan+"金币");
		//VIP网址
		vipHTTP(dialog).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The VIP request goes out as a broadcast with action gameHall and extra type
				// 13551, and the dialog closes right after sending it.
				Intent vip = new Intent("gameHall");
				vip.putExtra("type", "13551");
				sendBroadcast(vip);
				dialog.dismiss();
			}
			
		});
		
		Button ok = (Button) dialog.findViewById(R.id.dialog_duihuan_button_ok);
		ok.setText("确定");
			ok.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Toast.makeText(Activity_DuiHuan_JinBi.this, "选择的是　"+wan.getText().toString(), Toast.LENGTH_SHORT).show();
			}
			
		});
		
		Button cancel = (Button) dialog.findViewById(R.id.dialog_duihuan_button_cancel);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
					
			});
		
		dialog.show();
	}
	
	/**
	 * 从点击的列表项中读取兑换信息
	 */
	public DuiHuan_info getDuiHuan(View view)
	{
		
		// Values are copied as the strings currently shown in the cell, so any formatting the
		// adapter adds to them also appears in the dialog.
		DuiHuan_info info = new DuiHuan_info();
		TextView jiage = (TextView) view.findViewById(R.id.duihuan_gridview_item_jiage);
		TextView vipjiage = (TextView) view.findViewById(R.id.duihuan_gridview_item_vipjiage);
		TextView wan = (TextView) view.findViewById(R.id.duihuan_gridview_item_wan);
		TextView jinbi = (TextView) view.findViewById(R.id.duihuan_gridview_item_jinbi);
		
		info.jiage = jiage.getText().toString();
		info.vipjiage = vipjiage.getText().toString();
		info.jinbi = jinbi.getText().toString();
		info.wan = wan.getText().toString();
		return info;
	}
	
	/**
	 * VIP网址关联事件
	 */
	public TextView vipHTTP(Dialog dialog) 
    {
    	// Here the view only gets underlined text and a movement method; dialog_DuiHuan attaches
    	// its click listener.
    	TextView vipHTTP = (TextView) dialog.findViewById(R.id.dialog_duihuan_viphttp);
    	//为TextView加下划线的另外一种方法
    	vipHTTP.setText(Html.fromHtml("<u>开通VIP，享受更多折扣！</u>"));
    	//(1)使TextView相应html的事件,（2）使TextView可单击
    	vipHTTP.setMovementMethod(LinkMovementMethod.getInstance());
		return vipHTTP;
	}
	
	

}
