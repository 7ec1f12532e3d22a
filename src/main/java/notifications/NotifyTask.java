/*
 * Holds a notification with the package name and id to post it under, all fixed at construction.
 */
package notifications;

import android.app.Notification;

public class NotifyTask {
    public final String packageName;
    public final int id;
    public final Notification notification;

    public NotifyTask(String packageName, int id, Notification notification) {
        this.packageName = packageName;
        this.id = id;
        this.notification = notification;
    }
}
