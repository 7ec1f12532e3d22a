// Stand-in for the location SDK's native code guard: keeps the flag.
package com.tencent.map.geolocation.util;

public final class SoUtils {
    public static volatile boolean guarded;

    public static void fun_x(boolean enabled) {
        guarded = enabled;
    }
}
