/*
 * Declares an empty class with no fields or methods.
 */
package registry;

public class HostRegistry {
}
