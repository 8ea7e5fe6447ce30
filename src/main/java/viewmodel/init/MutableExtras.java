/*
 * Extras whose map can change through set. It starts with another Extras' entries copied in, or
 * empty.
 */
package viewmodel.init;

public final class MutableExtras extends Extras {

    public MutableExtras(Extras initialExtras) {
        getMap().putAll(initialExtras.getMap());
    }

    public MutableExtras() {
        this(Extras.Empty.INSTANCE);
    }

     public final void set(
            Extras.Key key, Object value) {
        getMap().put(key, value);
    }
}
