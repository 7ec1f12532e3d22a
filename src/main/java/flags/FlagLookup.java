package flags;

// A lookup of one key in Google's settings store; kind is the value's type.
public class FlagLookup {
    public final String key;
    public final int kind;

    public FlagLookup(String key, int kind) {
        this.key = key;
        this.kind = kind;
    }
}
