package mapview;

// The map view's codec; it names no types beyond BinaryCodec's.
public class MapCodec extends messaging.BinaryCodec {
    public static final MapCodec INSTANCE = new MapCodec();
}
