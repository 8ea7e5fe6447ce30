/*
 * Holds one static hook whose body is empty, so calling it changes nothing.
 */
package base;

import android.content.Context;

/**
 * Called from the Application's attachBaseContext. The app needs nothing installed there.
 */
public abstract class ContextInstaller {

    public static void install(Context context) {
    }

}
