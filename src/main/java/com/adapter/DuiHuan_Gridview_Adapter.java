/*
 * Binds a list of string-keyed maps to grid cells inflated from item_duihuan, one cell per map.
 * getView reuses a recycled cell when one is offered, looks up one image view and four text views,
 * and fills them from the map at that position under the keys "img", "jinbi", "jiage", "vipjiage"
 * and "wan". It then gives the cell a fixed pixel size taken from the bundled duihuan_100
 * drawable, scaled down by a factor chosen from the screen width. getItem and getItemId return
 * null and 0, so row data must be read from the list itself.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnovex.laiyouxi.R;

import java.util.List;
import java.util.Map;

public class DuiHuan_Gridview_Adapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference and read by position in getView.
	 */
	private List<Map<String, Object>> data;
	private Context context;

	public DuiHuan_Gridview_Adapter(List<Map<String, Object>> data,
			Context context) {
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

		// Only an unrecycled slot is inflated; the view lookups below run on every call because no
		// holder is tagged on the cell.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_duihuan, null);
		}
		ImageView duihuan_gridview_item_img = (ImageView) convertView
				.findViewById(R.id.duihuan_gridview_item_img);
		TextView duihuan_gridview_item_jinbi = (TextView) convertView
				.findViewById(R.id.duihuan_gridview_item_jinbi);
		TextView duihuan_gridview_item_jiage = (TextView) convertView
				.findViewById(R.id.duihuan_gridview_item_jiage);
		TextView duihuan_gridview_item_vipjiage = (TextView) convertView
				.findViewById(R.id.duihuan_gridview_item_vipjiage);
		TextView duihuan_gridview_item_wan = (TextView) convertView
				.findViewById(R.id.duihuan_gridview_item_wan);

		// "img" must hold a Bitmap or the cast throws ClassCastException, and each text key must
		// map to a non-null value because toString is called on it.
		duihuan_gridview_item_img.setImageBitmap((Bitmap) data.get(position)
				.get("img"));
		duihuan_gridview_item_jinbi.setText(data.get(position).get("jinbi")
				.toString());
		duihuan_gridview_item_jiage.setText(data.get(position).get("jiage")
				.toString());
		duihuan_gridview_item_vipjiage.setText(data.get(position)
				.get("vipjiage").toString());
		duihuan_gridview_item_wan
				.setText(data.get(position).get("wan").toString());

		// Screens narrower than 950 px divide the drawable size by 2.2, wider ones by 1.8; e.g. a
		// 220 px wide drawable gives a 100 px cell at 720 px width and a 122 px cell at 1080.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		AbsListView.LayoutParams duihuan_param;
		if (dm.widthPixels < 950) {
			// The drawable is decoded from resources twice per call, once for its width and once
			// for its height, each time a cell is bound.
			duihuan_param = new AbsListView.LayoutParams(
					(int) (BitmapFactory.decodeResource(context.getResources(),
							R.drawable.duihuan_100).getWidth() / 2.2),
					(int) (BitmapFactory.decodeResource(context.getResources(),
							R.drawable.duihuan_100).getHeight() / 2.2));

		} else {
			duihuan_param = new AbsListView.LayoutParams(
					(int) (BitmapFactory.decodeResource(context.getResources(),
							R.drawable.duihuan_100).getWidth() / 1.8),
					(int) (BitmapFactory.decodeResource(context.getResources(),
							R.drawable.duihuan_100).getHeight() / 1.8));

		}
		// AbsListView.LayoutParams gives every cell the same fixed pixel size.
		convertView.setLayoutParams(duihuan_param);
		return convertView;
	}
}
