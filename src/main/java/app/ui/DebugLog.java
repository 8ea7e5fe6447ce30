package app.ui;

import android.util.Log;

public abstract class DebugLog {

    /**
     * Public and mutable: setting it false silences every log call.
     */
    public static boolean enabled = true;

    /** Log a message at INFO level while logging is enabled. */
    public static final void log(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

}
