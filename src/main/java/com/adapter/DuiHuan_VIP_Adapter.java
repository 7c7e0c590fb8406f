/*
 * Binds a list of string-keyed maps into grid cells inflated from item_duihuan_vip, filling one
 * image and four text views from the keys "img", "jinbi", "jiage", "vipjiage" and "wan". It
 * computes no size of its own; every cell takes the duihuan_param object held on
 * Utils.imageType_Info, which has to be set before the grid draws.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.Utils;
import com.elnovex.laiyouxi.R;

import java.util.List;
import java.util.Map;

public class DuiHuan_VIP_Adapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private Context context;

	public DuiHuan_VIP_Adapter(List<Map<String, Object>> data, Context context) {
		this.data = data;
		this.context = context;

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only an unrecycled slot is inflated; the lookups below run on every call.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_duihuan_vip, null);
		}
		ImageView duihuan_vip_item_img = (ImageView) convertView
				.findViewById(R.id.duihuan_vip_item_img);
		TextView duihuan_vip_item_jinbi = (TextView) convertView
				.findViewById(R.id.duihuan_vip_item_jinbi);
		TextView duihuan_vip_item_jiage = (TextView) convertView
				.findViewById(R.id.duihuan_vip_item_jiage);
		TextView duihuan_vip_item_vipjiage = (TextView) convertView
				.findViewById(R.id.duihuan_vip_item_vipjiage);
		TextView duihuan_vip_item_wan = (TextView) convertView
				.findViewById(R.id.duihuan_vip_item_wan);

		// "img" must be a Bitmap and each text key non-null, since the value is cast or has
		// toString called on it.
		duihuan_vip_item_img.setImageBitmap((Bitmap) data.get(position).get(
				"img"));
		duihuan_vip_item_jinbi.setText(data.get(position).get("jinbi")
				.toString());
		duihuan_vip_item_jiage.setText(data.get(position).get("jiage")
				.toString());
		duihuan_vip_item_vipjiage.setText(data.get(position).get("vipjiage")
				.toString());
		duihuan_vip_item_wan.setText(data.get(position).get("wan").toString());

		// All cells share one LayoutParams instance; a null Utils.imageType_Info throws
		// NullPointerException here.
		convertView.setLayoutParams(Utils.imageType_Info.duihuan_param);

		return convertView;
	}
}
