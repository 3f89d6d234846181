/*
 * Runnable that attaches a rotation animation to the theme screen's gallery image when run.
 */
package app.ui.listeners;

import android.view.animation.RotateAnimation;

import com.elbelix.pink.keyboard.activity.ThemeActivity;

public class ThemeRotateRunnable implements Runnable {

    public final ThemeActivity activity;
    public final RotateAnimation animation;

    @Override
    public final void run() {

        // Attaching does not start playback by itself; the animation's start time decides when it
        // plays.
        activity.galleryImage.setAnimation(animation);
    }

    public ThemeRotateRunnable(ThemeActivity activity, RotateAnimation animation) {

        this.activity = activity;
        this.animation = animation;
    }
}
