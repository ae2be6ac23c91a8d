package ixderen.gallery.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for the slideshow: it moves on to the next page by itself every interval, can stop at
 * the last page or start over (cycle), pauses while touched, and shows how far the show has got in
 * a progress bar. Touch events that the pager cannot handle (pointer index errors with zoomable
 * pages) are ignored instead of crashing.
 */
public class HackyViewPager extends ViewPager {

    public int interval = 5000;

    public boolean isCycle = true;

    public boolean stopScrollWhenTouch = true;

    public boolean isAutoScroll = false;

    public boolean isStopByTouch = false;

    public ProgressBar progressBar;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            if (isAutoScroll) {
                sendScrollMessage(interval);
            }
        }
    };

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the automatic slideshow; the first page change comes after delayTimeInMills.
     */
    public void startAutoScroll(int delayTimeInMills) {
        isAutoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollRunnable);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Shows percent (0 to 100) of the show as done in the progress bar, if one is set.
     */
    public void setProgress(float percent) {
        if (progressBar != null) {
            progressBar.setProgress((int) percent);
        }
    }

    private void sendScrollMessage(long delayTimeInMills) {
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, delayTimeInMills);
    }

    /**
     * Goes to the next page; after the last page it starts over when cycling, else the show stops.
     */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int totalCount;
        if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
            stopAutoScroll();
            return;
        }
        int nextItem = getCurrentItem() + 1;
        if (nextItem < totalCount) {
            setCurrentItem(nextItem, true);
        } else if (isCycle) {
            setCurrentItem(0, false);
        } else {
            stopAutoScroll();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll(interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }
}
