/*
 * Draws a Text object in place of the view's own text and moves it from a background thread.
 */
package com.braberia;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView implements Runnable {

	private Text text = new Text("系统公告:卡五星正式上线", 50.0f, 20.0f, 5.0f);

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Thread t;

	public void startMove() {
		if (t != null) {
			t.interrupt();
		}
		t = new Thread(this);
		t.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (t != null) {
			t.interrupt();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void run() {
		try {
			// Redraws every 200 ms and moves the text after each sleep; an interrupt during the
			// sleep ends the loop through the catch.
			while (true) {
				this.postInvalidate();
				Thread.sleep(200);
				text.move();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		text.draw(canvas);
	}

}
