/*
 * run hands value to the Reply held as the target of the callback's CallbackBridge; a callback or
 * target of another type throws ClassCastException, and run never reads tag.
 */
package runnables;

import locsdk.CallbackBridge;

// Tag 12: gives value (the typeface) to the callback's Reply.
public class IndexedRunnable implements Runnable {
    public final int tag;
    public final Object callback;
    public final Object value;

    public IndexedRunnable(int tag, Object callback, Object value) {
        this.tag = tag;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        ((messaging.Reply) ((CallbackBridge) callback).target).reply(value);
    }
}
