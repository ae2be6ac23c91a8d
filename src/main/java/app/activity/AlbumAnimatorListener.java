/*
 * Animator listener built with an album activity; when an animation ends it only runs the
 * adapter's default handling and does nothing more.
 */
package app.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import ixderen.gallery.ui.activity.AlbumActivity;

public class AlbumAnimatorListener extends AnimatorListenerAdapter {


    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }

    public AlbumAnimatorListener(AlbumActivity activity) {

    }
}
