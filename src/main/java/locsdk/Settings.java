/*
 * Holds a default interval as a public field that callers read and write directly.
 */
package locsdk;

public class Settings {
    public long defaultInterval;
}
