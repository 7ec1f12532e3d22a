/*
 * Holds one mutable interval value.
 */
package locsdk;

public class Scanner {
    public long interval;
}
