/*
 * Shrinks a view's layout height linearly from targetHeight toward zero over the animation, then
 * hides the view on the final frame.
 */
package app.photos.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HeightCollapseAnimation extends Animation {

    public final View view;
    public final int targetHeight;

    public HeightCollapseAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // The last frame sets GONE instead of height 0, so the view stops taking space in its
        // parent.
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // For example, targetHeight 200 at interpolatedTime 0.25 gives 200 - (int) 50 = 150.
            layoutParams.height = targetHeight - (int) (targetHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
