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
    public SpaceItemDecoration presenter;
    public PrefsManager settings;
    public ProgressDialog progressDialog;

    public Toast toast = null;

    public Album getPrimarySelection() {
        return AlbumStore.getInstance().selectedAlbum;
    }

    public Album getSecondarySelection() {
        return AlbumStore.getInstance().sourceAlbum;
    }

    // 1: source album, 3: default album's selection, anything else: primary selection
    public Album getSelectionForType(int selection) {
        switch (selection) {
            case 1:
                return getSecondarySelection();
            case 3:
                return AlbumStore.getInstance()
                        .getDefaultAlbum().selectedItems;
            default:
                return getPrimarySelection();
        }
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        settings = PrefsManager.getInstance(v());
        progressDialog = new ProgressDialog(v());
    }

    /**
     * One Toast is reused so a new message replaces the shown one instead of queueing behind it;
     * the first call's context is kept.
     */
    public void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(v(), message, Toast.LENGTH_SHORT);
        }

        toast.setText(message);
        toast.show();
    }
}
