/*
 * Pairs an integer tag with a single byte, both fixed at construction.
 */
package locsdk;

public class TaggedValue {
    public final int tag;
    public final byte value;

    public TaggedValue(int tag, byte value) {
        this.tag = tag;
        this.value = value;
    }
}
