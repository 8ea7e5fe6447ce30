/*
 * Marks one throwable as suppressed by another. It uses Throwable.addSuppressed when the SDK level
 * allows it and falls back to the superclass otherwise. The SDK level is read once, by reflection,
 * when SdkInfo is first used.
 */
package compat.throwable;

import android.os.Build;

import compat.platform.ThrowableSupport;

public class SuppressedThrowableHandler extends ThrowableSupport {

    private final boolean isSdkAtLeast(int sdkExpected) {
        Integer sdkInt = SdkInfo.sdkInt;

        // A null level counts as new enough, so the native call is used. The level is null off
        // Android or when the lookup fails.
        return sdkInt == null || sdkInt >= sdkExpected;
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    // SDK level read through reflection; null when not running on Android
    private static final class SdkInfo {
        public static final Integer sdkInt;

        static {
            Integer num;

            try {
                Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                num = obj instanceof Integer ? (Integer) obj : null;

            } catch (Throwable unused) {
                num = null;
            }
            sdkInt = num != null && num > 0 ? num : null;
        }
    }
}
