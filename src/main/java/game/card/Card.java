/*
 * Plain mutable state per card: the cell and face are fixed when dealt, while BoardView flips the
 * two flags during play.
 */
package game.card;

/**
 * One card on the board: the cell it lies on, the face it shows when turned up and whether it is
 * up or already matched.
 */
public class Card {

    /**
     * LevelParser reads the shape by its index in this enum.
     */
    public enum Shape {
        RECTANGLE
    }

    /**
     * Grid position as row * columns + column, from which BoardView lays out the card's view.
     */
    private int cellIndex;
    /**
     * Cards in one dealt group share this id, and equality of it decides a match.
     */
    private int faceId;
    private boolean faceUp;
    private boolean matched;

    public Card(int cellIndex, int faceId) {
        this.cellIndex = cellIndex;
        this.faceId = faceId;
    }

    // Getters

    public int getCellIndex() {
        return cellIndex;
    }

    public int getFaceId() {
        return faceId;
    }

    public boolean isFaceUp() {
        return faceUp;
    }

    public boolean isMatched() {
        return matched;
    }

    // Setters

    public void setFaceUp(boolean faceUp) {
        this.faceUp = faceUp;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }
}
