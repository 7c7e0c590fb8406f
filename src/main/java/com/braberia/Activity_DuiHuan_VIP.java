/*
 * Shows a grid of two fixed VIP offers through its own adapter, using the same map keys as the
 * coin-exchange screen; a tap on an item leads to no action.
 */
package com.braberia;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.adapter.DuiHuan_VIP_Adapter;
import com.utils.MyApplication;
import com.elnovex.laiyouxi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_DuiHuan_VIP extends Activity {
	
	
	private DuiHuan_VIP_Adapter adapter;
	private GridView DuiHuan_VIP_GridView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duihuan_vip);
		MyApplication.getInstance().addActivity(this);
		DuiHuan_VIP_GridView = (GridView) findViewById(R.id.DuiHuan_VIP_GridView);
		// The adapter receives the two-entry list that is built once here.
		adapter = new DuiHuan_VIP_Adapter(duihuan_vip_list(),Activity_DuiHuan_VIP.this);
		DuiHuan_VIP_GridView.setAdapter(adapter);
		
		DuiHuan_VIP_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		
	}
	
	public ArrayList<Map<String, Object>> duihuan_vip_list()
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Both entries reuse the first two coin-offer values, 500000 coins at 500 or 480 and
		// 1000000 at 1000 or 960; only the drawable differs.
		list.add(duihuan_map(R.drawable.vip_huangjin, "500000", "500", "480","50万"));
		list.add(duihuan_map(R.drawable.vip_zuanshi, "1000000", "1000", "960","100万"));
		return (ArrayList<Map<String, Object>>) list;
		
	}
	/**
	 * The keys match the coin-exchange screen's map (img, jinbi, jiage, vipjiage, wan), and the
	 * bitmap is decoded right away.
	 */
	public HashMap<String, Object> duihuan_map(int img,String jinbi,String laidou,String viplaidou,String wan)
	{
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("img", BitmapFactory.decodeResource(getResources(),img));
		map.put("jinbi", jinbi); //金币数
		map.put("jiage", laidou); //原价
		map.put("vipjiage", viplaidou); //VIP价格
		map.put("wan", wan);
		return map;
	}
	

}
