/*
 * Writes a registration for the older path into a Parcel in a fixed order: operation code, nested
 * options, four binders, then the listener tag.
 */
package locationclient;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

// A registration on the older path (transaction 59): the options, the transports and the listener tag.
public class LocationUpdateRequest implements Parcelable {
    private final int operation;
    private final RequestOptions options;
    private final IBinder listener;
    private final IBinder transport;
    private final IBinder pendingIntent;
    private final IBinder callback;
    private final String listenerTag;

    public LocationUpdateRequest(int operation, RequestOptions options, IBinder listener, IBinder transport,
            IBinder pendingIntent, IBinder callback, String listenerTag) {
        this.operation = operation;
        this.options = options;
        this.listener = listener;
        this.transport = transport;
        this.pendingIntent = pendingIntent;
        this.callback = callback;
        this.listenerTag = listenerTag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order defines the layout the service reads, so it must stay in step with the
        // reader.
        parcel.writeInt(operation);
        // Options go through ParcelWriter: null options become a single 0 int, and present options
        // become a 1 followed by their own fields.
        ParcelWriter.write(parcel, options);
        // All four binders are written even when null, which keeps the tag at a fixed position
        // after them.
        parcel.writeStrongBinder(listener);
        parcel.writeStrongBinder(transport);
        parcel.writeStrongBinder(pendingIntent);
        parcel.writeStrongBinder(callback);
        parcel.writeString(listenerTag);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
