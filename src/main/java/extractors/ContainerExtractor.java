/*
 * An empty marker interface with no methods.
 */
package extractors;

public interface ContainerExtractor {
}
