/*
 * Receives the file entries loaded for the licence screen, puts them in as the adapter's whole
 * item list and asks the adapter to redraw every row.
 */
package app.activity;

import app.model.FileEntry;

import f.a.callbacks.ItemsCallback;

import java.util.List;

import ixderen.gallery.ui.activity.LicenceActivity;

public class LicenceLoadCallback implements ItemsCallback<FileEntry> {
    public final LicenceActivity activity;

    @Override
    public void onItemsLoaded(List<FileEntry> items) {
        activity.adapter.items = items;
        activity.adapter.notifyDataSetChanged();
    }

    public LicenceLoadCallback(LicenceActivity activity) {
        this.activity = activity;
    }
}
