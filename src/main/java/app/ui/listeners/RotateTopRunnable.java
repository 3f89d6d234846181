/*
 * Runnable that attaches a rotation animation to the home screen's first rotating image.
 */
package app.ui.listeners;

import android.view.animation.RotateAnimation;

import com.elbelix.pink.keyboard.activity.MainActivity;

public class RotateTopRunnable implements Runnable {

    public final MainActivity activity;
    public final RotateAnimation animation;

    @Override
    public final void run() {

        // setAnimation only attaches the animation; unlike startAnimation, when it plays depends
        // on the animation's own start time.
        activity.rotatingImage1.setAnimation(animation);
    }

    public RotateTopRunnable(MainActivity activity, RotateAnimation animation) {

        this.activity = activity;
        this.animation = animation;
    }
}
