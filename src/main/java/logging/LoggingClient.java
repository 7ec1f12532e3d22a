/*
 * Keeps the context, API object, telemetry config and API settings passed to the constructor, none
 * replaceable afterwards; API is a static Object instance with no state of its own.
 */
package logging;

import android.content.Context;

public class LoggingClient {
    public static final Object API = new Object();
    public final Context context;
    public final Object api;
    public final settings.TelemetryConfig config;
    public final api.ApiSettings settings;

    public LoggingClient(Context context, Object api, settings.TelemetryConfig config, api.ApiSettings settings) {
        this.context = context;
        this.api = api;
        this.config = config;
        this.settings = settings;
    }
}
