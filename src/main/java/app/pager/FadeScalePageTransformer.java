package app.pager;

import android.view.View;

/**
 * Transformer for a page pager: the page left of centre slides normally, the page entering from
 * the right fades in and grows from 0.75 to full size.
 */
public class FadeScalePageTransformer implements androidx.viewpager.widget.ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition
            view.setAlpha(1);
            // Resets values a page may keep from an earlier pass through the (0,1] branch, since
            // views are reused.
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            view.setAlpha(1 - position);
            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);
            // Scale the page down (between 0.75 and 1)
            float scaleFactor = 0.75f + (1 - 0.75f) * (1 - Math.abs(position));
            // Example: at position 0.5 the factor is 0.75 + 0.25 * 0.5 = 0.875.
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else { // (1,+Infinity]
            // Only alpha is set here, so translation and scale keep whatever an earlier pass left
            // on the view.
            view.setAlpha(0);
            // This page is way off-screen to the right.
        }
    }

}
