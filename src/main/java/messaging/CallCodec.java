package messaging;

import java.nio.ByteBuffer;

import flutter.location.plugin.PluginHost;

// Envelopes: success [result], error ["error", message, details].
public interface CallCodec {
    PluginHost decodeCall(ByteBuffer message) throws Exception;

    ByteBuffer encodeSuccess(Object result);

    ByteBuffer encodeError(String message, String details);
}
