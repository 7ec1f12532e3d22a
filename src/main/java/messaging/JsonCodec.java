/*
 * Reads method calls from UTF-8 JSON and writes success and error envelopes as JSON arrays, both
 * through the shared encode helper.
 */
package messaging;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

import flutter.location.plugin.PluginHost;

// UTF-8 JSON text; a call is {"method": name, "args": value}.
public class JsonCodec implements CallCodec {
    public static final JsonCodec INSTANCE = new JsonCodec();

    @Override
    public PluginHost decodeCall(ByteBuffer message) throws Exception {
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        // Reads all remaining bytes; text that is not a JSON object, or has no "method", makes
        // these JSONObject calls throw JSONException.
        JSONObject call = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        Object args = call.opt("args");
        // A missing "args" and a JSON null both become a Java null payload.
        return new PluginHost(11, args == JSONObject.NULL ? null : args, call.getString("method"));
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        return encode(new JSONArray().put(JSONObject.wrap(result)));
    }

    @Override
    public ByteBuffer encodeError(String message, String details) {
        return encode(new JSONArray().put("error").put(JSONObject.wrap(message)).put(JSONObject.wrap(details)));
    }

    private static ByteBuffer encode(JSONArray envelope) {
        return ByteBuffer.wrap(envelope.toString().getBytes(StandardCharsets.UTF_8));
    }
}
