/*
 * Per-level player state: lock state, score, star rating and a timestamp. They start as LOCKED, 0,
 * NONE and 0. LevelParser unlocks the first level, and LevelRepository replaces a level's instance
 * with progress restored from the local database.
 */
package game.level;

/**
 * Holds user progress in level
 */
public class LevelProgress {

    public enum LockState {
        LOCKED,
        UNLOCKED,
        PLAYED;
    }

    public enum StarRating {
        NONE,
        ONE,
        TWO,
        THREE;
    }

    private LockState lockState = LockState.LOCKED;

    private int score;
    private StarRating starRating = StarRating.NONE;
    private long timestamp;
    private int attempts = 0;

    // Getters


    public LockState getLockState() {
        return lockState;
    }

    public int getScore() {
        return score;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public StarRating getStarRating() {
        return starRating;
    }

    // Setters


    public void setLockState(LockState lockState) {
        this.lockState = lockState;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setStarRating(StarRating starRating) {
        this.starRating = starRating;
    }
}
