/*
 * Carries one theme's settings: whether a background image is used and its path, a colour string,
 * dark and custom flags, and a name.
 */
package app.theme;

public class KeyboardTheme {

    public boolean hasImage;
    public boolean isDark;
    public boolean isCustom;
    public String imagePath;
    public String backgroundColor;
    public String themeName;

    /**
     * The argument order is hasImage, isDark, backgroundColor, imagePath, themeName, isCustom,
     * which differs from the field order.
     */
    public KeyboardTheme(boolean hasImage, boolean isDark, String backgroundColor, String imagePath, String themeName, boolean isCustom) {
        this.isDark = isDark;
        this.backgroundColor = backgroundColor;
        this.imagePath = imagePath;
        this.hasImage = hasImage;
        this.themeName = themeName;
        this.isCustom = isCustom;
    }
}
