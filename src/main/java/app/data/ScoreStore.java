/*
 * Reads the whole progress table back into LevelProgress objects, the reverse of what LevelDao
 * writes.
 */
package app.data;

import android.database.Cursor;

import java.util.ArrayList;

import game.level.LevelProgress;

/**
 * Reads back the stored progress of every level.
 */
public class ScoreStore {
    private LocalDatabase database;

    ScoreStore(LocalDatabase database) {
        this.database = database;
    }

    /**
     * One LevelProgress per stored row, with the level number in its score.
     */
    public ArrayList getAllProgress() {
        ArrayList progressList = new ArrayList();
        // The column order here fixes the indices 0 to 3 read below.
        Cursor cursor = database.getReadableDatabase().query(LocalDatabase.TABLE_PROGRESS,
                new String[]{LocalDatabase.COLUMN_LEVEL, LocalDatabase.COLUMN_LOCK_STATE, LocalDatabase.COLUMN_STARS, LocalDatabase.COLUMN_SWAPS},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                LevelProgress progress = new LevelProgress();
                progress.setScore(cursor.getInt(0));
                // valueOf throws on a name with no matching constant, and on a null column.
                progress.setLockState(LevelProgress.LockState.valueOf(cursor.getString(1)));
                progress.setStarRating(LevelProgress.StarRating.valueOf(cursor.getString(2)));
                progress.setTimestamp(cursor.getLong(3));
                progressList.add(progress);
            }
        } finally {
            // Closed in finally, so a parse failure still releases the cursor; an empty table just
            // yields an empty list.
            cursor.close();
        }
        return progressList;
    }
}
