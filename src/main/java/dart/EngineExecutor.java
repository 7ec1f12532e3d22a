/*
 * Keeps a table from channel name to handler and routes each incoming message to the handler
 * registered for its channel.
 */
package dart;

import java.nio.ByteBuffer;
import java.util.HashMap;

import messaging.BinaryMessageHandler;

public class EngineExecutor implements messaging.Messenger {
    public final HashMap<String, BinaryMessageHandler> handlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        // Null removes the entry; a new handler for the same name replaces the old one.
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    // The entry the engine calls for a message from Dart.
    public void dispatch(String channel, ByteBuffer message, ReplyCallback reply) throws Exception {
        BinaryMessageHandler handler = handlers.get(channel);
        // With no handler, the reply is answered with null at once, so the sender still gets an
        // answer.
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }
}
