/*
 * Holds a raw Class fixed at construction and returns it unchanged.
 */
package reflection;

/**
 * Names a class by reference.
 */
public final class TypeRef {

    private final Class javaClass;

    public TypeRef(Class javaClass) {
        this.javaClass = javaClass;
    }

    public final Class getJavaClass() {
        return javaClass;
    }
}
