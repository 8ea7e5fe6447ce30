/*
 * Pairs a ViewModel class with the function that builds it. InitializerFactory matches on the
 * class and applies the function to the creation extras.
 */
package viewmodel.init;

import function.UnaryFunction;

public final class ViewModelInitializer {

    private final Class clazz;

    private final UnaryFunction initializer;

    public ViewModelInitializer(Class clazz, UnaryFunction initializer) {
        this.clazz = clazz;
        this.initializer = initializer;
    }

    public final Class getClazz() {
        return clazz;
    }

    public final UnaryFunction getInitializer() {
        return initializer;
    }
}
