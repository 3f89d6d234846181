/*
 * Callbacks for an animation's start, each progress update, and its end.
 */
package app.animation;

public interface AnimationListener {

    void onStart();

    void onUpdate(float value);

    void onEnd();
}
