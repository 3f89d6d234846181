/*
 * Persists the current keyboard theme as Gson JSON under one key in a private SharedPreferences
 * file, reached through a lazily created static instance.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.theme.ThemeHolder;

import com.google.gson.Gson;

public class ThemeStore {

    public SharedPreferences prefs;
    public static ThemeStore instance;

    public static ThemeStore getInstance(Context context) {
        // The store is built on the first call only; later calls ignore their context and return
        // that same object.
        if (instance == null)
            instance = new ThemeStore(context);
        return instance;
    }

    public ThemeStore(Context context) {
        prefs = context.getSharedPreferences(
                "keyboard_share_name", Context.MODE_PRIVATE);
    }

    public void saveTheme(ThemeHolder holder) {
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String themeJson = gson.toJson(holder);

        // apply writes the value to disk asynchronously; the in-memory preferences see it at once.
        editor.putString("key_theme", themeJson).apply();
    }

    public ThemeHolder loadTheme() {

        String themeJson = prefs.getString("key_theme", "");
        // An empty string means no theme was ever saved. In that case a default holder is stored
        // and a separate default holder with the same values is returned.
        if (!themeJson.equals("")) {
            Gson gson = new Gson();
            ThemeHolder holder = gson.fromJson(themeJson, ThemeHolder.class);
            return holder;
        } else {
            ThemeHolder holder = new ThemeHolder();
            saveTheme(holder);
            return new ThemeHolder();
        }
    }

}
