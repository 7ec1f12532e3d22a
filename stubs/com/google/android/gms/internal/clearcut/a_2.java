// Replacement for the Play services flags provider: source stands in for the provider's data.
package com.google.android.gms.internal.clearcut;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    public final Object d = new Object();
    public volatile HashMap e;
    private final Map source;

    public a_2(Map source) {
        this.source = source;
    }

    public HashMap a() {
        return new HashMap(source);
    }
}
