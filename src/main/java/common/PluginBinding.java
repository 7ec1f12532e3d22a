/*
 * Holds one untyped messenger reference, fixed at construction.
 */
package common;

public class PluginBinding {
    public final Object messenger;

    public PluginBinding(Object messenger) {
        this.messenger = messenger;
    }
}
