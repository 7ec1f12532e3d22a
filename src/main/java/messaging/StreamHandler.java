/*
 * Starts an event stream with arguments and a sink, and stops it.
 */
package messaging;

public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel();
}
