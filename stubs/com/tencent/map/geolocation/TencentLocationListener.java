// Replacement for the location SDK's listener, which no registry serves.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error);
}
