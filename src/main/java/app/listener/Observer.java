package app.listener;

/**
 * Told which emoji image was tapped in the emoji image panel: its name and its asset path.
 */
public interface Observer {

    void onEmojiClick(String name, String path);
}
