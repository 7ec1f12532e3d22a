/*
 * Static helpers for channel code: joining strings, mapping brightness names to codes, and storing
 * a base/extent pair in a map.
 */
package common;

import java.util.Map;

public final class ChannelUtils {
    public static String concat(String a, String b) {
        return a + b;
    }

    public static int parseBrightness(String name) throws NoSuchFieldException {
        if ("Brightness.light".equals(name)) {
            return 1;
        }
        if ("Brightness.dark".equals(name)) {
            return 2;
        }
        // Any other name, null included, throws; the codes 1 and 2 match SystemChromeStyle's light
        // and dark.
        throw new NoSuchFieldException("No such Brightness: " + name);
    }

    public static void putRange(String baseKey, String extentKey, int base, int extent, Map map) {
        map.put(baseKey, base);
        map.put(extentKey, extent);
    }
}
