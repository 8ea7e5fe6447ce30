/*
 * Switches the app language. The chosen code is saved in default SharedPreferences, the JVM
 * default locale is replaced, and the resources' configuration is updated in place so that later
 * lookups use the new language. Codes containing an underscore, such as zh_TW, split into language
 * zh and country TW.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public abstract class LocaleHelper {

    private static void persistLanguage(Context context, String language) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("Locale.Helper.Selected.Language", language);
        // apply writes the preference asynchronously, and the value is stored under a fixed key.
        editor.apply();
    }

    /**
     * Change the application language. This handles both API 24+ and older versions.
     */
    public static Context setLocale(Context context, String language) {
        persistLanguage(context, language);

        // On API 24 and later the locale is also set through setLocale, which fills the locale
        // list. Both paths change the same Configuration object taken from getResources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateConfigurationLocale(context, language);
        }

        return updateResourcesLocale(context, language);
    }

    private static Context updateConfigurationLocale(Context context, String language) {
        Locale locale;

        if (language.contains("_")) {
            String[] parts = language.split("_");
            locale = new Locale(parts[0], parts[1]);
        } else {
            locale = new Locale(language);
        }

        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();

        config.setLocale(locale);
        // Layout direction follows the locale, so iw switches layouts to right-to-left.
        config.setLayoutDirection(locale);

        return context.createConfigurationContext(config);
    }

    private static Context updateResourcesLocale(Context context, String language) {
        Locale locale;

        if (language.contains("_")) {
            String[] parts = language.split("_");
            locale = new Locale(parts[0], parts[1]);
        } else {
            locale = new Locale(language);
        }

        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();

        config.locale = locale;
        config.setLayoutDirection(locale);
        // Pushes the changed configuration into the existing Resources; the context passed in is
        // returned unchanged.
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        return context;
    }

}
