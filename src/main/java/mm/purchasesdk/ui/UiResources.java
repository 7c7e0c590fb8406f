package mm.purchasesdk.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

import mm.purchasesdk.util.Logger;

/**
 * The SDK's art, read from the app's assets (mmiap/...), and the sizes and orientation its screens
 * use.
 */
public class UiResources {

	/**
	 * These are false and 0 until init runs.
	 */
	public static boolean landscape;
	public static int popupHeight;
	public static int paddingTop;
	public static int paddingBottom;

	/** Reads the orientation and works the sizes out from the screen. */
	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Multiplied before dividing: a portrait screen 1920 pixels high gives 768, and a
		// landscape one 1080 high gives 216.
		popupHeight = metrics.heightPixels * (landscape ? 1 : 2) / 5;
		// 6 dp, truncated: density 1.5 gives 9 pixels, and 2.0 gives 12.
		paddingTop = (int) (6 * metrics.density);
		paddingBottom = paddingTop;
	}

	/** The bitmap at an asset path, or null when there is none. */
	public static Bitmap loadBitmap(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				// decodeStream gives null for data it cannot decode.
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closed even when decoding throws.
				in.close();
			}
		} catch (IOException e) {
			Logger.error("UiResources", path + ": " + e);
			return null;
		}
	}

	public static Bitmap getBitmap(Context context, String path) {
		// Decodes again on every call; nothing is cached.
		return loadBitmap(context, path);
	}
}
