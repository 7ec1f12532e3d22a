package util;

import android.content.Context;

public final class AppContext {
    // Set by locsdk.SdkContext.from.
    public static Context context;
}
