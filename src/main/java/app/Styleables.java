package app;

import ixderen.gallery.R;

/**
 * Attribute ids read by the XML constructor of SpannedGridLayoutManager, in the order of the indices
 * it reads: 0 = orientation, 1 = aspectRatio ("W:H"), 2 = spanCount. (aapt numbers the app's
 * aspectRatio after recyclerview's spanCount, so R.styleable would swap indices 1 and 2.)
 */
public final class Styleables {

    public static final int[] SpannedGridLayoutManager = {android.R.attr.orientation, R.attr.aspectRatio, R.attr.spanCount};
}
