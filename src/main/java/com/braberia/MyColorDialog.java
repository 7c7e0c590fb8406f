/*
 * Wraps an AlertDialog so its window background can be tinted, either from the tint attribute of
 * the context's theme or by an explicit setTint call. A theme tint is applied after the dialog is
 * shown. A nested builder creates the dialog up front and forwards a few setters straight to it.
 * Two helpers wire plain buttons to cancel or dismiss.
 */
package com.braberia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

public class MyColorDialog extends AlertDialog {
	/**
	 * Sentinel for no tint; since -1 is also the int value of opaque white, a theme tint of white
	 * reads as none and show() does not apply it.
	 */
	private static int NONE = -1;
	private int tint = NONE;

	protected MyColorDialog(Context context) {
		super(context);
		init();
	}

	protected MyColorDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	private void init() {
		Resources.Theme theme = getContext().getTheme();
		TypedArray attrs = theme
				.obtainStyledAttributes(new int[] { android.R.attr.tint });
		this.tint = attrs.getColor(0, NONE);
		attrs.recycle();
	}

	@Override
	public void show() {
		super.show();
		if (this.tint != NONE) {
			setTint(this.tint);
		}
	}

	public void setTint(int tint) {
		this.tint = tint;
		PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
		Drawable d = getWindow().getDecorView().getBackground();
		// The decor view must have a background here. mutate() gives it its own state so the
		// filter does not reach other drawables sharing it, and SRC_ATOP paints the tint only over
		// its opaque pixels.
		d.mutate().setColorFilter(tint, mode);
	}

	public void setCancelButton(Button button) {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	public void setPositiveButton(Button button) {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public static class Builder extends AlertDialog.Builder {

		private MyColorDialog dialog;

		public Builder(Context context) {
			super(context);
			dialog = new MyColorDialog(context);
		}
		public Builder(Context context, int theme) {
			super(context);
			dialog = new MyColorDialog(context,theme);
		}

		/**
		 * Returns the one dialog built in the constructor, so every call yields the same instance;
		 * setters not overridden below never reach it.
		 */
		@Override
		public MyColorDialog create() {
			return dialog;
		}

		@Override
		public MyColorDialog.Builder setMessage(CharSequence message) {
			dialog.setMessage(message);
			return this;
		}

		@Override
		public MyColorDialog.Builder setTitle(CharSequence title) {
			dialog.setTitle(title);
			return this;
		}

		@Override
		public MyColorDialog.Builder setPositiveButton(CharSequence text,
				DialogInterface.OnClickListener listener) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
			return this;
		}

		@Override
		public MyColorDialog.Builder setNegativeButton(CharSequence text,
				DialogInterface.OnClickListener listener) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
			return this;
		}

		@Override
		public MyColorDialog.Builder setIcon(int iconId) {
			dialog.setIcon(iconId);
			return this;
		}
	}
}
