/*
 * Resolves a class by name each time it is called and returns the public constructor that matches
 * the stored parameter types.
 */
package extensions;

import java.lang.reflect.Constructor;

// Finds an optional extension's constructor by class name.
public class ExtensionLoader {
    private final String className;
    private final Class[] parameterTypes;

    public ExtensionLoader(String className, Class... parameterTypes) {
        this.className = className;
        this.parameterTypes = parameterTypes;
    }

    public Constructor getConstructor() throws ClassNotFoundException, NoSuchMethodException {
        // Throws ClassNotFoundException when the class is absent and NoSuchMethodException when no
        // public constructor matches.
        return Class.forName(className).getConstructor(parameterTypes);
    }
}
