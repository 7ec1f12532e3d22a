// Replacement for the location SDK's entry point, which no registry serves; it hands on to the bridge.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Looper;

import flutter.location.plugin.PluginHost;

public class TencentLocationManager {
    public static final int DR_TYPE_WALK = 1;

    private static TencentLocationManager instance;

    private final Context context;
    public final PluginHost bridge;

    private TencentLocationManager(Context context) {
        this.context = context;
        this.bridge = new PluginHost(12, false);
        bridge.init(context);
    }

    // One per application context; another application context gets a new one.
    public static synchronized TencentLocationManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new TencentLocationManager(app);
        }
        return instance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return bridge.requestLocationUpdates(request, listener, looper);
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return bridge.requestSingleFreshLocation(request, listener, looper);
    }

    public void removeUpdates(TencentLocationListener listener) {
        bridge.removeUpdates(listener);
    }
}
