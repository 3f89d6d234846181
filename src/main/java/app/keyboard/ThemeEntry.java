/*
 * Pairs a theme's display name with its asset path; the one-argument constructor leaves name null.
 */
package app.keyboard;

public class ThemeEntry {
    public String name;
    public String path ;

    public ThemeEntry(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public ThemeEntry(String path) {
        this.path = path;
    }
}
