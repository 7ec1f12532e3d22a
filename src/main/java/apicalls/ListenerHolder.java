/*
 * A mutable pair of untyped references: a listener and its key.
 */
package apicalls;

public class ListenerHolder {
    public Object listener;
    public Object key;
}
