/*
 * Holds a ListenerHolder reference that getHolder reads under the object's lock.
 */
package listeners;

import apicalls.ListenerHolder;

public class ListenerReference {
    public Object holder;

    public ListenerReference(ListenerHolder holder) {
        this.holder = holder;
    }

    public synchronized ListenerHolder getHolder() {
        return (ListenerHolder) holder;
    }
}
