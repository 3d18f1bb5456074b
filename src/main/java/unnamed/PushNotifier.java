/*
 * Turns a pushed message into a system notification unless the push SDK already displayed it. Each
 * call registers the channel again and uses the app's label as both channel name and title. Each
 * notification is posted under a new id, so notifications stack rather than replace one another.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

// Shows a pushed message's content as a notification.
public class PushNotifier
{
    private static final String CHANNEL_ID = "push";
    private static int notifyId = 0;

    // notified: the push SDK has already shown this message
    public static void handleMessage(Context context, String content, boolean notified)
    {
        if (notified)
        {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .build();
        // The counter starts at 0 and is pre-incremented, so the first id is 1. It starts over
        // whenever the process restarts.
        manager.notify(++notifyId, notification);
    }
}
