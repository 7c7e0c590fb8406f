package com.braberia;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A line of text that MyTextView moves across itself: it is drawn with its baseline at y, starting
 * at x; each move() shifts it left by step, and once it has left on the left it comes back in at
 * the right edge of the canvas it was last drawn on.
 */
public class Text {
	private String text;
	private float x, y, step;
	private int width;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Text(String text, float x, float y, float step) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.step = step;
		paint.setColor(Color.BLACK);
		// as tall as the room above the baseline allows
		paint.setTextSize(y * 0.9f);
	}

	public void move() {
		x -= step;
		// width is 0 until the first draw, so the text never wraps before then. It wraps only
		// after its whole length has passed the left edge.
		if (width > 0 && x + paint.measureText(text) < 0) {
			x = width;
		}
	}

	public void draw(Canvas canvas) {
		width = canvas.getWidth();
		canvas.drawText(text, x, y, paint);
	}
}
