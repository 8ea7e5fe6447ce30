/*
 * Turns a LevelConfig's progress into one row of the progress table, upserted by level number
 * through LocalDatabase.
 */
package app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import game.level.LevelConfig;
import game.level.LevelProgress;

/**
 * Writes the progress of one level, keyed by its level number.
 */
public class LevelDao {
    private LocalDatabase database;

    /**
     * Package-private: LocalDatabase builds the one instance it hands out.
     */
    LevelDao(LocalDatabase database) {
        this.database = database;
    }

    /**
     * Inserts the level's progress, or replaces the row already stored for its number. The swap
     * count is the progress timestamp.
     */
    public void update(LevelConfig level) {
        LevelProgress progress = level.getProgress();
        ContentValues values = new ContentValues();
        values.put(LocalDatabase.COLUMN_LEVEL, level.getLevelNumber());
        // Enums are stored by name, and ScoreStore parses them back with valueOf, so renaming a
        // constant makes older rows fail to parse.
        values.put(LocalDatabase.COLUMN_LOCK_STATE, progress.getLockState().name());
        values.put(LocalDatabase.COLUMN_STARS, progress.getStarRating().name());
        values.put(LocalDatabase.COLUMN_SWAPS, progress.getTimestamp());
        // The level number is the primary key, so CONFLICT_REPLACE swaps out the existing row.
        database.getWritableDatabase().insertWithOnConflict(LocalDatabase.TABLE_PROGRESS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
