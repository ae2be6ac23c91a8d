package app.photos.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class PreviewAnimationListener extends AnimatorListenerAdapter {

    /**
     * The fragment argument is ignored; ending the animation only runs the default behaviour.
     */
    public PreviewAnimationListener(PhotosFragment photosFragment) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
