/*
 * Holds a fixed table of supported language codes, each with a display name written in its own
 * script and a flag drawable. The table is built lazily by the first call to any public method.
 */
package app.ui;

import com.crazyflystudio.catchthematch.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public abstract class LanguageList {

    public static class Language {
        public String code;
        public String name;
        public int flagResource;

        public Language(String code, String name, int flagResource) {
            this.code = code;
            this.name = name;
            this.flagResource = flagResource;
        }
    }

    private static HashMap names;
    private static HashMap flagResources;

    public static String getDisplayName(String code) {
        initialize();
        // Returns null for a code that is not in the table.
        return (String) names.get(code);
    }

    public static int getFlagResource(String code) {
        initialize();
        // The map holds boxed Integers, so an unknown code unboxes null and throws
        // NullPointerException.
        return (int) flagResources.get(code);
    }

    public static ArrayList getLanguages() {
        initialize();

        // The order follows HashMap iteration, not the order of the put calls, so a caller that
        // needs a stable order must sort the list.
        ArrayList result = new ArrayList();
        Set codes = names.keySet();

        for (Object code : codes) {
            Language lang = new Language((String) code, (String) names.get(code),
                    (int) flagResources.get(code));
            result.add(lang);
        }

        return result;
    }

    private static void initialize() {
        // Both maps are filled in one pass with the same nine keys, so every code that has a name
        // also has a flag.
        if (names == null || flagResources == null) {
            names = new HashMap();
            flagResources = new HashMap();

            names.put("en", "English");
            names.put("es", "Español");
            names.put("de", "Deutsch");
            names.put("iw", "עברית");
            names.put("hi", "हिन्दी");
            names.put("ru", "Русский");
            names.put("zh_TW", "漢語");
            names.put("zh_CN", "汉语");
            names.put("tr", "Türkçe");

            flagResources.put("en", R.drawable.gb);
            flagResources.put("es", R.drawable.es);
            flagResources.put("de", R.drawable.de);
            flagResources.put("iw", R.drawable.il);
            flagResources.put("hi", R.drawable.in);
            flagResources.put("ru", R.drawable.ru);
            flagResources.put("zh_TW", R.drawable.tw);
            flagResources.put("zh_CN", R.drawable.cn);
            flagResources.put("tr", R.drawable.tr);
        }
    }

}
