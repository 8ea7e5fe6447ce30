package viewmodel.init;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Objects;

/**
 * Builds view models from a fixed list of class-to-function pairs, matched by exact class
 * equality.
 */
public final class InitializerFactory implements ViewModelProvider.Factory {

    private final ViewModelInitializer[] initializers;

    public InitializerFactory(ViewModelInitializer... initializers) {
        this.initializers = initializers;
    }

    /**
     * Parameters:
     * modelClass - The class model to create a new instance for.
     * extras - Extras to use when creating the new instance.
     * Returns:
     * The created ViewModel.
     */
    @Override
    public < T extends ViewModel > T create(final Class <T> modelClass,
            final CreationExtras extras) {
        T appliedModel = null;
        // The last initializer registered for the class decides the result
        for (ViewModelInitializer initializer : initializers) {
            if (Objects.equals(initializer.getClazz(), modelClass)) {
                Object initialized = initializer.getInitializer().apply(extras);
                if (initialized instanceof ViewModel) {
                    appliedModel = (T) initialized;
                } else {
                    // A later match returning a non-ViewModel clears any earlier result.
                    appliedModel = null;
                }
            }
        }

        // Thrown when no class matched, and also when the last match produced a non-ViewModel.
        if (appliedModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        } else {
            return appliedModel;
        }
    }
}
