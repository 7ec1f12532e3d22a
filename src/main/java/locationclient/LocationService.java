/*
 * A one-way proxy to the location service binder that uses ProxyBase's send helpers.
 */
package locationclient;

import android.os.IBinder;

public class LocationService extends binder.ProxyBase {
    public LocationService(IBinder remote) {
        super(remote);
    }
}
