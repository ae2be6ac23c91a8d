/*
 * Gesture listener that toggles the full-screen controls through its owner's image view on each
 * single tap, then returns the default handler's result.
 */
package app.viewer;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final FullscreenItemView owner;

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        owner.toggleControls(owner.imageView);
        return super.onSingleTapUp(e);
    }

    public TapGestureListener(FullscreenItemView owner) {
        this.owner = owner;
    }
}
