/*
 * Collects notification fields in public members and turns them into a platform Notification in
 * build, which also reads the small icon and ongoing flag from the notification field. build
 * passes title and text unchanged; shortening is left to limitLength.
 */
package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationBuilder {
    private static final int MAX_LENGTH = 5120;

    private final Context context;
    private final String channelId;
    public int priority;
    public CharSequence title;
    public CharSequence text;
    public PendingIntent contentIntent;
    public Integer color;
    // Carries the small icon and the flags until build.
    public final Notification notification = new Notification();

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Keeps the first 5120 chars, so 6000 chars become 5120; null and shorter text come back as
     * given.
     */
    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > MAX_LENGTH ? text.subSequence(0, MAX_LENGTH) : text;
    }

    public Notification build() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setPriority(priority)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // An icon of 0 is the field's default, meaning none was set, so setSmallIcon is skipped.
        if (notification.icon != 0) {
            builder.setSmallIcon(notification.icon);
        }
        // A null color leaves the builder's default color in place.
        if (color != null) {
            builder.setColor(color);
        }
        return builder.build();
    }
}
