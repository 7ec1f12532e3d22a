// Replacement for the location SDK's bridge interface, which no registry serves.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Looper;

public interface TencentLocationBridge {
    String getBuild();

    int getCoordinateType();

    TencentLocation getLastKnownLocation();

    TencentLocation getPosition();

    String getVersion();

    void init(Context context);

    boolean isSupport();

    void removeUpdates(TencentLocationListener listener);

    int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper);

    int requestLocationWithScene(int scene, TencentLocationListener listener);

    int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper);

    void setCoordinateType(int coordinateType);

    void setDebuggable(boolean debuggable);

    void setDeviceID(Context context, String deviceId);

    int startDrEngine(int type);

    boolean startIndoorLocation();

    boolean stopIndoorLocation();

    void stopLocationWithScene(int scene, TencentLocationListener listener);

    void terminateDrEngine();

    void triggerCodeGuarder(boolean enabled);
}
