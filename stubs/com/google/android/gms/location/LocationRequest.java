// Replacement for Play services' LocationRequest: the priority and interval it carries.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationRequest implements Parcelable {
    public final int priority;
    public final long interval;

    public LocationRequest(int priority, long interval) {
        this.priority = priority;
        this.interval = interval;
    }

    /**
     * Parcels only priority and interval; Play services' class parcels more fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(priority);
        parcel.writeLong(interval);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
