/*
 * Checks how the location bridge behaves under Robolectric, driving requests through the shared
 * location manager and its bridge. Fixes are injected through the shadow LocationManager, and
 * idling the main looper delivers them. Each listener callback is recorded as a string in got, so
 * each test compares the whole delivery sequence at once. Tests reach the engine through
 * bridge.payload to rewind its throttle clock and to inspect its listeners, scanner and intervals.
 */
package flutter.location.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import locsdk.LocationEngine;

@RunWith(RobolectricTestRunner.class)
public class LocationBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = app.getSystemService(LocationManager.class);
    /**
     * Each callback adds "provider latitude", or "error code" when the location is null. For
     * example, a gps fix at latitude 1 becomes "gps 1.0".
     */
    private final List<String> got = new ArrayList<>();
    private final TencentLocationListener listener = (location, error) ->
            got.add(location == null ? "error " + error : location.provider + " " + location.latitude);

    @Before
    public void grant() {
        // Runs before every test; the permission test revokes the grant itself.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void fix(String provider, double latitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        // The fix is stamped with the current time. Idling the looper delivers it before fix
        // returns, so the assertions that follow already see it.
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Moves the last single request 2 s back, past the throttle.
    private void passThrottle() {
        ((LocationEngine) manager().bridge.payload).lastSingleRequestTime -= 2000;
    }

    private TencentLocationManager manager() {
        // The tests assume this returns the same manager each time for the app, because
        // removeUpdates and bridge act on state left by earlier calls.
        return TencentLocationManager.getInstance(app);
    }

    @Test
    public void continuousUpdatesReachTheListenerUntilRemoved() {
        // 0 means the request was accepted; the refusal test expects 1.
        assertEquals(0, manager().requestLocationUpdates(TencentLocationRequest.create(), listener, null));
        fix("gps", 1);
        fix("gps", 2);
        manager().removeUpdates(listener);
        // Fix 3 arrives after removal, so it must not appear in got.
        fix("gps", 3);
        assertEquals(List.of("gps 1.0", "gps 2.0"), got);
    }

    @Test
    public void withoutPermissionUpdatesAreRefused() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TencentLocationManager manager = manager();
        assertEquals(1, manager.requestLocationUpdates(TencentLocationRequest.create(), listener, null));
        // A refused request must not leave a listener registered in the engine.
        assertTrue(((LocationEngine) manager.bridge.payload).listeners.isEmpty());
    }

    @Test
    public void singleFreshLocationIsGivenOnce() {
        TencentLocationListener second = (location, error) -> got.add("second " + location.provider);
        assertEquals(0, manager().requestSingleFreshLocation(TencentLocationRequest.create(), listener, null));
        assertEquals(0, manager().requestSingleFreshLocation(TencentLocationRequest.create(), second, null));
        // Two pending single requests share one GPS request on the platform manager.
        assertEquals(1, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        fix("gps", 1);
        fix("gps", 2);
        // Fix 1 reaches both listeners, and fix 2 reaches neither.
        assertEquals(List.of("gps 1.0", "second gps"), got);
    }

    @Test
    public void freshCachedFixSuitingTheModeIsGivenAtOnce() {
        TencentLocationManager manager = manager();
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A network-only continuous request makes fix 1 come from the network provider.
        manager.requestLocationUpdates(TencentLocationRequest.create().setAllowGPS(false), (location, error) -> { }, null);
        fix("network", 1);
        // Each single request here follows a two-second rewind of the throttle clock.
        passThrottle();
        manager.requestSingleFreshLocation(TencentLocationRequest.create().setLocMode(10).setGpsFirst(true), listener, null);
        // Mode 10 with GPS first does not answer at once from the network fix.
        assertEquals(List.of(), got);
        passThrottle();
        manager.requestSingleFreshLocation(TencentLocationRequest.create().setLocMode(11), listener, null);
        passThrottle();
        manager.requestSingleFreshLocation(null, listener, null);
        // The expected list holds three copies of the network fix and no error.
        assertEquals(List.of("network 1.0", "network 1.0", "network 1.0"), got);
    }

    @Test
    public void withLocationOffWaitingListenersGetTheError() {
        manager().requestSingleFreshLocation(TencentLocationRequest.create(), listener, null);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The looper must run before the disabled provider is seen. The waiting request then fails
        // with 3997, and a later request made while GPS is off fails with the same code.
        shadowOf(Looper.getMainLooper()).idle();
        passThrottle();
        manager().requestSingleFreshLocation(TencentLocationRequest.create(), listener, null);
        assertEquals(List.of("error 3997", "error 3997"), got);
    }

    @Test
    public void scenesGoThroughTheManager() {
        PluginHost bridge = manager().bridge;
        assertEquals(0, bridge.requestLocationWithScene(10, listener));
        fix("gps", 1);
        assertEquals(0, bridge.requestLocationWithScene(12, listener));
        fix("gps", 2);
        bridge.stopLocationWithScene(12, listener);
        fix("gps", 3);
        // Fixes 1 and 2 arrive while scenes 10 and 12 are active; stopping scene 12 keeps fix 3
        // out.
        assertEquals(List.of("gps 1.0", "gps 2.0"), got);
        // With no accelerometer, scene 11 is refused with -1 and isSupport is false.
        assertEquals(-1, bridge.requestLocationWithScene(11, listener));
        assertFalse(bridge.isSupport());
    }

    @Test
    public void drSceneGivesThePositionEachSecond() {
        // Adding an accelerometer makes isSupport true.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        PluginHost bridge = manager().bridge;
        assertTrue(bridge.isSupport());
        assertNull(bridge.getPosition());
        fix("gps", 5);
        assertEquals(0, bridge.requestLocationWithScene(11, listener));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        bridge.stopLocationWithScene(11, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Scene 11 reports the last gps latitude under provider dr. Two seconds of looper time
        // give two entries, and two more seconds after stopping give none.
        assertEquals(List.of("dr 5.0", "dr 5.0"), got);
        assertEquals(0, bridge.startDrEngine(1));
        assertEquals("dr", bridge.getPosition().provider);
        bridge.terminateDrEngine();
        // Starting the engine directly gives a dr position, and terminating it clears the position
        // again.
        assertNull(bridge.getPosition());
    }

    @Test
    public void bridgeSettingsFollowTheEngine() {
        PluginHost bridge = manager().bridge;
        LocationEngine engine = (LocationEngine) bridge.payload;
        assertNull(bridge.getLastKnownLocation());
        manager().requestLocationUpdates(TencentLocationRequest.create().setInterval(3000), listener, null);
        fix("gps", 1);
        // With an update listener active, type 1 throws but type 0 is accepted. After removal,
        // type 1 is accepted and the cached fix reports it.
        assertThrows(IllegalStateException.class, () -> bridge.setCoordinateType(1));
        bridge.setCoordinateType(0);
        manager().removeUpdates(listener);
        bridge.setCoordinateType(1);
        TencentLocation last = bridge.getLastKnownLocation();
        assertEquals(1.0, last.latitude, 0);
        assertEquals(1, last.coordinateType);

        engine.settings.defaultInterval = 7;
        bridge.stopIndoorLocation();
        // Stopping indoor location before it was started leaves the scanner interval at 0.
        assertEquals(0, engine.scanner.interval);
        bridge.startIndoorLocation();
        engine.interval = 100;
        bridge.stopIndoorLocation();
        assertEquals(7, engine.scanner.interval);
        // After a start, stop gives the scanner defaultInterval 7. It also puts the engine
        // interval back to the active request's 3000, overriding 100.
        assertEquals(3000, engine.interval);

        bridge.setDebuggable(true);
        assertEquals(Boolean.TRUE, locsdk.SdkConfig.values.get("CONF_USER_DEBUGGABLE"));
        bridge.setDeviceID(app, "device-1");
        // The device id is stored in preferences file LocationSDK under location_device_id.
        assertEquals("device-1", app.getSharedPreferences("LocationSDK", 0).getString("location_device_id", null));
        bridge.triggerCodeGuarder(true);
        assertTrue(com.tencent.map.geolocation.util.SoUtils.guarded);
        assertEquals("220803", bridge.getBuild());
        assertNotNull(bridge.getVersion());
    }
}
