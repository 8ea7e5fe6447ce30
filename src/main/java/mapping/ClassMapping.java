/*
 * Static shortcut that asks a TypeRef for its Java class.
 */
package mapping;

import reflection.TypeRef;

public abstract class ClassMapping {
    /**
     * The Java class that the reference names.
     */
    public static final Class toJavaClass(TypeRef clazz) {
        return clazz.getJavaClass();
    }
}
