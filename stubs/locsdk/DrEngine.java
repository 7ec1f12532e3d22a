// Stand-in for the native dead-reckoning engine: its position is the device's last gps fix.
package locsdk;

import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;

import com.tencent.map.geolocation.TencentLocation;

public class DrEngine {
    private static DrEngine instance;

    public final Object sdkContext;
    public final Object capability;
    private boolean started;

    private DrEngine(SdkContext sdkContext) {
        this.sdkContext = sdkContext;
        DrCapability drCapability = new DrCapability();
        drCapability.supported = sdkContext.sensorHub != null
                && sdkContext.sensorHub.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
        this.capability = new DispatchHandler(0, drCapability);
    }

    // One per application context.
    public static synchronized DrEngine getInstance(SdkContext sdkContext) {
        if (instance == null || ((SdkContext) instance.sdkContext).context != sdkContext.context) {
            instance = new DrEngine(sdkContext);
        }
        return instance;
    }

    public synchronized int start(int type) {
        if (!((DrCapability) ((DispatchHandler) capability).target).supported) {
            return -1;
        }
        started = true;
        return 0;
    }

    public synchronized void terminate() {
        started = false;
    }

    public synchronized TencentLocation getPosition() {
        if (!started) {
            return null;
        }
        LocationManager manager = ((SdkContext) sdkContext).context.getSystemService(LocationManager.class);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            return null;
        }
        TencentLocation position = new TencentLocation();
        position.provider = "dr";
        position.time = fix.getTime();
        position.latitude = fix.getLatitude();
        position.longitude = fix.getLongitude();
        return position;
    }
}
