/*
 * Shows a list of Game_info entries as cards, sorted by descending sort value unless the
 * constructor gets TYPE 1. getView builds the view for a position once, fills it from the entry,
 * starts an async icon load and caches it in lmap under that position. Later calls reuse that
 * exact view and only refresh the installed badge, the player count from Utils.gameUserNUM_Infos
 * and the selection highlight. setSelectedItem stores the highlighted position and redraws, and
 * checkApkExist asks PackageManager whether a package is present.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.info.Game_info;
import com.thread.AsyncImageLoader;
import com.utils.Utils;
import com.elnovex.laiyouxi.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "UseSparseArrays", "HandlerLeak" })
public class GameItem_Adapter extends BaseAdapter {

	private List<Game_info> list;

	private Context context;
	// -1 means no card is highlighted, since positions start at 0.
	private int selected = -1;
	String Apk;
	// One view per position; nothing in this class removes entries, so the convertView offered by
	// the list is never used and each position keeps its first view.
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	// Read as the starting progress of each newly built bar; this class never assigns it.
	private int pro;
	private AnimationDrawable animationDrawable;

	public GameItem_Adapter(Context context, List<Game_info> list, int TYPE) {
		this.context = context;
		this.list = list;

		// Sorting is in place, so the caller's list order changes as well.
		if (TYPE != 1) {
			Collections.sort(list, new SortBySort());
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setSelectedItem(int i) {
		// notifyDataSetChanged makes getView re-test position == selected for every visible card.
		this.selected = i;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Game_info game_info = list.get(position);
		final ViewHolder holder;
		// The cache is keyed by position, so a position built once is never rebuilt even if its
		// Game_info changes.
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_cards_listview, null);

			holder.item_cards_image = (ImageView) convertView
					.findViewById(R.id.item_game_image);
			holder.item_game_bisai_image = (ImageView) convertView
					.findViewById(R.id.item_game_bisai_image);
			holder.item_cards_name = (TextView) convertView
					.findViewById(R.id.item_game_name);
			holder.item_cards_userNum = (TextView) convertView
					.findViewById(R.id.item_game_userNum);

			holder.item_game_str = (TextView) convertView
					.findViewById(R.id.item_game_str);
			holder.item_game_apkUrl = (TextView) convertView
					.findViewById(R.id.item_game_apkUrl);
			holder.item_game_update = (TextView) convertView
					.findViewById(R.id.item_game_update);
			holder.item_game_apkPackageName = (TextView) convertView
					.findViewById(R.id.item_game_apkPackageName);
			holder.item_game_act = (TextView) convertView
					.findViewById(R.id.item_game_act);
			holder.item_game_md5 = (TextView) convertView
					.findViewById(R.id.item_game_md5);
			holder.item_game_gamevalue = (TextView) convertView
					.findViewById(R.id.item_game_gamevalue);
			holder.item_game_sort = (TextView) convertView
					.findViewById(R.id.item_game_sort);
			holder.item_game_id = (TextView) convertView
					.findViewById(R.id.item_game_id);
			holder.item_game_max_Version = (TextView) convertView
					.findViewById(R.id.item_game_max_Version);
			holder.item_game_min_Version = (TextView) convertView
					.findViewById(R.id.item_game_min_Version);

			holder.item_game_IS = (TextView) convertView
					.findViewById(R.id.item_game_IS);

			holder.item_game_type_Num = (TextView) convertView
					.findViewById(R.id.item_game_type_Num);
			holder.bar = (ProgressBar) convertView
					.findViewById(R.id.Down_ProgressBar);
			// The holder is tagged on the view so the reuse branch can recover it without lookups.
			lmap.put(position, convertView);
			convertView.setTag(holder);

			// The waiting animation stays until AsyncImageLoader supplies the icon; an empty
			// icon_URL leaves it in place, and a null icon_URL throws because equals is called on
			// it.
			holder.item_cards_image.setImageResource(R.anim.waitting);
			animationDrawable = (AnimationDrawable) holder.item_cards_image
					.getBackground();
			AsyncImageLoader asyImg = new AsyncImageLoader();
			if (!game_info.icon_URL.equals("")) {
				asyImg.LoadImage(game_info.icon_URL,
						holder.item_cards_image);
			}

			// Each string field is written only when non-null, so a null keeps the layout's
			// default text; the numeric fields below are turned into text by appending "".
			if (game_info.str != null) {
				holder.item_game_str.setText(game_info.str);
			}

			if (game_info.apk_RUL != null) {
				holder.item_game_apkUrl.setText((game_info.apk_RUL));
			}

			if (game_info.update != null) {
				holder.item_game_update.setText(game_info.update);
			}

			if (game_info.apkPackageName != null) {
				holder.item_game_apkPackageName
						.setText(game_info.apkPackageName);
			}

			if (game_info.apk_PackageActivity != null) {
				holder.item_game_act.setText(game_info.apk_PackageActivity);
			}

			if (game_info.name != null) {
				holder.item_cards_name.setText(game_info.name);
			}

			holder.item_game_id.setText(game_info.id + "");

			holder.item_game_sort.setText(game_info.sort + "");

			holder.item_game_type_Num.setText(game_info.type_t + "");

			holder.item_game_gamevalue.setText(game_info.gamevalue + "");

			if (game_info.MD5 != null) {
				holder.item_game_md5.setText(game_info.MD5);
			}
			if (game_info.max_Version != null) {
				holder.item_game_max_Version.setText(game_info.max_Version);
			}
			if (game_info.min_Version != null) {
				holder.item_game_min_Version.setText(game_info.min_Version);
			}

			if (game_info.IS != null) {
				holder.item_game_IS.setText(game_info.IS);
			}


			// Progress is expressed out of 100.
			holder.bar.setMax(100);
			holder.bar.setProgress(pro);
			// Width bands: 841 to 869 px sets the name to 18sp; below 840 sets the name to 15sp
			// and the count to 12sp; e.g. 720 px takes the second branch, while exactly 840 or 870
			// and above keep the layout sizes.
			int dm = Utils.getwidthPixels(context);
			if (dm < 870 && dm > 840) {
				holder.item_cards_name.setTextSize(18.0f);
			} else if (dm < 840) {
				holder.item_cards_name.setTextSize(15.0f);
				holder.item_cards_userNum.setTextSize(12.0f);
			}

		} else {

			// Reuse path: the field texts set above are not written again.
			convertView = lmap.get(position);
			holder = (ViewHolder) convertView.getTag();
		}

		// Re-checked on every call, so installing or removing the package changes the badge on the
		// next redraw; when installed, checkApkExist runs twice.
		if (!checkApkExist(context, game_info.apkPackageName)) {
			holder.item_game_bisai_image
					.setImageResource(R.drawable.game_item_no);

		} else if (checkApkExist(context, game_info.apkPackageName)) {
			holder.item_game_bisai_image
					.setImageResource(R.drawable.game_item_yes_yellow);
		}

		// Linear scan matching gid against the id as a string; if several entries match, the last
		// one wins, and no match leaves the previous text.
		if (!Utils.gameUserNUM_Infos.isEmpty())
			for (int i = 0; i < Utils.gameUserNUM_Infos.size(); i++) {
				String id = game_info.id + "";
				if (Utils.gameUserNUM_Infos.get(i).gid.equals(id)) {
					holder.item_cards_userNum
							.setText(Utils.gameUserNUM_Infos.get(i).gnum);

				}
			}
		final LinearLayout item_cards_layout = (LinearLayout) convertView
				.findViewById(R.id.item_game_layout);
		final LinearLayout game_center = (LinearLayout) convertView
				.findViewById(R.id.item_game_center);
		// The bar needs a non-null tag here, since equals is called on it; when it equals "下载",
		// the center block is hidden and the progress bar is shown.
		if (position == selected) {
			item_cards_layout.setBackgroundResource(R.drawable.card_bg_2);
			if (holder.bar.getTag().equals("下载")) {
				item_cards_layout.setBackgroundResource(R.drawable.card_bg_2);
				game_center.setVisibility(View.GONE);
				holder.bar.setVisibility(View.VISIBLE);
			}
		} else {
			// Unselected cards repeat the badge check and return to the plain card background.
			if (!checkApkExist(context, game_info.apkPackageName)) {
				holder.item_game_bisai_image
						.setImageResource(R.drawable.game_item_no);

			} else if (checkApkExist(context, game_info.apkPackageName)) {
				holder.item_game_bisai_image
						.setImageResource(R.drawable.game_item_yes_yellow);
			}

			item_cards_layout.setBackgroundResource(R.drawable.card_bg);

		}
		return convertView;

	}

	// 判断程序是否安装
	public boolean checkApkExist(Context context, String packageName) {
		// Null or empty names count as not installed without asking PackageManager.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// The flag lets the lookup also find packages that were uninstalled with their data
			// kept; any unknown name lands in the catch and yields false.
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// Orders by sort, highest first; e.g. sort values 3, 7, 5 become 7, 5, 3. Both arguments are
	// cast to Game_info.
	class SortBySort implements Comparator<Object> {
		@Override
		public int compare(Object o1, Object o2) {

			Game_info s1 = (Game_info) o1;
			Game_info s2 = (Game_info) o2;

			if (s1.sort > s2.sort) {
				return -1;
			} else if (s1.sort < s2.sort) {
				return 1;
			} else {
				return 0;
			}

		}
	}

	// Prints each entry's sort value followed by "..." to standard output and returns the same
	// list unchanged.
	public List<Game_info> display(List<Game_info> lst) {
		for (Game_info s : lst) {
			System.out.println(s.sort + "...");
		}
		return lst;
	}

	// One holder per cached card, stored as the view's tag so the reuse path skips findViewById.
	class ViewHolder {
		public ImageView item_cards_image;
		public ImageView item_game_bisai_image;
		public TextView item_cards_name;
		public TextView item_cards_userNum;
		public TextView item_game_type_Name;
		public TextView item_game_str;
		public TextView item_game_type_Num;
		public TextView item_game_apkUrl;
		public TextView item_game_update;
		public TextView item_game_apkPackageName;
		public TextView item_game_act;
		public TextView item_game_id;
		public TextView item_game_sort;
		public TextView item_game_md5;
		public TextView item_game_gamevalue;
		public TextView item_game_max_Version;
		public TextView item_game_min_Version;
		public TextView item_game_IS;
		public ProgressBar bar;
	}

}
