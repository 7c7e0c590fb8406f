package com.info;

import android.widget.AbsListView;
import android.widget.Gallery;

/**
 * Item sizes of the pay, exchange and role grids, worked out by Splash for the screen.
 */
public class ImageType_Info {
	public AbsListView.LayoutParams pay_param;
	public AbsListView.LayoutParams payitem_param;
	public AbsListView.LayoutParams duihuan_param;
	/**
	 * Gallery items need Gallery's own LayoutParams type. The AbsListView params above do not fit
	 * it.
	 */
	public Gallery.LayoutParams juese_param;
}
