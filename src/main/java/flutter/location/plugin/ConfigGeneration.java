/*
 * An immutable wrapper around one integer generation number.
 */
package flutter.location.plugin;

public final class ConfigGeneration {
    public final int generation;

    public ConfigGeneration(int generation) {
        this.generation = generation;
    }
}
