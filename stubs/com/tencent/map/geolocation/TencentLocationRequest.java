// Replacement for the location SDK's request, which no registry serves.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private int locMode;
    private boolean allowGPS = true;
    private boolean gpsFirst;
    private int gpsFirstTimeOut;
    private int requestLevel;
    private long interval;
    private String smallAppKey;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setLocMode(int locMode) {
        this.locMode = locMode;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
        return this;
    }

    public TencentLocationRequest setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public TencentLocationRequest setGpsFirstTimeOut(int gpsFirstTimeOut) {
        this.gpsFirstTimeOut = gpsFirstTimeOut;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setSmallAppKey(String smallAppKey) {
        this.smallAppKey = smallAppKey;
        return this;
    }

    public int getLocMode() {
        return locMode;
    }

    public boolean isAllowGPS() {
        return allowGPS;
    }

    public boolean isGpsFirst() {
        return gpsFirst;
    }

    public long getInterval() {
        return interval;
    }

    public String getSmallAppKey() {
        return smallAppKey;
    }
}
