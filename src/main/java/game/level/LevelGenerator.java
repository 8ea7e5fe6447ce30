/*
 * Builds a random LevelConfig: a graphic pack from 1 to 11, a border colour from a fixed list, a
 * grid size from seven presets, and a random set of distinct cells to hold cards. Each kind of
 * choice draws from its own Random instance.
 */
package game.level;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Generates random levels
 */
public class LevelGenerator {

    private Random layoutRandom;
    private Random colorRandom;
    private Random countRandom;
    private Random packRandom;

    private Random shuffleRandom;

    private ArrayList gridSizes;
    private ArrayList colors;

    public LevelGenerator(){

        List sizes = Arrays.asList(
                new Point2(4,3),
                new Point2(5,4),
                new Point2(6,4),
                new Point2(7,5),
                new Point2(8,5),
                new Point2(8,6),
                new Point2(9,6));

        gridSizes = new ArrayList(sizes);

        List clrsList = Arrays.asList(
                "#d0d0d0",
                "#e65851",
                "#dbdd55",
                "#59d353",
                "#53ccdf",
                "#df53c3",
                "#dd6924",
                "#9f4ae1"
        );

        colors = new ArrayList(clrsList);

        layoutRandom = new Random();
        colorRandom = new Random();
        countRandom = new Random();
        packRandom = new Random();

        shuffleRandom = new Random();
    }


    public LevelConfig generateLevel(){
        LevelConfig c = new LevelConfig();
        c.setLevelBgId(1);
        c.setGenerateCardColor(true);
        c.setCardsToOpenForWin(2);

        // nextInt(11) gives 0..10, so pack ids run from 1 to 11.
        c.setGraphicPackId(packRandom.nextInt(11) + 1);

        c.setDefaultBorderColor("#d0d0d0");

        int color = colorRandom.nextInt(colors.size());

        if (color <= colors.size() - 1){
            c.setDefaultBorderColor((String) colors.get(color));
        }

        int layoutIndex = layoutRandom.nextInt(gridSizes.size());

        if ( layoutIndex <= gridSizes.size() - 1){
            Point2 gridSize = (Point2)gridSizes.get(layoutIndex);

            c.setGridRows(gridSize.y);
            c.setGridColumns(gridSize.x);

            int cellsCount = gridSize.y * gridSize.x;

            // Draws a value from 0 to cellsCount-2. For a 4x3 grid that is 0..10.
            int cardsInLevelCount = countRandom.nextInt(cellsCount - 1);

            // Must have at least 1:3
            if (cardsInLevelCount <  (cellsCount /3)){
                // For 12 cells, a draw of 2 is below 4 and becomes 6, while a draw of 10 stays as
                // it is. A value raised here is always below two thirds of cellsCount, so the
                // count never reaches cellsCount.
                cardsInLevelCount += (cellsCount /3);
            }

            int numOfItems = cellsCount;

            // fill the deck
            int[] deck = new int[numOfItems];
            for (int i = 0; i < deck.length; i++) {
                deck[i] = i;
            }

            ArrayList selected = new ArrayList();
            // Shuffling from 0 to numOfItems-1
            for (int i = 0; i < cardsInLevelCount; i++) {
                if (numOfItems > 1) {

                    // Partial Fisher-Yates shuffle. Each pick moves the last live entry into the
                    // chosen slot and shrinks the range, so no cell is picked twice.
                    int c_index = shuffleRandom.nextInt(numOfItems);
                    selected.add(deck[c_index]);
                    deck[c_index] = deck[numOfItems - 1];
                    numOfItems--;
                }
                else{
                    selected.add(deck[0]);
                }
            }

            // Holds Integer cell indices in the order they were picked, not sorted.
            c.setLevelIndices(selected);
        }
        return c;
    }
}
