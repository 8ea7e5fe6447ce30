/*
 * Turns a JSON array of level objects into LevelConfig instances, numbered from 1 in array order.
 * Each key is optional and falls back to the JSON library's default: 0, an empty string or false.
 * The first level is unlocked, and a "level" array of 0/1 flags becomes the list of card cell
 * indices. A JSONException stops the parse but keeps the levels built so far.
 */
package game.level;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import game.card.Card;

/**
 * Game levels parsing
 */
public abstract class LevelParser {

    public static ArrayList parseLevels(String json){

        ArrayList levels = new ArrayList();

        try {
            JSONArray levelsArray = new JSONArray(json);
            for (int i = 0; i < levelsArray.length(); i++) {

                // getJSONObject throws JSONException for an entry that is not an object. That ends
                // the loop, and the levels already added are returned.
                JSONObject currentLevel = levelsArray.getJSONObject(i);

                if (currentLevel != null) {
                    LevelConfig config = new LevelConfig();

                    config.setLevelNumber(i + 1);

                    config.setCoinsAmount(currentLevel.optInt("coinsAmount"));

                    config.setGridColumns( currentLevel.optInt("levelGridColumns"));

                    config.setGridRows( currentLevel.optInt("levelGridRows"));

                    config.setGraphicPackId( currentLevel.optInt("graphicPackId"));

                    config.setLevelBgId(currentLevel.optInt("levelBgId"));

                    // An ordinal into Card.Shape. An index outside its range throws
                    // ArrayIndexOutOfBoundsException, which the JSONException catch below does not
                    // handle.
                    int shapeIndex = currentLevel.optInt("cardShape",0);
                    config.setCardShape(Card.Shape.values()[shapeIndex]);

                    config.setTimeRestraint(currentLevel.optInt("timeRestraint"));

                    config.setCardHideDelay(currentLevel.optInt("cardHideDelay"));

                    config.setCardsToOpenForWin( currentLevel.optInt("numOfCardsToOpenForWin") );

                    config.setNumOfFalseTries( currentLevel.optInt("numOfFalseTries") );

                    config.setCardsDefaultColor(currentLevel.optString("cardsDefaultColor"));

                    // optBoolean returns false when the key is absent, which replaces
                    // LevelConfig's default of true.
                    config.setGenerateCardColor(currentLevel.optBoolean("generateCardColor"));

                    config.setDefaultBorderColor(currentLevel.optString("defaultBorderColor"));

                    // Unlock first level
                    if (i == 0){
                        config.getProgress().setLockState(LevelProgress.LockState.UNLOCKED);
                    }

                    JSONArray selectedCardsOfLevelIndices = currentLevel.optJSONArray("level");

                    // Example: [0,1,1,0,1] gives [1, 2, 4]. When the key is missing or the array
                    // is empty, levelIndices stays null.
                    if (selectedCardsOfLevelIndices != null && selectedCardsOfLevelIndices.length() > 0){
                        ArrayList al = new ArrayList();
                        for (int j =0; j < selectedCardsOfLevelIndices.length(); j++){
                            if (selectedCardsOfLevelIndices.getInt(j) == 1){
                                al.add(j);
                            }
                        }
                        config.setLevelIndices(al);
                    }
                    levels.add(config);
                }
            }
        }
        catch(JSONException e){
            // keep the levels parsed so far
        }

        return levels;
    }
}
