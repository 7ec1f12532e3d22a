// Stand-in for the Play services process: reads a location update registration and answers status 0.
package locationclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class PlayServicesStandIn extends Binder {
    public int code;
    public String listenerTag;
    public long interval;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        IBinder callback;
        if (code == 88) {
            data.readInt();
            data.readInt();
            data.readStrongBinder();
            data.readStrongBinder();
            data.readStrongBinder();
            listenerTag = data.readString();
            readRequest(data);
            callback = data.readStrongBinder();
        } else if (code == 59) {
            data.readInt();
            data.readInt();
            data.readInt();
            readRequest(data);
            data.readString();
            data.readBoolean();
            data.readBoolean();
            data.readBoolean();
            data.readBoolean();
            data.readLong();
            data.readStrongBinder();
            data.readStrongBinder();
            data.readStrongBinder();
            callback = data.readStrongBinder();
            listenerTag = data.readString();
        } else {
            // Unlike Binder's own onTransact, which answers interface and dump transactions, every
            // code but 88 and 59 gives false here.
            return false;
        }
        this.code = code;
        Parcel status = Parcel.obtain();
        status.writeInt(0);
        callback.transact(1, status, null, FLAG_ONEWAY);
        status.recycle();
        return true;
    }

    // A ParcelWriter-framed LocationRequest.
    private void readRequest(Parcel data) {
        if (data.readInt() != 0) {
            data.readInt();
            interval = data.readLong();
        }
    }
}
