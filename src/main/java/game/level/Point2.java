package game.level;

/**
 * Grid size: x columns, y rows
 */
class Point2 {
    /**
     * Plain mutable pair. LevelGenerator reads x as columns and y as rows.
     */
    Point2(int x, int y){
        this.x = x;
        this.y = y;
    }
    int x;
    int y;
}
