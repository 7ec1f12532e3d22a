/*
 * Runs two flows and prints what they return instead of asserting. The first is a JSON orientation
 * call on flutter/platform aimed at a real activity; the second is a single fresh location request
 * answered by a simulated GPS fix.
 */
package flutter.location.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start: plays the hosts' part (the Flutter engine, an app) and prints what comes back.
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        dart.EngineExecutor executor = new dart.EngineExecutor();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The orientation call acts on this activity, set as the host's payload;
        // PlatformChannelTest shows the same call answering [null].
        new PluginHost(executor, 1).payload = activity;
        String call = "{\"method\":\"SystemChrome.setPreferredOrientations\",\"args\":[\"DeviceOrientation.landscapeLeft\"]}";
        executor.dispatch("flutter/platform", ByteBuffer.wrap(call.getBytes(StandardCharsets.UTF_8)),
                reply -> System.out.println("platform reply " + StandardCharsets.UTF_8.decode(reply)));
        System.out.println("requested orientation " + activity.getRequestedOrientation());

        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted first; LocationBridgeTest shows that update requests return 1
        // without it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TencentLocationManager.getInstance(app).requestSingleFreshLocation(TencentLocationRequest.create(),
                (location, error) -> System.out.println("fix " + location.provider + " " + location.latitude + ","
                        + location.longitude + " error " + error), null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setTime(System.currentTimeMillis());
        // The fix goes to the shadow location manager, and idling the main looper delivers it, so
        // the listener prints provider gps with these coordinates and the error value.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
