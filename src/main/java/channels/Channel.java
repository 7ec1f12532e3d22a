/*
 * Binds a named channel to a messenger and installs a handler for it, wrapping the handler in a
 * PluginHost whose tag selects basic-message or method-call dispatch.
 */
package channels;

import flutter.location.plugin.PluginHost;

public class Channel {
    public final int tag;
    public final messaging.Messenger messenger;
    public final String name;
    public final Object codec;
    public final Object taskQueue;

    public Channel(messaging.Messenger messenger, String name, Object codec, Object taskQueue, int tag) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
        this.tag = tag;
    }

    // A MessageHandler makes a basic message channel; any other handler is a CallHandler.
    public void setHandler(Object handler) {
        // A null handler is passed through, clearing the channel's registration.
        if (handler == null) {
            messenger.setMessageHandler(name, null);
        } else if (handler instanceof messaging.MessageHandler) {
            // Tag 9 takes the channel first and the handler second; tag 10 below reverses that
            // order.
            messenger.setMessageHandler(name, new PluginHost(9, this, handler));
        } else {
            messenger.setMessageHandler(name, new PluginHost(10, handler, this));
        }
    }
}
