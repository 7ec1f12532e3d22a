// Replacement for a Play services phenotype flag; gservices stands in for Google's settings store.
package com.google.android.gms.internal.clearcut;

import java.util.Map;

public class b_2 {
    // Google's settings store, null when absent.
    public static Map gservices;
    public final String b;

    public b_2(String b) {
        this.b = b;
    }

    public static boolean d() {
        return gservices != null;
    }

    // The value comes back untyped; the caller casts it to the lookup's kind.
    public static Object b(flags.FlagLookup lookup) {
        return Boolean.valueOf(String.valueOf(gservices.get(lookup.key)));
    }
}
