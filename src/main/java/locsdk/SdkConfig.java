/*
 * A single static map of configuration values shared across the process.
 */
package locsdk;

import java.util.HashMap;

public final class SdkConfig {
    public static final HashMap values = new HashMap<>();
}
