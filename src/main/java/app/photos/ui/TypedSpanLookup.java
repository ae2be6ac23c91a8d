/*
 * Span-size lookup bound to one PhotoGridAdapter. Each position's span is chosen from that
 * adapter's view type.
 */
package app.photos.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import app.album.adapter.PhotoGridAdapter;

public class TypedSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final PhotoGridAdapter adapter;
    public final int spanCount;

    public TypedSpanLookup(GalleryFragment fragment, PhotoGridAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        // With spanCount 4, a type 1 item returns 4 and a type 0 item returns 1, so four single
        // cells share each row below a full-width item.
        int type = adapter.getItemViewType(position);
        // view type 1 fills the whole row
        if (type != 1) {
            return 1;
        } else {
            return spanCount;
        }
    }
}
