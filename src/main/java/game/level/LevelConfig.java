/*
 * Mutable holder for one level's settings: grid size, which cells hold cards, win and false-try
 * counts, timing, visuals and a LevelProgress. LevelParser fills it from JSON and LevelGenerator
 * fills it at random. Fields never set keep their declared defaults, such as a RECTANGLE shape, a
 * time restraint of -1, white cards and generated card colours.
 */
package game.level;

import android.graphics.Color;

import java.util.ArrayList;

import game.card.Card;

/**
 * Level config parsed from a json file
 */
public class LevelConfig {

    private int levelNumber;

    private int gridColumns;
    private int gridRows;

    /**
     * Starts as a fresh LevelProgress, so getProgress is non-null unless setProgress is given
     * null. LevelRepository swaps in progress restored from storage.
     */
    private LevelProgress progress = new LevelProgress();

    private int cardHideDelay;
    private int falseTries;

    private int cardsToOpenForWin;
    /**
     * Integer indices of the grid cells that hold cards. The list comes from the parser or the
     * generator and stays null until set.
     */
    private ArrayList levelIndices;

    private int coinsAmount;

    // Background resource id
    private int levelBgId;

    // Graphic pack of level
    private int graphicPackId;

    private Card.Shape cardShape = Card.Shape.RECTANGLE;

    /**
     * -1 is the default when no restraint is set. LevelParser still writes 0 when the key is
     * absent, because optInt falls back to 0.
     */
    private int timeRestraint = -1;

    private int cardsDefaultColor = Color.parseColor("#ffffff");

    private boolean generateCardColor = true;

    private int defaultBorderColor = Color.parseColor("#c8db94");

    // Accessors

    public int getDefaultBorderColor() {
        return defaultBorderColor;
    }

    public int getGraphicPackId() {
        return graphicPackId;
    }

    // Getters

    public int getGridRows() {
        return gridRows;
    }

    public int getGridColumns() {
        return gridColumns;
    }

    public ArrayList getLevelIndices() {
        return levelIndices;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public LevelProgress getProgress() {
        return progress;
    }

    public int getCardsToOpenForWin() {
        return cardsToOpenForWin;
    }
    public int getTimeRestraint(){ return timeRestraint; }

    /**
     * Color.parseColor throws for an empty or unknown string. The catch then keeps the previous
     * colour, so a missing JSON key leaves the default in place.
     */
    public void setDefaultBorderColor(String color){
        try{
            this.defaultBorderColor = Color.parseColor(color);
        }
        catch (Exception e){
            // do nothing
        }
    }

    /**
     * Same rule here: an unparsable string keeps the current colour, which starts as white.
     */
    public void setCardsDefaultColor(String color){
        try {
            cardsDefaultColor = Color.parseColor(color);
        } catch (Exception e) {
            // do nothing
        }
    }

    // Setters


    public void setCoinsAmount(int coinsAmount){
        this.coinsAmount = coinsAmount;
    }

    public void setGenerateCardColor(boolean generateCardColor){
        this.generateCardColor = generateCardColor;
    }

    public void setGraphicPackId(int id){
        graphicPackId = id;
    }

    public void setGridRows(int rows){
        gridRows = rows;
    }

    public void setGridColumns(int columns){
        gridColumns = columns;
    }

    public void setCardShape(Card.Shape shape){
        cardShape = shape;
    }

    public void setLevelBgId(int id){
        levelBgId = id;
    }

    public void setCardHideDelay(int cardHideDelay){
        this.cardHideDelay = cardHideDelay;
    }

    public void setLevelIndices(ArrayList enabledIndices ){
        levelIndices = enabledIndices;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setNumOfFalseTries(int numOfFalseTries){
        falseTries = numOfFalseTries;
    }

    public void setProgress(LevelProgress progress) {
        this.progress = progress;
    }

    public void setCardsToOpenForWin(int cardsToOpenForWin) {
        this.cardsToOpenForWin = cardsToOpenForWin;
    }
    public void setTimeRestraint(int timeRestraint){
        this.timeRestraint = timeRestraint;
    }
}
