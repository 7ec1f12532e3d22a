/*
 * Receives a decoded message and answers it through a Reply.
 */
package messaging;

public interface MessageHandler {
    void onMessage(Object message, Reply reply);
}
