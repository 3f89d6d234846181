/*
 * Holds one theme path and bitmap in public static fields, shared across the process.
 */
package app.storage;

import android.graphics.Bitmap;

public class ThemeCache {
    public static String path;
    public static Bitmap image;
}
