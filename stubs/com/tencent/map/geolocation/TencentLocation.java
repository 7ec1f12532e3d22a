// Replacement for the location SDK's fix, which no registry serves.
package com.tencent.map.geolocation;

public class TencentLocation {
    public String provider;
    public long time;
    public double latitude;
    public double longitude;
    public int coordinateType;
}
