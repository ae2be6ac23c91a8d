package app.album.adapter;

import android.view.View;

import app.album2.AlbumFragment;

/**
 * Click handler bound to one group position; it reads the group from the adapter when clicked.
 */
public class PositionClickListener implements View.OnClickListener {
    public final int position;
    public final AlbumGroupAdapter adapter;

    public PositionClickListener(AlbumGroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Requires the adapter's listener to be an AlbumFragment, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public void onClick(View view) {
        // The listener interface has no methods; the fragment handles the click.
        ((AlbumFragment) adapter.listener).openFavourite(adapter.groups.get(position));
    }
}
