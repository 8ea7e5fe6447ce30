/*
 * Reads values straight from the map CreationExtras keeps, reached through the library's internal
 * getter. get casts the stored value to the key's type unchecked, and Empty is one shared
 * instance.
 */
package viewmodel.init;

import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Map;

/**
 * The lifecycle library's CreationExtras, read and written through its own map, so that values
 * reach the extras ViewModelProvider hands to a factory. Extras.Key is the library's key.
 */
public abstract class Extras extends CreationExtras {

    public final Map getMap() {
        return getMap$lifecycle_viewmodel_release();
    }

    @Override
    public <T> T get(Key<T> key) {
        // A value of the wrong type only fails with ClassCastException where the caller uses it.
        return (T) getMap().get(key);
    }

    /**
     * Extras holding nothing.
     */
    public static final class Empty extends Extras {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}
