/*
 * Closes a resource. With no pending cause, failures from close propagate; with one, they are
 * attached to it as suppressed so the original error is kept.
 */
package app.util;

import java.io.Closeable;

import errors.ExceptionUtils;

public abstract class IoUtils {
    public static final void closeWith(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable local) {
                        ExceptionUtils.addSuppressed(cause, local);
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, including checked ones from close, is rethrown unchanged without
            // being wrapped or declared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the original throwable unchanged, without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
