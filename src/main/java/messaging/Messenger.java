/*
 * Registers a raw message handler under a channel name.
 */
package messaging;

public interface Messenger {
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
