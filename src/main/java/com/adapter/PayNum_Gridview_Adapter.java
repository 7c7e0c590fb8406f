/*
 * Fills grid cells inflated from view_paynumber_item with Pay_XML_info entries. On screens wider
 * than 950 px getView picks an amount image from the entry's dex value "1" to "6"; on narrower
 * bands it shrinks two text sizes instead. It then writes info, rmb, coin, gv and dex and applies
 * the shared payitem_param from Utils.imageType_Info.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.info.Pay_XML_info;
import com.utils.Utils;
import com.elnovex.laiyouxi.R;

import java.util.List;

public class PayNum_Gridview_Adapter extends BaseAdapter {

	private List<Pay_XML_info> data;
	private Context context;

	public PayNum_Gridview_Adapter(List<Pay_XML_info> data, Context context) {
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
					R.layout.view_paynumber_item, null);
		}
		RelativeLayout layout = (RelativeLayout) convertView
				.findViewById(R.id.pay_gridview_item);
		ImageView pay_gridview1_item_img = (ImageView) convertView
				.findViewById(R.id.pay_gridview_item_img);
		TextView pay_gridview1_item_info = (TextView) convertView
				.findViewById(R.id.pay_gridview_item_Info);
		TextView pay_gridview1_item_Rmb = (TextView) convertView
				.findViewById(R.id.pay_gridview_item_Rmb);
		TextView pay_gridview1_item_coin = (TextView) convertView
				.findViewById(R.id.pay_gridview_item_coin);
		TextView pay_gridview1_item_gv = (TextView) convertView
				.findViewById(R.id.pay_gridview_item_gv);
		TextView pay_gridview1_item_dex = (TextView) convertView
				.findViewById(R.id.pay_gridview_item_dex);
		// Bands: above 950 picks an image; 841 to 869 sets 13sp and 15sp; below 840 sets 11sp and
		// 13sp; exactly 840 and 870 to 950 change nothing. E.g. at 1080 px a dex of "4" shows
		// pay_100_new.
		int dm = Utils.getwidthPixels(context);
		if (dm > 950) {
			// dex must be non-null on wide screens because equals is called on it; a value outside
			// "1" to "6" leaves whatever image the cell already had.
			if (data.get(position).dex
					.equals("1")) {
				pay_gridview1_item_img.setImageResource(R.drawable.pay_10_new);
			} else if (data.get(position).dex
					.equals("2")) {
				pay_gridview1_item_img.setImageResource(R.drawable.pay_30_new);
			} else if (data.get(position).dex
					.equals("3")) {
				pay_gridview1_item_img.setImageResource(R.drawable.pay_50_new);
			} else if (data.get(position).dex
					.equals("4")) {
				pay_gridview1_item_img
						.setImageResource(R.drawable.pay_100_new);
			} else if (data.get(position).dex
					.equals("5")) {
				pay_gridview1_item_img
						.setImageResource(R.drawable.pay_200_new);
			} else if (data.get(position).dex
					.equals("6")) {
				pay_gridview1_item_img
						.setImageResource(R.drawable.pay_500_new);
			}
		} else if (dm < 870 && dm > 840) {
			pay_gridview1_item_info.setTextSize(13.0f);
			pay_gridview1_item_coin.setTextSize(15.0f);
		} else if (dm < 840) {
			pay_gridview1_item_info.setTextSize(11.0f);
			pay_gridview1_item_coin.setTextSize(13.0f);
		}

		layout.setBackgroundResource(R.drawable.pay_bg3);
		pay_gridview1_item_info.setText(data.get(position).info);
		// rmb becomes text by appending ""; info, coin and gv are passed to setText as they are.
		pay_gridview1_item_Rmb
				.setText(data.get(position).rmb + "");
		pay_gridview1_item_coin.setText(data.get(position).coin);
		pay_gridview1_item_gv.setText(data.get(position).gv);
		pay_gridview1_item_dex.setText(data.get(position).dex);
		// Every cell shares one LayoutParams object, and a null Utils.imageType_Info throws
		// NullPointerException here.
		convertView.setLayoutParams(Utils.imageType_Info.payitem_param);
		return convertView;
	}
}
