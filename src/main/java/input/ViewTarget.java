/*
 * An empty class with no fields or methods.
 */
package input;

public class ViewTarget {
}
