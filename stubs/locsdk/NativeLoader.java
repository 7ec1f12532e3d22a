// Stand-in for loading the location SDK's native library: records that it ran.
package locsdk;

import android.content.Context;

public final class NativeLoader {
    public static volatile boolean loaded;

    public static void load(Context context) {
        loaded = true;
    }
}
