package notifications;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerHelper {
    public static final Object LOCK = new Object();
    // Created once, under LOCK, when a notification asks for the side channel.
    public static SideChannelManager sideChannel;

    public final NotificationManager notificationManager;

    public NotificationManagerHelper(Context context) {
        this.notificationManager = context.getSystemService(NotificationManager.class);
    }
}
