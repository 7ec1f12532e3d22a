/*
 * Decodes standard Base64 text to bytes; malformed input throws IllegalArgumentException.
 */
package locsdk;

import java.util.Base64;

public final class Base64Codec {
    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }
}
