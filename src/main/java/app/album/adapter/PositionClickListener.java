/*
 * Click handler that, when tapped, looks up the group at a fixed position in the adapter's current
 * list and passes it to the adapter's listener.
 */
package app.album.adapter;

import android.view.View;

public class PositionClickListener implements View.OnClickListener {
    public final int position;
    public final AlbumGroupAdapter adapter;

    public PositionClickListener(AlbumGroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.openFavourite(adapter.groups.get(position));
    }
}
