/*
 * Adapts Animation.AnimationListener to the one-method AnimationCallback: when the animation ends,
 * onFinished is called on the stored callback, and start and repeat events are ignored.
 */
package app.photos.ui;

import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener {

    public final SettingsFragment.AnimationCallback callback;

    public AnimationEndListener(SettingsFragment.AnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        callback.onFinished();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
