/*
 * Pairs a location listener with a time value; both fields are public and mutable.
 */
package locsdk;

import com.tencent.map.geolocation.TencentLocationListener;

public class TimedListener {
    public TencentLocationListener listener;
    public long time;
}
