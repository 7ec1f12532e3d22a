/*
 * An immutable pairing of a listener object with a type string.
 */
package apicalls;

public class ListenerKey {
    public final Object listener;
    public final String type;

    public ListenerKey(Object listener, String type) {
        this.listener = listener;
        this.type = type;
    }
}
