/*
 * Converts null, booleans, Integer, Long, Double, String, List and Map values to tagged bytes and
 * back. encode collects write's output in memory and wraps it; write recurses into list items and
 * map entries, and decode mirrors it, reading one value at the buffer's position and advancing
 * past it. Numbers are big-endian, so decode needs the buffer in its default byte order.
 */
package messaging;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// One type byte, then the value: 0 null, 1 true, 2 false, 3 Integer, 4 Long, 6 Double,
// 7 String (int length + UTF-8), 12 List (int size + items), 13 Map (int size + key, value...).
public class BinaryCodec implements ValueCodec {
    public static final BinaryCodec INSTANCE = new BinaryCodec();

    @Override
    public ByteBuffer encode(Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // DataOutputStream declares IOException although writes to the in-memory stream do not
        // fail, so the checked exception is rethrown unchecked.
        try {
            write(new DataOutputStream(bytes), value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    private void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(0);
        } else if (value instanceof Boolean) {
            // Booleans carry no payload: the tag itself is the value.
            out.writeByte((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer) {
            out.writeByte(3);
            out.writeInt((Integer) value);
        } else if (value instanceof Long) {
            out.writeByte(4);
            out.writeLong((Long) value);
        } else if (value instanceof Double) {
            out.writeByte(6);
            out.writeDouble((Double) value);
        } else if (value instanceof String) {
            // The length is the UTF-8 byte count, not the char count; "abc" becomes 7, then 0 0 0
            // 3, then its three bytes.
            byte[] utf8 = ((String) value).getBytes(StandardCharsets.UTF_8);
            out.writeByte(7);
            out.writeInt(utf8.length);
            out.write(utf8);
        } else if (value instanceof List) {
            out.writeByte(12);
            out.writeInt(((List) value).size());
            for (Object item : (List) value) {
                write(out, item);
            }
        } else if (value instanceof Map) {
            out.writeByte(13);
            out.writeInt(((Map) value).size());
            // Entries follow the map's own iteration order, each key written before its value.
            for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                write(out, entry.getKey());
                write(out, entry.getValue());
            }
        } else {
            // Other types, such as Float or byte[], stop encoding here; this is not an
            // IOException, so encode lets it through unwrapped.
            throw new IllegalArgumentException("Unsupported value: " + value.getClass().getName());
        }
    }

    @Override
    public Object decode(ByteBuffer message) {
        byte type = message.get();
        switch (type) {
            case 0:
                return null;
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return message.getInt();
            case 4:
                return message.getLong();
            case 6:
                return message.getDouble();
            case 7: {
                byte[] utf8 = new byte[message.getInt()];
                message.get(utf8);
                return new String(utf8, StandardCharsets.UTF_8);
            }
            case 12: {
                int size = message.getInt();
                ArrayList list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(decode(message));
                }
                return list;
            }
            case 13: {
                int size = message.getInt();
                HashMap map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // Java evaluates arguments left to right, so the key is read before its value;
                    // a repeated key keeps the later value, leaving the map smaller than size.
                    map.put(decode(message), decode(message));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Unknown type: " + type);
        }
    }
}
