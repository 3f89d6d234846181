/*
 * Adapts a platform ValueAnimator running from 0 to 1 to the AnimationController contract. The
 * animator's start, frame and end events are forwarded to one AnimationListener. The constructor
 * registers this object for both event kinds before any start call, so each run reports to
 * whichever listener is set at that time.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

@TargetApi(14)
public class ValueAnimationController implements AnimationController, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    public ValueAnimator animator;

    /**
     * A no-op default, so the callbacks need no null check when no listener has been set.
     */
    public AnimationListener listener = new AnimationListener() {

        @Override
        public void onStart() {}

        @Override
        public void onUpdate(float value) {}

        @Override
        public void onEnd() {}
    };

    public ValueAnimationController(Interpolator interpolator) {

        this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setInterpolator(interpolator);
    }

    @Override
    public void cancel() {

        animator.cancel();
    }

    @Override
    public void start(long duration) {

        // Negative durations fall back to 150 ms and zero passes through unchanged; for example,
        // start(-1) runs for 150 ms.
        if(duration >= 0) {

            animator.setDuration(duration);

        } else {

            animator.setDuration(150);
        }

        animator.start();
    }

    @Override
    public void setListener(AnimationListener listener) {

        // A null argument is ignored, which keeps the previous listener instead of clearing it.
        if(listener != null) {

            this.listener = listener;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

        listener.onStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        listener.onEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

        // The animator reports onAnimationEnd after a cancel too, so listeners get one ending
        // signal either way.
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // Forwards the animator's fraction for the latest frame to the listener.
        listener.onUpdate(animation.getAnimatedFraction());
    }
}
