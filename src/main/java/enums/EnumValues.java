/*
 * Builds the code list 1..count and converts a code to its zero-based ordinal; for example, code 3
 * gives 2.
 */
package enums;

public final class EnumValues {
    // 1..count.
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
