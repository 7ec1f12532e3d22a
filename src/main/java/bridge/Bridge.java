/*
 * An empty marker interface with no methods.
 */
package bridge;

public interface Bridge {
}
