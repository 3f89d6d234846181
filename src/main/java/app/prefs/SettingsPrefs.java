package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The keyboard settings, kept in the preference file named after the package: the same store the
 * font and language lists read "fpos" and "lpos" from.
 */
public class SettingsPrefs {

    /**
     * One file per package; Android keeps one instance per file name, so every caller reads the
     * same values.
     */
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() writes to disk in the background; reads in this process see the new value at
        // once.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * False when nothing is stored.
     */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }
}
