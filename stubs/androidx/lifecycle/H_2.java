// Replacement for androidx.lifecycle's ViewModel factory interface.
package androidx.lifecycle;

public interface H_2 {
    G_2 create(Class modelClass, extras.CreationArgs extras);
}
