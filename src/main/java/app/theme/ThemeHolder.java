/*
 * Wraps the stored theme; a new holder starts as the non-dark, image-less default named
 * theme_ios_default.
 */
package app.theme;

public class ThemeHolder {

    public KeyboardTheme style;

    public ThemeHolder() {
        style = new KeyboardTheme(false, false,
                "#d2d5da", "",
                "theme_ios_default",false);
    }
}
