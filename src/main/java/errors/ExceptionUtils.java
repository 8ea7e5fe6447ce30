/*
 * Static facade over one ThrowableSupport, a SuppressedThrowableHandler created once when the
 * class loads; every call forwards to it.
 */
package errors;

import compat.platform.ThrowableSupport;
import compat.throwable.SuppressedThrowableHandler;

public abstract class ExceptionUtils {

    private static final ThrowableSupport handler = new SuppressedThrowableHandler();

    /**
     * Adds exception to cause as suppressed.
     */
    public static final void addSuppressed(Throwable cause, Throwable exception) {
        handler.addSuppressed(cause, exception);
    }
}
