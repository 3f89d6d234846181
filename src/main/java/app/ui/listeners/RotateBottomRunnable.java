/*
 * Runnable that attaches a rotation animation to the home screen's second rotating image, plus a
 * static helper that ends the process.
 */
package app.ui.listeners;

import android.os.Process;
import android.view.animation.RotateAnimation;

import com.elbelix.pink.keyboard.activity.MainActivity;

public class RotateBottomRunnable implements Runnable {

    public final MainActivity activity;
    public final RotateAnimation animation;

    @Override
    public final void run() {

        activity.rotatingImage2.setAnimation(animation);
    }

    /**
     * Ends the app's own process; the home screen's second back press calls it.
     */
    public static void exitApp() {

        // Killing the app's own process ends it at once, so no activity lifecycle callbacks such
        // as onDestroy run afterwards.
        Process.killProcess(Process.myPid());
    }

    public RotateBottomRunnable(MainActivity activity, RotateAnimation animation) {

        this.activity = activity;
        this.animation = animation;
    }
}
