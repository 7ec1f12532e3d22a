/*
 * Receives an encoded reply buffer, which may be null.
 */
package dart;

import java.nio.ByteBuffer;

public interface ReplyCallback {
    void reply(ByteBuffer reply);
}
