/*
 * Collects class-to-initializer pairs, turning each TypeRef into a Java class. build copies the
 * list into a new InitializerFactory, so entries added afterwards do not affect that factory.
 */
package viewmodel.init;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import function.UnaryFunction;
import mapping.ClassMapping;
import reflection.TypeRef;

public final class InitializerBuilder{
    private final List<ViewModelInitializer> entries = new ArrayList<>();

    public final void addInitializer( TypeRef clazz, UnaryFunction initializer) {
        entries.add(new ViewModelInitializer(ClassMapping.toJavaClass(clazz), initializer));
    }

   public final  ViewModelProvider.Factory build() {
        return new InitializerFactory(entries.toArray(new ViewModelInitializer[0]));
    }
}
