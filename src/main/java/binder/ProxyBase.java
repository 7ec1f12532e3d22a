/*
 * Wraps a remote IBinder so subclasses can send one-way calls: get a Parcel from obtainData, fill
 * it, then pass it to transact.
 */
package binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class ProxyBase {
    private final IBinder remote;

    public ProxyBase(IBinder remote) {
        this.remote = remote;
    }

    public Parcel obtainData() {
        return Parcel.obtain();
    }

    // Sends the parcel one-way.
    public void transact(Parcel data, int code) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            // The parcel is recycled even when the send fails, so callers must not touch data
            // after transact returns or throws.
            data.recycle();
        }
    }
}
