/*
 * Reports whether a byte array is null or has no elements.
 */
package util;

public final class Bytes {
    public static boolean isNullOrEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }
}
