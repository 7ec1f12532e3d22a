/*
 * Turns Android LocationManager fixes into TencentLocation objects and hands each fix to the
 * registered listeners. requestUpdates records a listener with its request under lock and starts
 * updates from the GPS or network provider; removeListener stops updates once no listener is left.
 * onLocationChanged builds a fix, caches it as the last location, notifies each registered
 * listener and, when single requests are waiting, answers them through deliverLocation.
 * isLastLocationValid lets callers reuse the cached fix while it is recent enough.
 */
package locsdk;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

// Turns Android's location fixes into TencentLocations for continuous and single requests.
public class LocationEngine implements LocationListener {
    // Marks the registration that serves single requests.
    public static final TencentLocationListener SINGLE_LISTENER = (location, error) -> { };

    public final SdkContext context;
    public final Object lock = new Object();
    public final HashMap<TencentLocationListener, TencentLocationRequest> listeners = new HashMap<>();
    public final CopyOnWriteArrayList pendingListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList timedListeners = new CopyOnWriteArrayList<>();
    public int coordinateType;
    public TencentLocation lastLocation;
    /**
     * Stays 404 until the first fix arrives; onLocationChanged then sets it to 0, which
     * isLastLocationValid requires.
     */
    public int lastStatus = 404;
    public final int initError;
    public int state;
    public long lastSingleRequestTime;
    public int indoorState;
    public long interval;
    public TencentLocationRequest request;
    public final Scanner scanner = new Scanner();
    public final Settings settings = new Settings();

    public LocationEngine(SdkContext context) {
        this.context = context;
        boolean fine = context.context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Either location permission is enough. With neither, initError is 1, and requestUpdates
        // returns it without registering anything.
        this.initError = fine || coarse ? 0 : 1;
    }

    private LocationManager locationManager() {
        return context.context.getSystemService(LocationManager.class);
    }

    public int requestUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        if (initError != 0) {
            return initError;
        }
        synchronized (lock) {
            listeners.put(listener, request);
        }
        // This engine is the only LocationListener, so each call replaces the previous system
        // registration, and the newest request's provider and interval apply to all listeners.
        this.request = request;
        this.interval = request.getInterval();
        String provider = request.isAllowGPS() ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // A null looper falls back to the main looper, so callbacks then run on the main thread.
        locationManager().requestLocationUpdates(provider, interval, 0f, this, looper == null ? Looper.getMainLooper() : looper);
        return 0;
    }

    public void removeListener(TencentLocationListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
            // System updates stop only when the last listener leaves; removing a listener while
            // others remain keeps updates running.
            if (!listeners.isEmpty()) {
                return;
            }
        }
        // Runs outside the lock.
        locationManager().removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        TencentLocation fix = new TencentLocation();
        fix.provider = location.getProvider();
        fix.time = location.getTime();
        fix.latitude = location.getLatitude();
        fix.longitude = location.getLongitude();
        fix.coordinateType = coordinateType;
        lastLocation = fix;
        lastStatus = 0;
        ArrayList<TencentLocationListener> current;
        synchronized (lock) {
            // The keys are copied under lock and the listeners are called outside it, so a
            // listener may add or remove listeners during its callback without a
            // ConcurrentModificationException.
            current = new ArrayList<>(listeners.keySet());
        }
        for (TencentLocationListener listener : current) {
            listener.onLocationChanged(fix, 0);
        }
        if (!pendingListeners.isEmpty()) {
            // The what value is used only in the log line.
            deliverLocation(fix, 0, 0xC1F);
        }
    }

    // Answers the single requests that wait and ends their registration.
    public void deliverLocation(TencentLocation location, int status, int what) {
        // refresh stamps the current coordinateType onto the fix before any listener sees it.
        refresh(location);
        for (Object listener : pendingListeners) {
            ((TencentLocationListener) listener).onLocationChanged(location, status);
        }
        // Iterating a CopyOnWriteArrayList reads a snapshot, so a listener added during the loop
        // is not answered and is then removed by this clear.
        pendingListeners.clear();
        timedListeners.clear();
        // Drops the single-request registration; system updates stop if no continuous listeners
        // remain.
        removeListener(SINGLE_LISTENER);
        SdkLog.info("LOC", "deliver " + what);
    }

    public void deliverError(int what) {
        // Each waiting listener gets a null location with what as its status. Unlike
        // deliverLocation, this leaves timed listeners and the single-request registration in
        // place.
        for (Object listener : pendingListeners) {
            ((TencentLocationListener) listener).onLocationChanged(null, what);
        }
        pendingListeners.clear();
    }

    public void refresh(TencentLocation location) {
        location.coordinateType = coordinateType;
    }

    public boolean isLastLocationValid(long networkMaxAge, long gpsMaxAge) {
        if (lastStatus != 0 || lastLocation == null) {
            return false;
        }
        // GPS fixes are checked against gpsMaxAge and all others against networkMaxAge. For
        // example, a network fix 30000 ms old is valid with networkMaxAge 60000 and invalid with
        // 20000; an age equal to the maximum still counts as valid.
        long maxAge = "gps".equals(lastLocation.provider) ? gpsMaxAge : networkMaxAge;
        return System.currentTimeMillis() - lastLocation.time <= maxAge;
    }

    @Override
    public void onProviderDisabled(String provider) {
        // state 1 marks a disabled provider and 0 an enabled one; the provider name is not kept.
        state = 1;
    }

    @Override
    public void onProviderEnabled(String provider) {
        state = 0;
    }
}
