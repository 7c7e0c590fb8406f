/*
 * Fills grid cells inflated from view_paynumber_item's sibling layout view_paytype_item with
 * PayType_XML_info entries, choosing each cell's look from its numeric type. Types 1 to 7 get a
 * fixed background drawable from Utils.cache and hide the icon. Any type above 50 gets pay_bg3
 * and, on wider screens, a badge picked by dex. Every entry then has its info, rmb, coin, gv, dex,
 * type and name written, and the cell size comes from pay_param when Utils.imageType_Info exists.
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

import com.info.PayType_XML_info;
import com.utils.Utils;
import com.elnovex.laiyouxi.R;

import java.util.List;

public class PayType_Gridview_Adapter extends BaseAdapter {

	private List<PayType_XML_info> data;

	private Context context;

	public PayType_Gridview_Adapter(List<PayType_XML_info> data, Context context) {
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
					R.layout.view_paytype_item, null);
		}
		ImageView pay_gridview2_item_img = (ImageView) convertView
				.findViewById(R.id.pay_gridview2_item_img);
		TextView pay_gridview2_item_info = (TextView) convertView
				.findViewById(R.id.pay_gridview2_item_info);
		TextView pay_gridview2_item_infos = (TextView) convertView
				.findViewById(R.id.pay_gridview2_item_Info_s);
		TextView pay_gridview2_item_Rmb = (TextView) convertView
				.findViewById(R.id.pay_gridview2_item_Rmb);
		TextView pay_gridview2_item_coin = (TextView) convertView
				.findViewById(R.id.pay_gridview2_item_coin);
		TextView pay_gridview2_item_gv = (TextView) convertView
				.findViewById(R.id.pay_gridview2_item_gv);
		TextView pay_gridview2_item_dex = (TextView) convertView
				.findViewById(R.id.pay_gridview2_item_dex);
		RelativeLayout layout = (RelativeLayout) convertView
				.findViewById(R.id.pay_gridview2_item);
		TextView pay_gridview2_item_ZHIFU = (TextView) convertView
				.findViewById(R.id.pay_gridview2_item_ZHIFU);
		// Types 1 and 2 share pay_phone, and 6 and 7 share pay_bank; types 0, 8 to 50 and
		// negatives match no branch, so a recycled cell keeps its previous background and icon
		// visibility.
		if (data.get(position).type == 1
				|| data.get(position).type == 2) {
			layout.setBackgroundDrawable(
					Utils.cache.getDrawable(R.drawable.pay_phone,context));
			pay_gridview2_item_img.setVisibility(View.GONE);
		} else if (data.get(position).type == 3) {
			layout.setBackgroundDrawable(

					Utils.cache.getDrawable(R.drawable.pay_alipay,context));
			pay_gridview2_item_img.setVisibility(View.GONE);
		} else if (data.get(position).type == 4) {
			layout.setBackgroundDrawable(
					Utils.cache.getDrawable(R.drawable.pay_phone_card,context));
			pay_gridview2_item_img.setVisibility(View.GONE);
		} else if (data.get(position).type == 5) {
			layout.setBackgroundDrawable(
					Utils.cache.getDrawable(R.drawable.pay_card,context));
			pay_gridview2_item_img.setVisibility(View.GONE);
		} else if (data.get(position).type == 6) {
			layout.setBackgroundDrawable(
					Utils.cache.getDrawable(R.drawable.pay_bank,context));
			pay_gridview2_item_img.setVisibility(View.GONE);
		} else if (data.get(position).type == 7) {
			layout.setBackgroundDrawable(
					Utils.cache.getDrawable(R.drawable.pay_bank,context));
			pay_gridview2_item_img.setVisibility(View.GONE);
		} else if (data.get(position).type > 50) {
			// Bands: 841 to 869 px sets 13sp and 15sp, below 840 sets 11sp and 13sp, and only
			// exactly 840 or 870 and above reach the dex badge. In the two narrow bands icon
			// visibility is not touched.
			int dm = Utils.getwidthPixels(context);
			if (dm < 870 && dm > 840) {
				pay_gridview2_item_infos.setTextSize(13.0f);
				pay_gridview2_item_coin.setTextSize(15.0f);
			} else if (dm < 840) {
				pay_gridview2_item_infos.setTextSize(11.0f);
				pay_gridview2_item_coin.setTextSize(13.0f);
			} else {
				// dex must be non-null here; e.g. at 1080 px a dex of "3" shows pay_10_type, and
				// any dex other than "2", "3" or "4" hides the icon.
				if (data.get(position).dex
						.equals("2")) {
					pay_gridview2_item_img.setImageBitmap(Utils.cache.getBitmap(
							R.drawable.pay_5_type, context));
					pay_gridview2_item_img.setVisibility(View.VISIBLE);
				} else if (data.get(position).dex
						.equals("3")) {
					pay_gridview2_item_img.setImageBitmap(Utils.cache.getBitmap(
							R.drawable.pay_10_type, context));
					pay_gridview2_item_img.setVisibility(View.VISIBLE);
				} else if (data.get(position).dex
						.equals("4")) {
					pay_gridview2_item_img.setImageBitmap(Utils.cache.getBitmap(
							R.drawable.pay_100_type, context));
					pay_gridview2_item_img.setVisibility(View.VISIBLE);

				} else {
					pay_gridview2_item_img.setVisibility(View.GONE);
				}
			}
			// Applied for every type above 50, whichever width band was taken.
			layout.setBackgroundDrawable(Utils.cache.getDrawable(R.drawable.pay_bg3,context));
			

		}
		pay_gridview2_item_infos.setText(data.get(position).info);
		pay_gridview2_item_Rmb.setText(data.get(position).rmb + "");
		pay_gridview2_item_coin.setText(data.get(position).coin);
		pay_gridview2_item_gv.setText(data.get(position).gv);
		pay_gridview2_item_dex.setText(data.get(position).dex);
		// type becomes text by appending "", and name must be non-null because toString is called
		// on it.
		pay_gridview2_item_ZHIFU.setText(data.get(position).type + "");
		pay_gridview2_item_info.setText(data.get(position).name.toString());
		
		// Without layout params the user is told to log in again, and the row keeps its own size.
		if(Utils.imageType_Info!=null)
		{
			convertView.setLayoutParams(Utils.imageType_Info.pay_param);
		} 
		else{
			Utils.Toast(context, "连接超时或内存不足，请重新登录!");
			
		}
		

		return convertView;
	}
}
