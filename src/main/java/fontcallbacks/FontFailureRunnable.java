package fontcallbacks;

import locsdk.CallbackBridge;

// Gives the failed request's status to the callback's Reply.
public class FontFailureRunnable implements Runnable {
    private final CallbackBridge callback;
    private final int status;

    public FontFailureRunnable(CallbackBridge callback, int status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        ((messaging.Reply) callback.target).reply(status);
    }
}
