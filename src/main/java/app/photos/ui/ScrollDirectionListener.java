/*
 * Passes each scroll's vertical delta to the hosting MainActivity's onScrollDirection.
 * RecyclerView reports positive dy when content moves toward the end and negative dy when it moves
 * back.
 */
package app.photos.ui;

import androidx.recyclerview.widget.RecyclerView;

import ixderen.gallery.ui.activity.MainActivity;

public class ScrollDirectionListener extends RecyclerView.OnScrollListener {
    public final PhotosFragment fragment;

    public ScrollDirectionListener(PhotosFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // getActivity() is null once the fragment is detached, so late scroll events are dropped;
        // the cast requires the host to be MainActivity.
        if (fragment.getActivity() != null)
            ((MainActivity) fragment.getActivity()).onScrollDirection(dy);
    }
}
