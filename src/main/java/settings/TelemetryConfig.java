/*
 * Holds a telemetry configuration's name, fixed when constructed.
 */
package settings;

public class TelemetryConfig {
    public final String name;

    public TelemetryConfig(String name) {
        this.name = name;
    }
}
