/*
 * Forwards a tagged message to the Android log at info level.
 */
package locsdk;

import android.util.Log;

public final class SdkLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
