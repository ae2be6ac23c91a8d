package f.a.callbacks;

import android.view.View;

import app.model.FileEntry;

/**
 * Clicks on a folder row: the row itself, or its menu button (the view is the menu anchor).
 */
public interface ItemClickListener {
    void onItemClick(FileEntry entry);

    void onItemClick(FileEntry entry, View view);
}
