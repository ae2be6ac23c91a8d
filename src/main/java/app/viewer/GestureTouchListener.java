/*
 * Touch listener that passes every touch event to its gesture detector and reports the event as
 * consumed exactly when the detector does.
 */
package app.viewer;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
    private final GestureDetector detector;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.detector.onTouchEvent(event);
    }

    public GestureTouchListener(GestureDetector detector) {
        this.detector = detector;
    }
}
