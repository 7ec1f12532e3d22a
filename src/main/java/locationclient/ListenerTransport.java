package locationclient;

import android.os.Binder;

import listeners.ListenerReference;

// The binder the service calls back through; it holds the current listener holder.
public class ListenerTransport extends Binder {
    public final ListenerReference holderRef;

    public ListenerTransport(ListenerReference holderRef) {
        this.holderRef = holderRef;
    }
}
