// Replacement for the Play services clearcut flag supplier interface.
package com.google.android.gms.internal.clearcut;

public interface e {
    Object a();
}
