/*
 * Builds a numeric on-screen keyboard inside a PopupWindow shown at the bottom of the screen. The
 * constructor loads the button background images from SDK assets up front. show() chooses portrait
 * or landscape from UiResources.landscape, builds the view once and reuses the popup afterwards.
 * Digit positions are shuffled on every build by drawing buttons at random from a list. Each
 * button carries an integer tag (0 digit, 1 delete, 2 hide) and shares touch, click and long-click
 * listeners that are constructed with this keyboard. keyCode maps key names to Android key codes.
 */
package mm.purchasesdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

import mm.purchasesdk.util.SdkContext;

public class Keyboard {

	/**
	 * show() overwrites this from UiResources.landscape, so the constructor argument only matters
	 * for getKeyboardView calls made before show.
	 */
	private Boolean vertical = true;
	private Drawable keyboardBackground;
	Drawable numberBackground;
	Drawable deleteBackground;
	Drawable hideBackground;

	Drawable numberPressBackground;
	Drawable deletePressBackground;
	Drawable hidePressBackground;

	/**
	 * The popup is created on the first show() and then reused. Because the view is built only at
	 * that point, a later orientation change does not rebuild the layout for as long as this
	 * instance lives.
	 */
	PopupWindow popupWindow;

	View anchorView;
	View parentView;
	private View.OnTouchListener touchListener = new KeyTouchListener(this);
	private View.OnClickListener clickListener = new KeyClickListener(this);
	private View.OnLongClickListener longClickListener = new KeyLongClickListener(
			this);
	/**
	 * A raw map that is filled lazily on the first keyCode call.
	 */
	private HashMap keyCodes = null;

	public Keyboard(View parentView, Boolean vertical) {
		this.vertical = vertical;
		this.parentView = parentView;
		// Loading stops at the first image that fails, so that drawable and every one loaded after
		// it stay null. The exception is printed and not rethrown, so the keyboard is still
		// constructed.
		try {
			loadDrawables();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unknown names give 0; for example, keyCode("7") returns KEYCODE_7 and keyCode("enter")
	 * returns 0.
	 */
	final int keyCode(String key) {
		if (keyCodes == null) {
			keyCodes = new HashMap();
			keyCodes.put("0", KeyEvent.KEYCODE_0);
			keyCodes.put("1", KeyEvent.KEYCODE_1);
			keyCodes.put("2", KeyEvent.KEYCODE_2);
			keyCodes.put("3", KeyEvent.KEYCODE_3);
			keyCodes.put("4", KeyEvent.KEYCODE_4);
			keyCodes.put("5", KeyEvent.KEYCODE_5);
			keyCodes.put("6", KeyEvent.KEYCODE_6);
			keyCodes.put("7", KeyEvent.KEYCODE_7);
			keyCodes.put("8", KeyEvent.KEYCODE_8);
			keyCodes.put("9", KeyEvent.KEYCODE_9);
			keyCodes.put("back", KeyEvent.KEYCODE_BACK);
			keyCodes.put("clear", KeyEvent.KEYCODE_CLEAR);
			keyCodes.put("delete", KeyEvent.KEYCODE_DEL);
		}
		return keyCodes.get(key) != null ? (Integer) keyCodes.get(key) : 0;
	}

	/**
	 * Throws instead of returning null, so callers get an exception that names the missing path.
	 */
	private Bitmap loadBitmap(String path) throws Exception {
		Bitmap bitmap = UiResources.loadBitmap(SdkContext.getContext(), path);
		if (bitmap == null) {
			throw new Exception("error," + path + " is not exist!");
		}
		return bitmap;
	}

	/**
	 * The portrait layout has three rows: three digits plus delete, four digits, and three digits
	 * plus hide. Each row has weight 1, so the rows share the height equally. Each button has
	 * width 0 and weight 1, so the buttons in a row share its width equally.
	 */
	private View buildVerticalKeyboard(Context context) {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(mainParams);
		layout.setBackgroundDrawable(keyboardBackground);
		layout.setPadding(5, 5, 5, 5);

		// All ten digit buttons are created and tagged 0 first, so the listeners can tell them
		// apart from delete (tag 1) and hide (tag 2).
		LinkedList list = new LinkedList();
		for (int i = 0; i < 10; i++) {
			Button btn = new Button(context);
			btn.setPadding(1, 1, 1, 1);
			btn.setBackgroundDrawable(numberBackground);
			btn.setText(String.valueOf(i));
			btn.setTextSize(25);
			btn.setOnClickListener(clickListener);
			btn.setOnTouchListener(touchListener);
			btn.setTag(0);
			list.add(btn);
		}
		Random random = new Random();

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0, 1.0F));
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		layout.addView(linearLayout);
		for (int i = 0; i < 3; i++) {

			// nextInt(10 - i) picks among the buttons still in the list, because the list shrinks
			// by one with each draw. The first draw picks from 10, and at i = 3 the pick is from
			// 7. Across the three loops i runs from 0 to 9, so the list is empty at the end.
			Button btn = (Button) list.remove(random.nextInt(10 - i));
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0,
					LayoutParams.FILL_PARENT, 1.0F);
			ll.rightMargin = 5;
			ll.bottomMargin = 5;
			btn.setLayoutParams(ll);

			linearLayout.addView(btn);
		}
		// Delete ends the first row and is the only key that also gets the long-click listener.
		Button delete = new Button(context);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0,
				LayoutParams.FILL_PARENT, 1.0F);
		ll.bottomMargin = 5;
		delete.setLayoutParams(ll);

		delete.setBackgroundDrawable(deleteBackground);
		delete.setTag(1);
		delete.setOnTouchListener(touchListener);
		delete.setOnLongClickListener(longClickListener);
		delete.setOnClickListener(clickListener);

		linearLayout.addView(delete);

		linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0, 1.0F));
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		layout.addView(linearLayout);
		for (int i = 3; i < 7; i++) {
			Button btn = (Button) list.remove(random.nextInt(10 - i));
			ll = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT,
					1.0F);
			// The last digit in the middle row has no right margin because it ends the row; the
			// other rows end with delete or hide, which also have no right margin.
			if(i!=6){		
				ll.rightMargin = 5;
			}		
			ll.bottomMargin = 5;
			btn.setLayoutParams(ll);

			linearLayout.addView(btn);
		}

		linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0, 1.0F));
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		layout.addView(linearLayout);
		for (int i = 7; i < 10; i++) {
			Button btn = (Button) list.remove(random.nextInt(10 - i));
			ll = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT,
					1.0F);
			ll.rightMargin = 5;
			ll.bottomMargin = 5;
			btn.setLayoutParams(ll);

			linearLayout.addView(btn);
		}

		Button hideBtn = new Button(context);
		ll = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.0F);
		ll.bottomMargin = 5;
		hideBtn.setLayoutParams(ll);
		hideBtn.setBackgroundDrawable(hideBackground);
		hideBtn.setTag(2);
		hideBtn.setOnTouchListener(touchListener);
		hideBtn.setOnClickListener(clickListener);

		linearLayout.addView(hideBtn);

		return layout;
	}

	/**
	 * Each drawable is loaded only while it is still null, so calling this again retries only the
	 * ones that are missing.
	 */
	private void loadDrawables() throws Exception {
		if (keyboardBackground == null) {
			Bitmap bitmap = UiResources.loadBitmap(SdkContext.getContext(),
					"mmiap/image/vertical/keyboard_bg.png");
			if (bitmap == null) {
				throw new Exception("error!mmiap/image/vertical/keyboard_bg.pngread failed!");
			} else {
				keyboardBackground = new BitmapDrawable(bitmap);
			}
		}
		if (numberBackground == null) {
			Bitmap bitmap = loadBitmap("mmiap/image/vertical/keyboard_button.png");
			if (bitmap == null) {
				throw new Exception("error!mmiap/image/vertical/keyboard_button.pngread failed!");
			} else {
				numberBackground = new BitmapDrawable(bitmap);
			}
		}
		if (deleteBackground == null) {
			Bitmap bitmap = loadBitmap("mmiap/image/vertical/keyboard_button_delete.png");
			if (bitmap == null) {
				throw new Exception("error!mmiap/image/vertical/keyboard_button_delete.pngread failed!");
			} else {
				deleteBackground = new BitmapDrawable(bitmap);
			}
		}
		if (hideBackground == null) {
			Bitmap bitmap = loadBitmap("mmiap/image/vertical/keyboard_button_hide.png");
			if (bitmap == null) {
				throw new Exception("error!mmiap/image/vertical/keyboard_button_hide.pngread failed!");
			} else {
				hideBackground = new BitmapDrawable(bitmap);
			}
		}
		if (numberPressBackground == null) {
			Bitmap bitmap = loadBitmap("mmiap/image/vertical/keyboard_button_press.png");
			if (bitmap == null) {
				throw new Exception("error!mmiap/image/vertical/keyboard_button_press.pngread failed!");
			} else {
				numberPressBackground = new BitmapDrawable(bitmap);
			}
		}
		if (hidePressBackground == null) {
			Bitmap bitmap = loadBitmap("mmiap/image/vertical/keyboard_button_hide_press.png");
			if (bitmap == null) {
				throw new Exception("error!mmiap/image/vertical/keyboard_button_hide_press.pngread failed!");
			} else {
				hidePressBackground = new BitmapDrawable(bitmap);
			}
		}

		if (deletePressBackground == null) {
			Bitmap bitmap = loadBitmap("mmiap/image/vertical/keyboard_button_delete_press.png");
			if (bitmap == null) {
				throw new Exception("error!mmiap/image/vertical/keyboard_button_delete_press.pngread failed!");
			} else {
				deletePressBackground = new BitmapDrawable(bitmap);
			}
		}

	}

	/**
	 * The landscape layout has two rows of five digits, the first ending with delete and the
	 * second with hide. Each digit gets its own BitmapDrawable that wraps one bitmap loaded here,
	 * instead of using the shared numberBackground.
	 */
	private View buildHorizontalKeyboard(Context context) throws Exception {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(mainParams);
		layout.setBackgroundDrawable(keyboardBackground);
		layout.setPadding(5, 5, 5, 5);
		Bitmap nb = loadBitmap("mmiap/image/vertical/keyboard_button.png");

		LinkedList list = new LinkedList();
		for (int i = 0; i < 10; i++) {
			Button btn = new Button(context);
			btn.setPadding(1, 1, 1, 1);
			if (nb != null) {
				btn.setBackgroundDrawable(new BitmapDrawable(nb));
			}
			btn.setText(String.valueOf(i));
			btn.setTextSize(25);
			btn.setOnClickListener(clickListener);
			btn.setOnTouchListener(touchListener);
			btn.setTag(0);
			list.add(btn);
		}
		Random random = new Random();

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0, 1.0F));
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		layout.addView(linearLayout);
		for (int i = 0; i < 5; i++) {

			// This uses the same shrinking-list draw as portrait: i runs from 0 to 9 across both
			// loops, and the bound 10 - i always equals the number of buttons left.
			Button btn = (Button) list.remove(random.nextInt(10 - i));
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0,
					LayoutParams.FILL_PARENT, 1.0F);
			ll.rightMargin = 5;
			ll.bottomMargin = 5;
			btn.setLayoutParams(ll);

			linearLayout.addView(btn);
		}

		Button delete = new Button(context);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0,
				LayoutParams.FILL_PARENT, 1.0F);
		ll.bottomMargin = 5;
		delete.setLayoutParams(ll);

		delete.setBackgroundDrawable(deleteBackground);
		delete.setTag(1);
		delete.setOnLongClickListener(longClickListener);
		delete.setOnTouchListener(touchListener);
		delete.setOnClickListener(clickListener);

		linearLayout.addView(delete);

		linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0, 1.0F));
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		layout.addView(linearLayout);
		for (int i = 5; i < 10; i++) {
			Button btn = (Button) list.remove(random.nextInt(10 - i));
			ll = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT,
					1.0F);
			ll.rightMargin = 5;
			ll.bottomMargin = 5;
			btn.setLayoutParams(ll);
			linearLayout.addView(btn);
		}

		Button hideBtn = new Button(context);
		ll = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.0F);
		ll.bottomMargin = 5;
		hideBtn.setLayoutParams(ll);
		hideBtn.setBackgroundDrawable(hideBackground);
		hideBtn.setTag(2);
		hideBtn.setOnTouchListener(touchListener);
		hideBtn.setOnClickListener(clickListener);
		linearLayout.addView(hideBtn);

		return layout;
	}

	/**
	 * The anchor view only supplies the window to attach to; the keyboard is always placed at the
	 * bottom with zero offset. Calling this again while the popup is showing does nothing.
	 */
	public void show(View view) throws Exception {
		anchorView = view;
		vertical = !UiResources.landscape;
		if (popupWindow == null) {
			popupWindow = new PopupWindow(getKeyboardView(),
					LayoutParams.FILL_PARENT, UiResources.popupHeight);
		}
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Each call builds a new view with a new random digit order.
	 */
	public View getKeyboardView() throws Exception {
		return vertical ? buildVerticalKeyboard(SdkContext.getContext())
				: buildHorizontalKeyboard(SdkContext.getContext());
	}
}
