package androidx.appcompat.graphics.drawable;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for appcompat 1.4+'s DrawableWrapperCompat, which fastscroll 1.3.0's AutoMirrorDrawable extends
 * but appcompat 1.1.0 lacks: appcompat 1.1.0's DrawableWrapper gives the same delegation.
 */
public class DrawableWrapperCompat extends DrawableWrapper {
    public DrawableWrapperCompat(Drawable drawable) {
        super(drawable);
    }
}
