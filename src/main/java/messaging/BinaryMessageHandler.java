/*
 * Receives a raw message buffer and answers through a reply callback; may throw.
 */
package messaging;

import java.nio.ByteBuffer;

public interface BinaryMessageHandler {
    void onMessage(ByteBuffer message, dart.ReplyCallback reply) throws Exception;
}
