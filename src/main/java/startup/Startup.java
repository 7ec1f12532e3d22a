/*
 * Sets the static initialized flag once; later calls leave it unchanged.
 */
package startup;

public final class Startup {
    public static boolean initialized;

    public static synchronized void ensureInitialized() {
        if (!initialized) {
            initialized = true;
        }
    }
}
