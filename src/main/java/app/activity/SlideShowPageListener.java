/*
 * Keeps the slideshow progress bar in step with the pager by turning the selected page into a
 * percent of all pages.
 */
package app.activity;

import androidx.viewpager.widget.ViewPager;

import ixderen.gallery.ui.activity.SlideShowActivity;

public class SlideShowPageListener extends ViewPager.SimpleOnPageChangeListener {

    public final SlideShowActivity activity;

    @Override
    public void onPageSelected(int position) {
        int pagePosition = position + 1;
        // This is integer division before widening to float. For example, page index 0 of 3 gives
        // 1*100/3 = 33, so the bar shows 33.0 rather than 33.33.
        float percent = (pagePosition * 100) / activity.viewPager.getAdapter().getCount();
        activity.viewPager.setProgress(percent);
    }

    public SlideShowPageListener(SlideShowActivity activity) {
        this.activity = activity;
    }
}
