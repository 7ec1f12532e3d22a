/*
 * Flattens a request and its options into a Parcel: the nested request with a presence marker, a
 * tag, four booleans, and a maximum wait time written last.
 */
package locationclient;

import android.os.Parcel;
import android.os.Parcelable;

// The request with its options, as the older registration path carries it.
public class RequestOptions implements Parcelable {
    private final Parcelable request;
    private final String tag;
    private final boolean hideAppOps;
    private final boolean forceCoarse;
    private final boolean exemptFromBackground;
    private final boolean bypass;
    private final long maxWaitTime;

    public RequestOptions(Parcelable request, String tag, boolean hideAppOps, boolean forceCoarse,
            boolean exemptFromBackground, boolean bypass, long maxWaitTime) {
        this.request = request;
        this.tag = tag;
        this.hideAppOps = hideAppOps;
        this.forceCoarse = forceCoarse;
        this.exemptFromBackground = exemptFromBackground;
        this.bypass = bypass;
        this.maxWaitTime = maxWaitTime;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null request writes only the 0 marker, so the reader must check that int before it
        // reads any request fields.
        ParcelWriter.write(parcel, request);
        parcel.writeString(tag);
        // The four booleans are read back in this order, and Parcel.writeBoolean needs API level
        // 29 or higher.
        parcel.writeBoolean(hideAppOps);
        parcel.writeBoolean(forceCoarse);
        parcel.writeBoolean(exemptFromBackground);
        parcel.writeBoolean(bypass);
        parcel.writeLong(maxWaitTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
