/*
 * Checks both ways closeWith handles a close that throws. With a prior exception it attaches the
 * close failure to it as suppressed, and with null it throws the close failure itself.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.Closeable;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Under Robolectric: the SDK check loads android.os.Build, which fails outside it and would then
// break every later Robolectric test in the same JVM.
@RunWith(RobolectricTestRunner.class)
public class IoUtilsTest {
    /**
     * JUnit builds a new test object per method, so each test gets its own exception instance to
     * compare by identity.
     */
    private final IOException closeFailure = new IOException("close failed");
    private final Closeable failing = () -> {
        throw closeFailure;
    };

    @Test
    public void withACauseTheCloseFailureIsKeptAsSuppressed() {
        Exception cause = new IllegalStateException("read failed");

        IoUtils.closeWith(failing, cause);

        assertArrayEquals(new Throwable[] {closeFailure}, cause.getSuppressed());
    }

    @Test
    public void withoutACauseTheCloseFailureIsThrown() {
        // assertThrows returns what was thrown, so assertSame proves the very exception from close
        // reached the caller, not a wrapper.
        assertSame(closeFailure, assertThrows(IOException.class, () -> IoUtils.closeWith(failing, null)));
    }
}
