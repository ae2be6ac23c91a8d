/*
 * Grows a view's height linearly from zero to a target pixel height. On the final frame it
 * switches to WRAP_CONTENT so the view settles at its natural size.
 */
package app.photos.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ResizeAnimation extends Animation {
   public final int targetHeight;
   public final View target;


   public ResizeAnimation(final View target, final int targetHeight) {
      this.target = target;
      this.targetHeight = targetHeight;
   }

   @Override
   public void applyTransformation(final float interpolatedTime, final Transformation t) {
      // For example, with a target of 200, time 0.5 gives a height of 100.
      target.getLayoutParams().height = interpolatedTime == 1
              ? ViewGroup.LayoutParams.WRAP_CONTENT
              : (int)(targetHeight * interpolatedTime);
      target.requestLayout();
   }

   @Override public boolean willChangeBounds() {
      return true;
   }
}
