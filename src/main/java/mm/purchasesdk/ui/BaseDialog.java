package mm.purchasesdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A dialog of the SDK: it loads the header's art (background, back and close) for its subclass to
 * build the header with.
 */
public class BaseDialog extends Dialog {

	protected Drawable headerBackground;
	protected Bitmap backBitmap;
	protected Bitmap closeBitmap;

	public BaseDialog(Context context, int theme) {
		// The art loads here, before the subclass's constructor body runs, so these fields are set
		// when the subclass builds its header.
		super(context, theme);
		Bitmap header = UiResources.getBitmap(context, "mmiap/image/vertical/title_bg.png");
		// A missing asset leaves headerBackground null, and the two bitmaps may be null the same
		// way.
		if (header != null) {
			headerBackground = new BitmapDrawable(context.getResources(), header);
		}
		backBitmap = UiResources.getBitmap(context, "mmiap/image/vertical/back.png");
		closeBitmap = UiResources.getBitmap(context, "mmiap/image/vertical/close.png");
	}
}
