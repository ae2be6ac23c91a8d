/*
 * Base fragment for gallery screens. It reads the selected, source and default albums from the
 * shared AlbumStore singleton and holds helpers that depend on the fragment's context. onCreate
 * must run before settings or progressDialog are used, because both are built there from
 * getContext(). showToast reuses one Toast, so a new message replaces the one showing instead of
 * queueing behind it.
 */
package app.photos.ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.gallery.SpaceItemDecoration;
import f.a.gallery.AlbumStore;
import f.a.gallery.PrefsManager;
import app.media.model.Album;
import app.ui.dialog.ProgressDialog;

public class GalleryFragment extends Fragment {
    public GridLayoutManager gridLayoutManager;
    public SpaceItemDecoration spacingDecoration;
    public PrefsManager settings;
    public ProgressDialog progressDialog;

    /**
     * Stays null until the first showToast call creates it, then is kept for the fragment's
     * lifetime.
     */
    public Toast toast = null;

    public Album getSelectedAlbum() {
        return AlbumStore.getInstance().selectedAlbum;
    }

    public Album getSourceAlbum() {
        return AlbumStore.getInstance().sourceAlbum;
    }

    // 1: source album, 3: default album's selection, anything else: selected album
    public Album getAlbumForType(int type) {
        // Type 3 goes through getDefaultAlbum() and returns that entry's album field; any unlisted
        // value, such as 0 or 2, falls to the selected album.
        switch (type) {
            case 1:
                return getSourceAlbum();
            case 3:
                return AlbumStore.getInstance()
                        .getDefaultAlbum().album;
            default:
                return getSelectedAlbum();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = PrefsManager.getInstance(getContext());
        progressDialog = new ProgressDialog(getContext());
    }

    // Called from onCreate like PhotosFragment's setHasOptionsMenu(true); false keeps this tab's
    // options menu (and the toolbar actions it would add) hidden.
    public void showOptionsMenu(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public void showToast(String message) {
        // Only the first call builds the Toast, but setText below runs on every call, so a reused
        // Toast still shows the new message.
        if (toast == null) {
            toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        }

        toast.setText(message);
        toast.show();
    }
}
