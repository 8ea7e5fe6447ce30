/*
 * Calls Throwable.addSuppressed through reflection, so it links even where that method may be
 * missing.
 */
package compat.platform;

import java.lang.reflect.Method;

public class ThrowableSupport {

    /**
     * Calls Throwable's own addSuppressed where the runtime has it; does nothing otherwise.
     */
    public void addSuppressed(Throwable cause, Throwable exception) {
        Method method;
        try {
            method = Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException unused) {
            return;
        }
        try {
            // Reflective failures, including an exception thrown by the call itself, are
            // swallowed.
            method.invoke(cause, exception);
        } catch (ReflectiveOperationException unused) {
        }
    }
}
