package app.pager;

import android.view.View;

/**
 * Leaves every page on the default slide; no branch changes the view.
 */
public class EdgePageTransformer implements androidx.viewpager.widget.ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
        } else if (position <= 0) { // [-1,0]
            // The page keeps the default slide transition
        } else if (position <= 1) { // (0,1]
            // The computed direction is never read.
            int direction = position < 1 ? -1 : position == 1 ? 0 : 1;

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.

        }
    }
}
