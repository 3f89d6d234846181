package app.animation;

/**
 * The meaning of the start argument is left to each implementation.
 */
public interface AnimationController {

    void cancel();

    void start(long delay);

    void setListener(AnimationListener listener);
}
