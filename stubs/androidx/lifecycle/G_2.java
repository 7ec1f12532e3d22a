// Replacement for androidx.lifecycle's ViewModel base class.
package androidx.lifecycle;

public abstract class G_2 {
}
