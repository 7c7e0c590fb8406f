/*
 * On screen unlock (ACTION_USER_PRESENT), posts a notification whose text is the first entry of
 * Utils.gonggaolist and which opens Splash when tapped.
 */
package com.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnovex.laiyouxi.R;
import com.elnovex.laiyouxi.Splash;
import com.utils.Utils;

/**
 * 解锁屏幕时，以通知提示大厅最新的公告（大厅配置中的第一条）。
 */
public class PushReceiver extends BroadcastReceiver {
	/**
	 * A fixed id, so each new notification replaces the previous one instead of stacking.
	 */
	public static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action, or an empty announcement list, posts nothing.
		if (!Intent.ACTION_USER_PRESENT.equals(intent.getAction()) || Utils.gonggaolist.isEmpty()) {
			return;
		}
		// Tapping starts Splash, and setAutoCancel removes the notification at that point.
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, Splash.class),
				PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(Utils.gonggaolist.get(0))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
	}
}
