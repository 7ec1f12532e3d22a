/*
 * Wraps the application context together with its SensorManager.
 */
package locsdk;

import android.content.Context;
import android.hardware.SensorManager;

public class SdkContext {
    public final Context context;
    public final SensorManager sensorHub;

    private SdkContext(Context context) {
        this.context = context;
        this.sensorHub = context.getSystemService(SensorManager.class);
    }

    public static SdkContext from(Context context) {
        // Also stores the application context in a static field, and always wraps the application
        // context rather than the context passed in.
        util.AppContext.context = context.getApplicationContext();
        return new SdkContext(context.getApplicationContext());
    }
}
