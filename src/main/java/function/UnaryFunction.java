/*
 * Has a single abstract method, so a lambda can implement it.
 */
package function;

/**
 * A function of one argument.
 */
public interface UnaryFunction<T, R> {
    R apply(T value);
}
