package locationclient;

import android.os.IBinder;

import java.util.HashMap;

import features.ApiFeature;

// A connection to the location service: its binder and the features it reports.
public class LocationClient {
    private final IBinder service;
    private final ApiFeature[] features;
    // Listener key -> ListenerTransport.
    public final HashMap<Object, Object> listeners = new HashMap<>();

    public LocationClient(IBinder service, ApiFeature[] features) {
        this.service = service;
        this.features = features;
    }

    public ApiFeature[] getFeatures() {
        return features;
    }

    public LocationService getService() {
        return new LocationService(service);
    }
}
