/*
 * Writes a callback registration into a Parcel as an operation code, three binders and a tag, in a
 * fixed order.
 */
package locationclient;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

// A callback-style registration (transaction 88): the transport replaced, the new one and the listener tag.
public class CallbackUpdateRequest implements Parcelable {
    private final int operation;
    private final IBinder replaced;
    private final IBinder transport;
    private final IBinder extra;
    private final String listenerTag;

    public CallbackUpdateRequest(int operation, IBinder replaced, IBinder transport, IBinder extra, String listenerTag) {
        this.operation = operation;
        this.replaced = replaced;
        this.transport = transport;
        this.extra = extra;
        this.listenerTag = listenerTag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The service reads these fields by position, so this write order is the wire format, and
        // reordering or adding fields changes what the service decodes.
        parcel.writeInt(operation);
        // writeStrongBinder accepts null, so an absent binder still takes its slot and the tag
        // stays at the same position.
        parcel.writeStrongBinder(replaced);
        parcel.writeStrongBinder(transport);
        parcel.writeStrongBinder(extra);
        parcel.writeString(listenerTag);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
