/*
 * Pairs a resource name with its resource type, both fixed at construction.
 */
package settings;

public class ResourceRef {
    public final String name;
    public final String defType;

    public ResourceRef(String name, String defType) {
        this.name = name;
        this.defType = defType;
    }
}
