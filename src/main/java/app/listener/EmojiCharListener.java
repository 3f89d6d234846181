package app.listener;

/**
 * Told which emoji character was tapped in the emoji character panel.
 */
public interface EmojiCharListener {

    /**
     * Gets the whole emoji as a String, since some take two UTF-16 chars.
     */
    void onCharClick(String emoji);
}
