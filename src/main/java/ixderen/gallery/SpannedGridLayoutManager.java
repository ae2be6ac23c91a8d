/*
 * Lays out a vertical grid whose items may cover several columns and rows. Each onLayoutChildren
 * pass places every item into itemSpans and rowFirstItems, splits the width into columnOffsets and
 * derives cellHeight from aspectRatio, then attaches whole rows from firstVisibleRow down until
 * the height is filled. scrollVerticallyBy then adds at most one row and recycles at most one row
 * per call, keeping firstVisibleItem, lastVisibleItem, firstVisibleRow and lastRow in step with
 * the attached children, which stay in adapter order so that child index equals position minus
 * firstVisibleItem. Scroll and lookup methods read the tables built by layout, which
 * onAdapterChanged clears.
 */
package ixderen.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSmoothScroller;

import app.Styleables;

import java.util.ArrayList;
import java.util.List;

public class SpannedGridLayoutManager extends RecyclerView.LayoutManager {

    public interface SpanSizeLookup {
        SpanSize getSpanSize(int position);
    }


    public static class ItemSpan {
        public final int row;
        public final int rowSpan;
        public final int column;
        public final int columnSpan;

        public ItemSpan(int row, int rowSpan, int column, int columnSpan) {
            this.row = row;
            this.rowSpan = rowSpan;
            this.column = column;
            this.columnSpan = columnSpan;
        }


    }

    /**
     * Placement of each adapter position (row, column and spans), rebuilt on every layout pass;
     * getItemRow reads it.
     */
    public SparseArray<ItemSpan> itemSpans;
    /**
     * Index is a row, value the first adapter position laid out in it; a row covered only by a
     * taller item from above repeats the start item of that item's row, so neighbouring rows can
     * hold the same value.
     */
    public List<Integer> rowFirstItems;
    public SpanSizeLookup spanSizeLookup;
    /**
     * Number of rows actually occupied, taken as the largest columnFilled value;
     * updateVisibleRange clamps against it.
     */
    public int rowCount;
    public int spanCount = 1;
    public float aspectRatio = 1.0f;
    public int cellHeight;
    /**
     * spanCount + 1 pixel boundaries: column c with span s runs from columnOffsets[c] to
     * columnOffsets[c + s].
     */
    public int[] columnOffsets;

    /**
     * The attached children are positions firstVisibleItem to lastVisibleItem in adapter order,
     * covering rows firstVisibleRow to lastRow; layoutRow widens this range and recycleRow narrows
     * it.
     */
    public int firstVisibleItem;
    public int lastVisibleItem;
    public int firstVisibleRow;
    public int lastRow;
    /**
     * Set by scrollToPosition and consumed by the next onLayoutChildren, which then puts
     * firstVisibleRow at the top instead of keeping the current offset.
     */
    public boolean pendingScroll;
    public final Rect tmpRect = new Rect();


    @Keep
    public SpannedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Reads styled attributes by index: 0 is the orientation, 1 the aspect ratio as
        // "width:height", 2 the span count, defaulting to 1.
        final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.SpannedGridLayoutManager,
                defStyleAttr, defStyleRes);

        spanCount = a.getInt(2, 1);

        final String aspectRatioAttr = a.getString(1);


        // A missing aspect ratio attribute is rejected like a malformed one.
        if (aspectRatioAttr == null) throw new IllegalArgumentException("Could not parse aspect ratio: '" + aspectRatioAttr + "'");


        final int indexOfColon = aspectRatioAttr.indexOf(':');
        // The colon must be present and not last: "4:3" passes, "43" and "4:" throw; a leading
        // colon passes here but fails the empty-width check below.
        if (indexOfColon < 0 || indexOfColon >= aspectRatioAttr.length() - 1)
            throw new IllegalArgumentException("Could not parse aspect ratio: '" + aspectRatioAttr + "'");

        final String ratioWidthText = aspectRatioAttr.substring(0, indexOfColon);
        final String ratioHeightText = aspectRatioAttr.substring(indexOfColon + 1);
        if (ratioWidthText.length() > 0 && ratioHeightText.length() > 0) {
            try {
                final float ratioWidth = Float.parseFloat(ratioWidthText);
                final float ratioHeight = Float.parseFloat(ratioHeightText);
                // Example: "16:9" gives an aspectRatio of about 1.78; zero or negative parts
                // throw, as do parts that are not numbers.
                if (ratioWidth > 0 && ratioHeight > 0) aspectRatio = Math.abs(ratioWidth / ratioHeight);
                else throw new IllegalArgumentException("Could not parse aspect ratio: '" + aspectRatioAttr + "'");
            } catch (final NumberFormatException e) {
                throw new IllegalArgumentException("Could not parse aspect ratio: '" + aspectRatioAttr + "'");
            }
        } else
            throw new IllegalArgumentException("Could not parse aspect ratio: '" + aspectRatioAttr + "'");


        // the orientation attribute is read but not used; only vertical layout is supported
        a.getInt(0, 1);

        a.recycle();

        // Auto-measure lets the RecyclerView size itself through a layout pass when its dimensions
        // are wrap_content.
        setAutoMeasureEnabled(true);
    }


    /**
     * onLayoutChildren asks spanSizeLookup for the span of every item that has a post-layout
     * position.
     */
    public SpannedGridLayoutManager(SpanSizeLookup spanSizeLookup, int spanCount, float aspectRatio) {
        this.spanSizeLookup = spanSizeLookup;
        this.spanCount = spanCount;
        this.aspectRatio = aspectRatio;
        setAutoMeasureEnabled(true);
    }


    /**
     * Row of an item from the last layout, or -1 for a position at or beyond the number of
     * laid-out items.
     */
    public final int getItemRow(int position) {
        if (position < itemSpans.size()) return itemSpans.get(position).row;
        else return -1;
    }

    public final int getRowCount() {
        return rowFirstItems.size();
    }


    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }

    /**
     * Example: height 1000 and cellHeight 300 give ceil(3.33) + 1 = 5 rows; firstVisibleRow may
     * not exceed the row of the item starting row rowCount - 5, and the last-visible markers
     * collapse onto the first so the next layout grows them again.
     */
    public final void updateVisibleRange() {
        //calculate minimum visible item
        final int visibleRowCount = (int) Math.ceil((getHeight() / (float) cellHeight)) + 1;

        final int maxFirstVisibleRow = rowCount < visibleRowCount ? 0 : getItemRow(getRowStartItem(rowCount - visibleRowCount));
        if (firstVisibleRow > maxFirstVisibleRow) firstVisibleRow = maxFirstVisibleRow;
        firstVisibleItem = getRowStartItem(firstVisibleRow);

        lastRow = firstVisibleRow;
        lastVisibleItem = firstVisibleItem;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Clears every table tied to the old adapter; a null rowFirstItems makes
        // computeVerticalScrollRange return 0 until the next layout.
        removeAllViews();
        itemSpans = null;
        rowFirstItems = null;
        firstVisibleItem = 0;
        firstVisibleRow = 0;
        lastVisibleItem = 0;
        lastRow = 0;
        cellHeight = 0;
        pendingScroll = false;
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {


        // The width is divided as an int before flooring: 1003 pixels in 4 columns give 250, and
        // an aspect ratio of 4:3 then gives a cellHeight of 187.
        final int cellWidth = (int) Math.floor((getWidth() - getPaddingLeft() - getPaddingRight()) / spanCount);
        cellHeight = (int) Math.floor(1.0f / aspectRatio * cellWidth);

        columnOffsets = new int[spanCount + 1];

        // Spreads leftover pixels over the columns. Example: 1003 px in 4 columns gives widths
        // 251, 251, 250, 251, so the offsets are getPaddingLeft() plus 0, 251, 502, 752 and 1003.
        final int totalSpace = getWidth() - getPaddingLeft() - getPaddingRight();
        final int maxOffset = totalSpace / spanCount;
        final int remainder = totalSpace % spanCount;
        int offset = getPaddingLeft();
        columnOffsets[0] = getPaddingLeft();
        int error = 0;
        for (int i = 1; i <= spanCount; ++i) {
            error += remainder;
            if (error > 0 && spanCount - error < remainder) {
                error -= spanCount;
                offset += maxOffset + 1;
            } else {
                offset += maxOffset;
            }
            columnOffsets[i] = offset;
        }
        final int itemCount = state.getItemCount();
        itemSpans = new SparseArray<>(itemCount);
        rowFirstItems = new ArrayList<>();
        int currentRow = 0;
        // Row 0 always starts at item 0, even before any item is placed.
        addRowIfNeeded(currentRow, 0);
        int currentColumn = 0;
        // For each column, the first row not yet taken by a placed item; an item spanning down
        // marks several rows of its columns.
        final int[] columnFilled = new int[spanCount];

        for (int i = 0; i < itemCount; i++) {
            final int postLayoutPosition = recycler.convertPreLayoutPositionToPostLayout(i);
            SpanSize spanSize;
            // With no post-layout position the span comes from the params of an attached child at
            // the same position, which layoutRow wrote on a previous pass; an item not attached
            // falls back to 1x1.
            if (postLayoutPosition == RecyclerView.NO_POSITION) {
                spanSize = SpanSize.DEFAULT;
                for (int j = 0; j < getChildCount(); ++j) {
                    final View view = getChildAt(j);
                    final int position = getPosition(view);
                    if (i == position) {
                        final SpanLayoutParams layoutParams = (SpanLayoutParams) view.getLayoutParams();
                        spanSize = new SpanSize(layoutParams.columnSpan, layoutParams.rowSpan);
                        break;
                    }
                }
            } else {
                spanSize = spanSizeLookup.getSpanSize(postLayoutPosition);
            }

            // A span wider than the grid is cut to spanCount, changing the returned SpanSize in
            // place.
            if (spanSize.columnSpan > spanCount) spanSize.columnSpan = spanCount;

            // Example: with 3 columns, currentColumn 2 and a span of 2, 2 + 2 > 3, so the item
            // starts a new row.
            boolean isComplete = currentColumn + spanSize.columnSpan > spanCount;

            // Each new row restarts at column 0; columns still taken from above are skipped, and
            // if that leaves too little room the search moves on to the next row.
            while (true) {
                if (isComplete) {
                    currentRow++;
                    addRowIfNeeded(currentRow, i);
                    currentColumn = 0;
                    isComplete = false;
                    continue;
                }

                // skip columns still taken by items spanning down from earlier rows
                if (columnFilled[currentColumn] > currentRow) {
                    currentColumn++;
                    isComplete = currentColumn + spanSize.columnSpan > spanCount;
                    continue;
                }
                break;
            }


            itemSpans.put(i, new ItemSpan(currentRow, spanSize.rowSpan, currentColumn, spanSize.columnSpan));
            for (int j = 0; j < spanSize.columnSpan; ++j) {
                // The item's columns become free again at row currentRow + rowSpan.
                columnFilled[currentColumn + j] = currentRow + spanSize.rowSpan;
            }

            if (spanSize.rowSpan > 1) {
                // Rows under a tall item that have not been started yet get the start item of the
                // item's own row: item 0 with rowSpan 2 at row 0 makes rows 0 and 1 both start at
                // item 0.
                final int itemRowFirstItem = getRowStartItem(currentRow);
                for (int k = 1; k < spanSize.rowSpan; ++k) {
                    addRowIfNeeded(currentRow + k, itemRowFirstItem);
                }
            }
            currentColumn += spanSize.columnSpan;
        }

        // rowCount is the deepest row reached in any column, which includes rows filled only by
        // downward spans.
        rowCount = columnFilled[0];
        for (int i = 1; i < columnFilled.length; ++i) {
            if (columnFilled[i] > rowCount) rowCount = columnFilled[i];
        }

        // With no items every view is scrapped and the visible range reset to row 0.
        if (state.getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            firstVisibleRow = 0;
            updateVisibleRange();
            return;
        }


        int startLayoutOffset = getPaddingTop();
        int startRow = 0;
        int firstChildOffset = 0;
        if (pendingScroll) {
            // A pending jump lays out so that firstVisibleRow's top lands at 0. Otherwise the
            // current scroll is kept: a first child top of -40 at row 3 with cellHeight 200 gives
            // -640, so row 3 is placed at -40 again.
            startLayoutOffset = -firstVisibleRow * cellHeight;
            pendingScroll = false;
        } else if (getChildCount() != 0) {
            final View startView = getChildAt(0);
            firstChildOffset = getDecoratedTop(startView);
            startRow = firstVisibleRow;
            startLayoutOffset = firstChildOffset - startRow * cellHeight;
            updateVisibleRange();
        }
        // Every attached view goes to scrap; layoutRow takes them back through getViewForPosition.
        detachAndScrapAttachedViews(recycler);


        // Reread because updateVisibleRange may have clamped firstVisibleRow.
        startRow = firstVisibleRow;

        // Pixels left to fill: a first child top of -40 in a 1000 pixel view leaves 1040.
        int filledVolume = getHeight() - firstChildOffset;
        int lastItemInd = state.getItemCount() - 1;
        // One below the first item, so the first layoutRow call always raises lastVisibleItem.
        lastVisibleItem = firstVisibleItem - 1;
        while (filledVolume > 0 && lastVisibleItem < lastItemInd) {
            final int rowHeight = layoutRow(startRow, startLayoutOffset, recycler, state);
            // Rows sharing a start item were laid out together, so they are skipped.
            startRow = findNextRowStart(startRow);
            filledVolume -= rowHeight;
        }

        onLayoutComplete();
    }

    /**
     * Example: rowFirstItems [0, 0, 3, 5] gives 2 for row 0, because row 1 repeats item 0.
     */
    public final int findNextRowStart(final int startRow) {
        final int rowStartItemInd = rowFirstItems.get(startRow);
        int rowAhead = startRow + 1;
        while (rowAhead < getRowCount() && getRowStartItem(rowAhead) == rowStartItemInd) rowAhead++;
        return rowAhead;
    }

    /**
     * Attaches and positions every item from the row's start item up to the item before the next
     * distinct row start. startOffset is where row 0 would sit, so each item's top is startOffset
     * plus its row times cellHeight. Returns the pixel height the laid-out items cover.
     */
    public final int layoutRow(int row, final int startOffset, final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        int firstItemInd = rowFirstItems.get(row);
        final int lastItemInd = getLastItemInRow(row, state);
        // findViewByPosition reads the child at index position - firstVisibleItem, so children
        // must stay in adapter order: rows above firstVisibleRow are inserted from index 0, the
        // others counted from getChildCount().
        final boolean reverseOrder = row < firstVisibleRow;
        int initialItemNumber = reverseOrder ? 0 : getChildCount();
        boolean invalidate = false;
        for (int i = firstItemInd; i <= lastItemInd; i++, initialItemNumber++) {
            final View item = recycler.getViewForPosition(i);
            final SpanLayoutParams layoutParams = (SpanLayoutParams) item.getLayoutParams();
            invalidate |= layoutParams.isItemRemoved();
            final ItemSpan itemSpan = itemSpans.get(i);

            addView(item, initialItemNumber);

            // Cell size comes from the column boundaries and row span: column 1 with span 2 in the
            // 1003 pixel example is 752 - 251 = 501 wide.
            final int widthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(columnOffsets[itemSpan.column + itemSpan.columnSpan] - columnOffsets[itemSpan.column],
                    View.MeasureSpec.EXACTLY, 0, layoutParams.width, false);
            final int heightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(cellHeight * itemSpan.rowSpan,
                    View.MeasureSpec.EXACTLY, 0, layoutParams.height, true);

            calculateItemDecorationsForChild(item, tmpRect);
            // Margins and decoration insets are taken off each spec so the decorated size fills
            // the cell exactly.
            item.measure(adjustMeasureSpec(widthSpec, ((RecyclerView.LayoutParams) item.getLayoutParams()).leftMargin +
                    tmpRect.left, ((RecyclerView.LayoutParams) item.getLayoutParams()).rightMargin +
                    tmpRect.right), adjustMeasureSpec(heightSpec, ((RecyclerView.LayoutParams) item.getLayoutParams()).topMargin + tmpRect.top, ((RecyclerView.LayoutParams) item.getLayoutParams()).bottomMargin + tmpRect.bottom));

            final int left = columnOffsets[itemSpan.column] + layoutParams.leftMargin;
            final int top = startOffset + itemSpan.row * cellHeight + layoutParams.topMargin;
            layoutDecorated(item, left, top, left + getDecoratedMeasuredWidth(item), top + getDecoratedMeasuredHeight(item));

            // The spans are kept on the params so a later pass can recover them for an item that
            // has no post-layout position.
            layoutParams.columnSpan = itemSpan.columnSpan;
            layoutParams.rowSpan = itemSpan.rowSpan;
        }

        // Laying out a row above or below widens the attached range and updates its edge rows.
        if (firstItemInd < firstVisibleItem) {
            firstVisibleItem = firstItemInd;
            firstVisibleRow = getItemRow(firstVisibleItem);
        }
        if (lastItemInd > lastVisibleItem) {
            lastVisibleItem = lastItemInd;
            lastRow = getItemRow(lastVisibleItem);
        }

        // When isItemRemoved() is true for any item's params, the row reports 0 height to the fill
        // loop.
        if (invalidate) return 0;

        final ItemSpan firstItemSpan = itemSpans.get(firstItemInd);
        final ItemSpan lastItemSpan = itemSpans.get(lastItemInd);
        // Example: a first item at row 2 and a last item at row 3 with rowSpan 2 give 3 + 2 - 2 =
        // 3 cells, 600 pixels at a cellHeight of 200.
        return (lastItemSpan.row + lastItemSpan.rowSpan - firstItemSpan.row) * cellHeight;
    }


    /**
     * Despite the parameter names, itemSize is a measure spec and the two margins may also be top
     * and bottom. EXACTLY 250 with margins of 8 and 8 becomes EXACTLY 234; an UNSPECIFIED spec is
     * returned as it is.
     */
    public final int adjustMeasureSpec(int itemSize, int leftMargin, int rightMargin) {
        final int margin = leftMargin + rightMargin;
        if (margin == 0) return itemSize;
        final int sizeMode = View.MeasureSpec.getMode(itemSize);
        switch (sizeMode) {
            case View.MeasureSpec.UNSPECIFIED:
                return itemSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.EXACTLY:
                return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(itemSize) - margin, sizeMode);
        }
        return itemSize;
    }

    public final int getRowStartItem(final int rowNumber) {
        return rowFirstItems.get(rowNumber);
    }

    /**
     * Last item of a row: one before the next distinct row's start, or the last adapter item when
     * no row follows.
     */
    public final int getLastItemInRow(final int rowNumber, final RecyclerView.State state) {
        final int nextRow = findNextRowStart(rowNumber);
        return (nextRow != getRowCount()) ? getRowStartItem(nextRow) - 1 : state.getItemCount() - 1;
    }

    /**
     * Appends an entry only while fewer than rowNumber + 1 rows are recorded, so the first item to
     * reach a row defines its start.
     */
    public final void addRowIfNeeded(final int rowNumber, final int startingItemNumber) {
        if (getRowCount() < rowNumber + 1) rowFirstItems.add(startingItemNumber);
    }

    public final void onLayoutComplete() {

    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new SpanLayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new SpanLayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new SpanLayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else {
            return new SpanLayoutParams(lp);
        }
    }

    /**
     * RecyclerView replaces params that fail this check through generateLayoutParams, which is why
     * the casts to SpanLayoutParams elsewhere hold.
     */
    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof SpanLayoutParams;
    }

    /**
     * Relies on children being attached in adapter order; positions outside the attached range
     * give null.
     */
    @Override
    public View findViewByPosition(int position) {
        if (position >= firstVisibleItem && position <= lastVisibleItem) {
            return getChildAt(position - firstVisibleItem);
        }
        return null;
    }


    @Override
    public void scrollToPosition(final int position) {
        // Positions at or beyond getItemCount() are clamped to getItemCount() - 1; pendingScroll
        // makes the next layout start at the chosen row.
        firstVisibleRow = getItemRow(position >= getItemCount() ? getItemCount() - 1 : position);
        updateVisibleRange();
        pendingScroll = true;
        // Dropping all views makes the next layout start from the new firstVisibleRow.
        removeAllViews();
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
        final int itemPosition = position >= getItemCount() ? getItemCount() - 1 : position;
        final LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(final int targetPosition) {
                final int rowNumber = getItemRow(targetPosition);
                // The vector follows the row distance: target row 10 from first row 4 at
                // cellHeight 200 gives 1200 pixels down; a row above gives a negative value.
                return new PointF(0, (rowNumber - firstVisibleRow) * cellHeight);
            }
        };
        scroller.setTargetPosition(itemPosition);
        startSmoothScroll(scroller);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        final int childCount = getChildCount();

        if (childCount == 0 || dy == 0) return 0;

        final View view = getChildAt(0);
        final int startingOffset = getDecoratedTop(view);

        if (dy < 0) {
            if (firstVisibleRow == 0) {
                // At row 0 the first child may not move below getPaddingTop(): 16 with a start
                // offset of -30 limits dy to -46.
                final int overScroll = -(getPaddingTop() - startingOffset);
                dy = Math.max(dy, overScroll);

            }
            // A new row above is added once the first child's top would reach 0; the first child
            // sits at firstVisibleRow, so subtracting firstVisibleRow * cellHeight gives the row 0
            // offset that layoutRow expects.
            if (startingOffset - dy >= 0) {
                final int fillRow = firstVisibleRow - 1;
                if (fillRow >= 0) {
                    layoutRow(fillRow, startingOffset - (firstVisibleRow * cellHeight), recycler, state);
                }
            }
            // Index getRowStartItem(lastRow) - firstVisibleItem is the first item of the last row;
            // that row is recycled when its top would move below the view.
            if (getDecoratedTop(getChildAt(getRowStartItem(lastRow) - firstVisibleItem)) - dy > getHeight()) {
                recycleRow(lastRow, recycler, state);
            }
        } else {
            final int endOffset = getDecoratedBottom(getChildAt(childCount - 1));
            if (lastVisibleItem == getItemCount() - 1) {
                final int overScroll = (endOffset - getHeight());
                // At the last item, dy is cut so the end does not pass getHeight() plus
                // getPaddingBottom(), and it is never negative.
                dy = Math.min(dy, Math.max(getPaddingBottom() + overScroll, 0));
            }
            // When the bottom would rise above the view's height, the next row is laid out if one
            // remains.
            if (endOffset - dy < getHeight()) {
                final int fillRow = lastRow + 1;
                if (fillRow < getRowCount()) {
                    layoutRow(fillRow, startingOffset - (firstVisibleRow * cellHeight), recycler, state);
                }
            }
            // The first row is recycled once the bottom of its last item would go above 0.
            if (getDecoratedBottom(getChildAt(getLastItemInRow(firstVisibleRow, state) - firstVisibleItem)) - dy < 0) {
                recycleRow(firstVisibleRow, recycler, state);
            }
        }
        // Returning the possibly clamped dy tells RecyclerView how much of the scroll was used.
        offsetChildrenVertical(-dy);
        return dy;
    }

    /**
     * Removes the row's children from last to first so the indices position - firstVisibleItem
     * stay valid during removal, then moves the matching edge of the visible range past the row.
     */
    public final void recycleRow(final int rowNumber, final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        int startItem = getRowStartItem(rowNumber);
        int endItem = getLastItemInRow(rowNumber, state);
        for (int j = endItem; j >= startItem; --j) {
            removeAndRecycleViewAt(j - firstVisibleItem, recycler);
        }

        if (rowNumber == firstVisibleRow) {
            firstVisibleItem = endItem + 1;
            firstVisibleRow = getItemRow(firstVisibleItem);
        }
        if (rowNumber == lastRow) {
            lastVisibleItem = startItem - 1;
            lastRow = getItemRow(lastVisibleItem);
        }
    }

    @Override
    public int computeVerticalScrollExtent(final RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollOffset(final RecyclerView.State state) {
        if (getChildCount() == 0) return 0;
        final int startLayoutOffset = getPaddingTop();
        // Offset is the distance from the content top: rows above firstVisibleRow times
        // cellHeight, corrected by the first child's decorated top.
        final int totalHeight = startLayoutOffset + firstVisibleRow * cellHeight;
        return totalHeight - getDecoratedTop(getChildAt(0));
    }

    @Override
    public int computeVerticalScrollRange(final RecyclerView.State state) {
        if (rowFirstItems == null) return 0;
        final int startLayoutOffset = getPaddingTop();
        // Example: 20 rows at cellHeight 200 with 16 pixels of padding at top and bottom give
        // 4032.
        final int totalHeight = startLayoutOffset + getRowCount() * cellHeight;
        return totalHeight + getPaddingBottom();
    }


    /**
     * rowSpan and columnSpan are written by layoutRow and read back by onLayoutChildren.
     */
    public static class SpanLayoutParams extends RecyclerView.LayoutParams {

        public int rowSpan;
        public int columnSpan;

        public SpanLayoutParams(int width, int height) {
            super(width, height);
        }

        public SpanLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public SpanLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public SpanLayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }


    }

    public static class SpanSize {
        /**
         * DEFAULT is one shared instance, handed out for items whose span comes from no attached
         * child.
         */
        public static final SpanSize DEFAULT = new SpanSize(1, 1);
        public int columnSpan;
        public int rowSpan;

        public SpanSize(int columnSpan, int rowSpan) {
            this.columnSpan = columnSpan;
            this.rowSpan = rowSpan;
        }
    }
}
