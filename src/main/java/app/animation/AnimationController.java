/*
 * Contract for starting, cancelling and observing a timed animation through one listener.
 */
package app.animation;

public interface AnimationController {

    void cancel();

    void start(long duration);

    void setListener(AnimationListener listener);
}
