/*
 * Frames method calls and their replies as lists in a ValueCodec, by default the binary codec.
 */
package messaging;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import flutter.location.plugin.PluginHost;

// A call is the list [method, args] in the value codec.
public class StandardCodec implements CallCodec {
    public static final StandardCodec INSTANCE = new StandardCodec(BinaryCodec.INSTANCE);

    public final ValueCodec values;

    public StandardCodec(ValueCodec values) {
        this.values = values;
    }

    @Override
    public PluginHost decodeCall(ByteBuffer message) throws Exception {
        // The message must decode to a list with the method name first and args second, or this
        // throws.
        List call = (List) values.decode(message);
        return new PluginHost(11, call.get(1), (String) call.get(0));
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        // result is typed Object, so asList wraps even a null into a one-item list, [null].
        return values.encode(Arrays.asList(result));
    }

    @Override
    public ByteBuffer encodeError(String message, String details) {
        return values.encode(Arrays.asList("error", message, details));
    }
}
