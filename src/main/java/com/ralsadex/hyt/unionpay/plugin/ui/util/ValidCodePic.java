/*
 * A custom view that fetches a picture code and paints it as text on a pale background crossed by
 * one slanted line. refresh posts the session ID on a new thread and hands the result to the UI
 * thread with post, where it replaces code and asks for a redraw. A failed request, or text that
 * CardUtils.isValidCode rejects, becomes "", so the view then draws only the background and the
 * line.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.data.model.SessionInfo;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardBindTask;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardUtils;
import com.ralsadex.hyt.unionpay.plugin.data.service.DataManager;
import com.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The picture code: refresh() has the plugin's server issue a new code for the session, and the view
 * draws it (nothing when the server gave no code).
 */
public class ValidCodePic extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String code = "";

	public ValidCodePic(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void refresh() {
		SessionInfo session = DataManager.getInstance().getSessionInfo();
		final Map<String, String> form = new HashMap<String, String>();
		// Without a session, an empty session ID is sent rather than leaving the field out.
		form.put("sessionID", session == null ? "" : session.getSessionID());
		new Thread() {
			@Override
			public void run() {
				String text;
				try {
					text = Utils.sendPost(CardBindTask.URL + "validCode", form).trim();
				} catch (Exception e) {
					text = "";
				}
				final String fetched = CardUtils.isValidCode(text) ? text : "";
				// code is written only on the UI thread, which is also the thread where onDraw
				// reads it.
				post(new Runnable() {
					@Override
					public void run() {
						code = fetched;
						invalidate();
					}
				});
			}
		}.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xe8, 0xee, 0xf8));
		paint.setColor(Color.rgb(0x1a, 0x3c, 0x8c));
		// Text size and baseline scale with the height: at 50 px the text is 30 px and its
		// baseline sits at 36 px.
		paint.setTextSize(getHeight() * 0.6f);
		canvas.drawText(code, getWidth() / 2f, getHeight() * 0.72f, paint);
		paint.setColor(Color.rgb(0x8a, 0x9a, 0xb8));
		canvas.drawLine(0, getHeight() * 0.3f, getWidth(), getHeight() * 0.7f, paint);
	}
}
