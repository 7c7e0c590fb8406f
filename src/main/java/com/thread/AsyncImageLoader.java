/*
 * Shows a remote image in an ImageView and downloads it on a new thread. A bitmap already held for
 * that URL is used instead; the map is static, so all loaders share it.
 */
package com.thread;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.utils.Utils;

import java.util.HashMap;

/**
 * 在后台下载图片，完成后显示在 ImageView 上；下载过的图片留在内存中。
 */
public class AsyncImageLoader {
	private static HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();

	public void LoadImage(final String url, final ImageView imageView) {
		Bitmap cached = images.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					byte[] data = Utils.sendGet(url);
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					// Bytes that do not decode to a bitmap are neither cached nor shown, and the
					// view keeps its old image.
					if (bitmap == null) {
						return;
					}
					images.put(url, bitmap);
					imageView.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
