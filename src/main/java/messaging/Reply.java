/*
 * Sends an answer back for a received message.
 */
package messaging;

public interface Reply {
    void reply(Object message);
}
