/*
 * Checks that PluginHost posts the foreground notification only on update, and that it truncates
 * the title, applies the ongoing flag and color, and falls back when the named icon is missing.
 */
package flutter.location.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import foreground.NotificationOptions;
import settings.ResourceRef;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Test
    public void foregroundNotificationIsPostedOnUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        ResourceRef icon = new ResourceRef("no_such_icon", "drawable");
        PluginHost host = new PluginHost(app, new NotificationOptions("Title", "Text", icon, true, 0xFF00FF00));
        // Constructing the host posts nothing.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        host.updateForegroundNotification(new NotificationOptions("T".repeat(6000), "Tracking", icon, true, 0xFF00FF00), true);
        Notification posted = shadowOf(manager).getNotification(75415);
        // A 6000-character title is cut to 5120 in the builder.
        assertEquals(5120, ((notifications.NotificationBuilder) host.payload).title.length());
        assertEquals("Tracking", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0xFF00FF00, posted.color);
        // The icon is 0 because neither the named drawable nor a launcher icon resolves.
        assertEquals(0, posted.icon);
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        host.updateForegroundNotification(new NotificationOptions("Title", "Text", icon, false, null), true);
        // Passing false for the fourth option clears the ongoing flag on the same notification id.
        assertEquals(0, shadowOf(manager).getNotification(75415).flags & Notification.FLAG_ONGOING_EVENT);

        // An app with a launcher icon: a missing named icon falls back to mipmap/ic_launcher.
        Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                // Only mipmap/ic_launcher resolves; every other lookup, including the drawable
                // icon, gets 0.
                return name.equals("ic_launcher") && defType.equals("mipmap") ? android.R.mipmap.sym_def_app_icon : 0;
            }
        };
        Context withLauncher = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                // Only the resources are swapped; everything else still comes from app.
                return resources;
            }
        };
        NotificationOptions options = new NotificationOptions("Title", "Text", icon, true, null);
        new PluginHost(withLauncher, options).updateForegroundNotification(options, true);
        // The launcher icon replaces the missing drawable.
        assertEquals(android.R.mipmap.sym_def_app_icon, shadowOf(manager).getNotification(75415).icon);
    }
}
