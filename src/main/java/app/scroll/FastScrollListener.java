/*
 * Connects a fast-scroll thumb to a vertical RecyclerView by implementing the scroller library's
 * view helper. Touch, scroll and draw events from the RecyclerView are forwarded to callbacks the
 * scroller registers, and the scroller asks back for a scroll offset, a scroll range and popup
 * text. Offset and range are estimates that treat every row as being as tall as the first attached
 * child, so getScrollOffset, getScrollRange and scrollTo agree only when rows share one height.
 * All three go through getLinearLayoutManager and fall back to 0 or do nothing when it returns
 * null or no child is attached.
 */
package app.scroll;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.zhanghai.android.fastscroll.FastScroller;
import me.zhanghai.android.fastscroll.PopupTextProvider;
import me.zhanghai.android.fastscroll.Predicate;

public class FastScrollListener implements FastScroller.ViewHelper {
    public final RecyclerView recyclerView;
    public final PopupTextProvider textProvider;
    /**
     * Scratch rectangle reused by getScrollOffset and getFirstChildHeight; each call overwrites it
     * with the decorated bounds of child 0, margins included.
     */
    public final Rect itemRect = new Rect();
    public int columnCount = 3;
    public int rowCount = 5;


    public FastScrollListener(RecyclerView recyclerView, PopupTextProvider textProvider) {
        this.recyclerView = recyclerView;
        this.textProvider = textProvider;
    }

    @Override
    public void addOnTouchEventListener(final Predicate<MotionEvent> touchListener) {
        // Returning the predicate's answer from onInterceptTouchEvent lets the scroller claim a
        // gesture; once it does, the RecyclerView sends the rest of that gesture to onTouchEvent
        // instead of to its children.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return touchListener.test(e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                // The predicate's result is dropped here because onTouchEvent has no return value.
                touchListener.test(e);
            }
        });
    }

    @Override
    public void addOnScrollChangedListener(final Runnable callback) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                callback.run();
            }
        });
    }

    @Override
    public void addOnPreDrawListener(final Runnable callback) {
        // An item decoration's onDraw runs on each draw of the RecyclerView, before its children
        // are drawn, which gives the scroller the per-frame hook it asks for.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                callback.run();
            }
        });
    }


    @Override
    public int getScrollOffset() {
        // In a grid the first child's adapter position is turned into a row: with a span count of 3,
        // position 7 gives row 2.
        final int firstItemPosition;
        int firstRow = getFirstChildPosition();
        LinearLayoutManager linearLayoutManager = getLinearLayoutManager();
        // With no vertical linear manager firstRow becomes -1, and the method returns 0 further
        // down.
        if (linearLayoutManager == null) {
            firstRow = -1;
        } else {
            if (firstRow == -1) return 0;
            if (linearLayoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) linearLayoutManager;
                firstRow = firstRow / gridLayoutManager.getSpanCount();
            }
            Log.d("CustomViewHelper", "getFirstItemPosition: " + firstRow);
        }
        firstItemPosition = firstRow;
        if (firstItemPosition == -1) return 0;

        final int itemHeight = getFirstChildHeight();
        int childTop = -1;
        if (recyclerView.getChildCount() != 0) {
            final View firstView = recyclerView.getChildAt(0);
            recyclerView.getDecoratedBoundsWithMargins(firstView, itemRect);
            childTop = itemRect.top;
        }

        // Example: row 2, item height 300, top padding 16 and a first child top of -50 give 600 +
        // 16 + 50 = 666 pixels scrolled.
        return (firstItemPosition * itemHeight + recyclerView.getPaddingTop() - childTop);
    }

    @Override
    public int getScrollRange() {
        final int itemCount;
        LinearLayoutManager linearLayoutManager = getLinearLayoutManager();

        if (linearLayoutManager == null || linearLayoutManager.getItemCount() == 0)
            itemCount = 0;
        else if (linearLayoutManager instanceof GridLayoutManager) {

            // Rounds up so a partial last row counts: 10 items with a span count of 3 give 9 / 3 + 1 = 4
            // rows.
            itemCount = (((linearLayoutManager.getItemCount() - 1) / ((GridLayoutManager) linearLayoutManager).getSpanCount()) + 1);
            Log.d("CustomViewHelper", "span size: " + ((GridLayoutManager) linearLayoutManager).getSpanSizeLookup().getSpanSize(getFirstChildPosition()));
        } else
            itemCount = (linearLayoutManager.getItemCount());

        if (itemCount == 0) return 0;

        final int itemHeight = getFirstChildHeight();
        if (itemHeight == 0) return 0;

        // Example: 4 rows of 300 pixels with 16 pixels of padding at top and bottom give a range
        // of 1232.
        final int range = itemCount * itemHeight + recyclerView.getPaddingTop() + recyclerView.getPaddingBottom();
        Log.d("CustomViewHelper", "item count: " + itemCount);
        Log.d("CustomViewHelper", "itemHeight: " + itemHeight);
        Log.d("CustomViewHelper", "mView.getPaddingTop: " + recyclerView.getPaddingTop());
        Log.d("CustomViewHelper", "mView.mView.getPaddingBottom(): " + recyclerView.getPaddingBottom());
        Log.d("CustomViewHelper", "range: " + range);

        return range;
    }

    @Override
    public void scrollTo(int offset) {
        // Stopping any fling first keeps it from moving the list again after the jump.
        recyclerView.stopScroll();
        LinearLayoutManager linearLayoutManager;

        // The scroller's offset includes the top padding, as getScrollOffset adds it, so the
        // padding is removed before dividing by the row height.
        offset -= recyclerView.getPaddingTop();
        // Calculate the first item which we need to make the current one
        // Based on the cursor position

        final int itemHeight = getFirstChildHeight();
        if (itemHeight == 0) return;

        // Example: offset 700 and item height 300 give row 2 and correction 600 - 700 = -100, so
        // row 2 is placed 100 pixels above the top; a negative quotient is clamped to row 0.
        int firstItemPosition = ((offset / itemHeight) >= 0) ? offset / itemHeight : 0;
        int correction = firstItemPosition * itemHeight - offset;

        linearLayoutManager = getLinearLayoutManager();
        // In a grid the row index is turned into the adapter position of its first item
        if (linearLayoutManager != null) {
            if (linearLayoutManager instanceof GridLayoutManager) {

                GridLayoutManager gridLayoutManager = (GridLayoutManager) linearLayoutManager;
                // Example: with a span count of 3, row 2 starts at adapter position 6.
                linearLayoutManager.scrollToPositionWithOffset(firstItemPosition * gridLayoutManager.getSpanCount(),
                        correction - recyclerView.getPaddingTop());
            } else {
                linearLayoutManager.scrollToPositionWithOffset(firstItemPosition
                        , correction - recyclerView.getPaddingTop());

            }
        }
    }


    @Override
    public CharSequence getPopupText() {
        // An explicit textProvider wins; otherwise the adapter is used if it implements PopupTextProvider. With
        // neither, or with no children, no text is shown.
        PopupTextProvider provider = (textProvider != null)
                ? textProvider
                : recyclerView.getAdapter() instanceof PopupTextProvider
                ? ((PopupTextProvider) recyclerView.getAdapter())
                : null;

        if (provider != null) {
            final int pos = getFirstChildPosition();
            return (pos == -1) ? null : provider.getPopupText(recyclerView, pos);
        } else {
            return null;
        }
    }

    /**
     * Returns the adapter position of child index 0, or -1 when there are no children or
     * getLinearLayoutManager gives null.
     */
    public final int getFirstChildPosition() {
        if (recyclerView.getChildCount() == 0) return -1;
        final View firstView = recyclerView.getChildAt(0);
        final RecyclerView.LayoutManager layoutManager = getLinearLayoutManager();
        if (layoutManager == null) return -1;
        return layoutManager.getPosition(firstView);
    }

    /**
     * Height of child 0 including decorations and margins, or 0 with no children; getScrollRange
     * and scrollTo return early on 0, which also keeps scrollTo from dividing by zero.
     */
    public final int getFirstChildHeight() {
        if (recyclerView.getChildCount() == 0) return 0;
        final View firstView = recyclerView.getChildAt(0);
        recyclerView.getDecoratedBoundsWithMargins(firstView, itemRect);
        return itemRect.height();

    }

    /**
     * Returns null for non-linear managers and when the orientation differs from VERTICAL, so the estimates
     * above fall back to 0, -1 or null.
     */
    public final LinearLayoutManager getLinearLayoutManager() {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) return null;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (linearLayoutManager.getOrientation() != LinearLayoutManager.VERTICAL) return null;

        return linearLayoutManager;
    }
}
