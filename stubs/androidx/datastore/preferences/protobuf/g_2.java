// Stand-in for the protobuf runtime's string helper bundled with androidx.datastore.
package androidx.datastore.preferences.protobuf;

public final class g_2 {
    public static String i(int value, String prefix) {
        return prefix + value;
    }
}
