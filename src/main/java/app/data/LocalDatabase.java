/*
 * SQLiteOpenHelper for one table of per-level progress. It creates the schema on first open and
 * hands out the two helpers that write and read that table.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Device storage of level progress. One row per level number.
 */
public class LocalDatabase extends SQLiteOpenHelper {

    /**
     * Package-private names shared with LevelDao and ScoreStore, which build their queries from
     * them.
     */
    static final String TABLE_PROGRESS = "level_progress";
    static final String COLUMN_LEVEL = "level_number";
    static final String COLUMN_LOCK_STATE = "lock_state";
    static final String COLUMN_STARS = "star_rating";
    static final String COLUMN_SWAPS = "swaps";

    private static final String DATABASE_NAME = "game.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Both helpers are built during field setup, before the constructor body runs, and each asks
     * this helper for a database on every use.
     */
    private LevelDao levelDao = new LevelDao(this);
    private ScoreStore scoreStore = new ScoreStore(this);

    public LocalDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public LevelDao levelDao() {
        return levelDao;
    }

    public ScoreStore getScoreStore() {
        return scoreStore;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_PROGRESS + " ("
                + COLUMN_LEVEL + " INTEGER PRIMARY KEY, "
                + COLUMN_LOCK_STATE + " TEXT, "
                + COLUMN_STARS + " TEXT, "
                + COLUMN_SWAPS + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
