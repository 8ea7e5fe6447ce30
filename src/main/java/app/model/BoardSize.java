/*
 * Plain mutable holder of two counts, shown by BoardSizeAdapter as its row labels.
 */
package app.model;

/**
 * A board size offered on the custom level screen. The label reads rows first, then columns.
 */
public class BoardSize {
    public int rows;
    public int columns;

    public BoardSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }
}
