/*
 * Forwards a tap on one folder row to the owning dialog's folder listener, passing that row's
 * album id; the adapter supplies the dialog.
 */
package app.gallery.dialog;

import android.view.View;

import app.media.model.Album;

public class AlbumClickListener implements View.OnClickListener {

    public final FolderSelectDialog.FolderAdapter adapter;
    public final Album album;

    @Override
    public void onClick(View view) {
        adapter.dialog.folderListener.onFolderSelected(album.albumId);
    }

    public AlbumClickListener(FolderSelectDialog.FolderAdapter adapter, Album album) {
        this.adapter = adapter;
        this.album = album;
    }
}
