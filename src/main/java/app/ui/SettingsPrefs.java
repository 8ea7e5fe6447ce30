/*
 * Reads and writes the app's user settings (board size index, graphics index, card count,
 * animation and sound switches, language and a saved timer) as key-value pairs in one private
 * SharedPreferences file. Each getter opens that file and returns a fixed default when its key is
 * absent. Each setter writes one key through an editor with apply(). The timer is the one
 * composite value: setTimerState flattens a TimerState into a comma-joined string and
 * getTimerState splits it back, so both must agree on field order.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Has only static members, so callers use it through the class name, and being abstract it cannot
 * be instantiated directly.
 */
public abstract class SettingsPrefs {
    public static int getBoardSizeIndex(Context context) {
        return context.getSharedPreferences("CTM_SHARED_PREF_STORE_KEY", Context.MODE_PRIVATE).getInt("boardSizeIndex", 0);
    }
    public static int getGraphicsListIndex(Context context) {
        return context.getSharedPreferences("CTM_SHARED_PREF_STORE_KEY", Context.MODE_PRIVATE).getInt("graphicsListIndex", 0);
    }
    public static boolean getAppAnimations(Context context) {
        return context.getSharedPreferences("CTM_SHARED_PREF_STORE_KEY", Context.MODE_PRIVATE).getBoolean("appAnimations", true);
    }
    public static boolean getAppSounds(Context context) {
        return context.getSharedPreferences("CTM_SHARED_PREF_STORE_KEY", Context.MODE_PRIVATE).getBoolean("appSounds", true);
    }
    /**
     * Falls back to 2 when no card count has been saved yet.
     */
    public static int getNumOfCards(Context context) {
        return context.getSharedPreferences("CTM_SHARED_PREF_STORE_KEY", Context.MODE_PRIVATE).getInt("numOfCards", 2);
    }
    /**
     * Returns null until setAppLanguage has stored a value, so callers must handle a missing
     * language.
     */
    public static String getAppLanguage(Context context) { return context.getSharedPreferences("CTM_SHARED_PREF_STORE_KEY", Context.MODE_PRIVATE).getString("appLanguage", null); }
    /**
     * Returns null when nothing was saved. A stored string needs at least three comma-separated
     * parts, or the indexing throws ArrayIndexOutOfBoundsException. The third part sets running
     * only when it is exactly "true".
     */
    public static TimerState getTimerState(Context context) {
        TimerState timerState = null;
        SharedPreferences preferences = context.getSharedPreferences("CTM_SHARED_PREF_STORE_KEY", Context.MODE_PRIVATE);
        String serialisedTimerState = preferences.getString("timerState", null);
        if (serialisedTimerState != null) {
            String[] tsProps = serialisedTimerState.split(",");
            timerState = new TimerState(tsProps[0], tsProps[1], tsProps[2]);
        }
        return timerState;
    }


    public static void setBoardSizeIndex(Context context, int boardSizeIndex) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CTM_SHARED_PREF_STORE_KEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putInt("boardSizeIndex",boardSizeIndex);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called right after sees the new value.
        prefsEditor.apply();
    }
    public static void setGraphicsListIndex(Context context, int graphicsListIndex) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CTM_SHARED_PREF_STORE_KEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putInt("graphicsListIndex",graphicsListIndex);
        prefsEditor.apply();
    }
    public static void setNumOfCards(Context context, int numOfCards) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CTM_SHARED_PREF_STORE_KEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putInt("numOfCards",numOfCards);
        prefsEditor.apply();
    }

    public static void setAppLanguage(Context context, String appLanguage) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CTM_SHARED_PREF_STORE_KEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putString("appLanguage",appLanguage);
        prefsEditor.apply();
    }
    public static void setTimerState(Context context, TimerState timerState) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CTM_SHARED_PREF_STORE_KEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        // The field order here must match the indices read in getTimerState; for example start
        // "1000", last "2500", running true is stored as "1000,2500,true". A null timerState
        // throws NullPointerException.
        String serialisedTimerState = timerState.getStartTime() + "," + timerState.getLastTime() + "," + timerState.getRunning();
        prefsEditor.putString("timerState", serialisedTimerState);
        prefsEditor.apply();
    }
    public static void setAppAnimations(Context context, boolean appAnimations) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CTM_SHARED_PREF_STORE_KEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putBoolean("appAnimations",appAnimations);
        prefsEditor.apply();
    }
    public static void setAppSounds(Context context, boolean appSounds) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CTM_SHARED_PREF_STORE_KEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putBoolean("appSounds",appSounds);
        prefsEditor.apply();
    }

}
