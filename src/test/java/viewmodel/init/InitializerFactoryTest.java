/*
 * Checks that a ViewModelProvider built with InitializerBuilder's factory creates a registered
 * model from the extras handed to the provider, and that asking for an unregistered class throws
 * IllegalArgumentException.
 */
package viewmodel.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import org.junit.Test;

import reflection.TypeRef;

public class InitializerFactoryTest {
    /**
     * The initializer and the extras both use this one instance, so the lookup finds "level 7".
     */
    static final Extras.Key<String> NAME = new Extras.Key<String>() { };

    public static class NamedModel extends ViewModel {
        final String name;

        public NamedModel(String name) {
            this.name = name;
        }
    }

    public static class OtherModel extends ViewModel { }

    private ViewModelProvider provider() {
        InitializerBuilder builder = new InitializerBuilder();
        builder.addInitializer(new TypeRef(NamedModel.class),
                extras -> new NamedModel(((CreationExtras) extras).get(NAME)));
        MutableExtras extras = new MutableExtras();
        extras.set(NAME, "level 7");
        // A new store on each call keeps any model from being cached between tests.
        return new ViewModelProvider(new ViewModelStore(), builder.build(), extras);
    }

    @Test
    public void buildsTheModelFromTheExtrasPut() {
        assertEquals("level 7", provider().get(NamedModel.class).name);
    }

    @Test
    public void unknownClassThrows() {
        // OtherModel has no initializer registered.
        assertThrows(IllegalArgumentException.class, () -> provider().get(OtherModel.class));
    }
}
