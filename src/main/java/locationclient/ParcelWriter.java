package locationclient;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelWriter {
    // int 0 for null, else int 1 then the object.
    public static void write(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
