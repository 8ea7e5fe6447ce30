/*
 * init ignores its context and only makes the shared instance when none exists yet.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;

import app.ui.DebugLog;

/**
 * Stand-in for the analytics service: no data leaves the device. It only records the screen name
 * it is given through DebugLog.
 */
public class Analytics {
    private static Analytics instance;

    public static void init(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
    }

    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        DebugLog.log("Analytics", "screen: " + screenName + " (" + screenClass + ")");
    }
}
