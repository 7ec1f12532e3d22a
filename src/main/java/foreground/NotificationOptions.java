/*
 * Immutable settings for a notification: title, text, icon reference, whether it is ongoing, and
 * an optional colour.
 */
package foreground;

public class NotificationOptions {
    public final String title;
    public final String text;
    public final settings.ResourceRef icon;
    public final boolean ongoing;
    /**
     * Null means no colour was given.
     */
    public final Integer color;

    public NotificationOptions(String title, String text, settings.ResourceRef icon, boolean ongoing, Integer color) {
        this.title = title;
        this.text = text;
        this.icon = icon;
        this.ongoing = ongoing;
        this.color = color;
    }
}
