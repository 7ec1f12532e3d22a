/*
 * Declares no methods; a stream handler is given one when listening starts.
 */
package messaging;

public interface EventSink {
}
