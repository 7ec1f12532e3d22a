/*
 * Encodes a value to bytes and decodes a value back from bytes.
 */
package messaging;

import java.nio.ByteBuffer;

public interface ValueCodec {
    ByteBuffer encode(Object value);

    Object decode(ByteBuffer message);
}
