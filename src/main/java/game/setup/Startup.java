/*
 * Forces the singleton's database open early, so the table exists before the level load reads or
 * writes progress.
 */
package game.setup;

import android.content.Context;

import net.brironor.eugine.flipflop.GameApplication;

/**
 * Work the level load needs before it reads the levels and restores their progress.
 */
public abstract class Startup {

    /**
     * Opens the progress database, creating its table on the first run.
     */
    public static void prepare(Context context) {
        GameApplication.getInstance().getLocalDatabase().getWritableDatabase();
    }
}
