/*
 * Tells a GridLayoutManager how many columns each position spans, using view types from the
 * adapter the RecyclerView currently holds. Type 1 rows stretch across the whole grid.
 */
package app.photos.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderSpanLookup extends GridLayoutManager.SpanSizeLookup {

    public final int spanCount;
    public final RecyclerView recyclerView;

    public HeaderSpanLookup(GalleryFragment fragment, RecyclerView recyclerView, int spanCount) {
        this.recyclerView = recyclerView;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        // The adapter is looked up on every call rather than stored, so an adapter swapped in
        // later is still used; one must be set before layout asks for span sizes.
        RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter = recyclerView.getAdapter();

        // view type 1 fills the whole row, everything else takes one cell
        switch (adapter.getItemViewType(position)) {
            case 0:
                return 1;
            case 1:
                return spanCount;
        }

        // View types other than 0 and 1 fall through the switch to a single cell.
        return 1;
    }
}
