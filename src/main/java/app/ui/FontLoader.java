/*
 * Loads a bundled font asset the first time it is asked for and returns the cached Typeface on
 * later calls, keyed by asset path.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public abstract class FontLoader {

    public enum FontType {
        FONT_EN,
        FONT_MILTILANG,
        FONT_RUSSIAN
    }

    public static HashMap typefaceCache = new HashMap();

    /**
     * Each FontType maps to a fixed asset path, so at most three Typefaces are created. The cache
     * is a static HashMap shared by every caller.
     */
    public static Typeface loadTypeface(Context context, FontType type) {
        String path = null;
        switch (type) {
            case FONT_EN:
                path = "fonts/baveuse.ttf";
                break;
            case FONT_MILTILANG:
                path = "fonts/dosis_bold.ttf";
                break;
            case FONT_RUSSIAN:
                path = "fonts/foo.ttf";
                break;
        }

        if (typefaceCache.containsKey(path)) {
            return (Typeface) typefaceCache.get(path);
        } else {
            Typeface result = Typeface.createFromAsset(context.getAssets(), path);
            typefaceCache.put(path, result);
            return result;
        }
    }

}
