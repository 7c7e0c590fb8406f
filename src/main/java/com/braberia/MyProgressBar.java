package com.braberia;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.elnovex.laiyouxi.R;

/**
 * A progress bar that writes a line of text (setText2) centred over the bar; the text's colour and
 * size come from the layout's MyProgressBar attributes (textColor, textSize).
 */
public class MyProgressBar extends ProgressBar {
	private String text = "";
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect bounds = new Rect();

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyProgressBar);
		paint.setColor(a.getColor(R.styleable.MyProgressBar_textColor, Color.WHITE));
		// Without the attribute the size is 14sp. It is converted with scaledDensity, so it
		// follows the user's font size setting.
		paint.setTextSize(a.getDimension(R.styleable.MyProgressBar_textSize,
				14 * context.getResources().getDisplayMetrics().scaledDensity));
		a.recycle();
	}

	/**
	 * Synchronized with onDraw, so the text is not swapped mid-draw. The text must not be null,
	 * because each draw reads its length.
	 */
	public synchronized void setText2(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Centred. For example, a bar 200 wide and 40 high with text 80 wide and 10 tall starts
		// the text at x 60 with its baseline at y 25.
		canvas.drawText(text, (getWidth() - bounds.width()) / 2f, (getHeight() + bounds.height()) / 2f, paint);
	}
}
