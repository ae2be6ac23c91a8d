/*
 * Animator listener used for a PhotosFragment animation; its end callback only defers to the
 * adapter's default.
 */
package app.photos.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ToolbarAnimationListener extends AnimatorListenerAdapter {

    public ToolbarAnimationListener(PhotosFragment photosFragment) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
