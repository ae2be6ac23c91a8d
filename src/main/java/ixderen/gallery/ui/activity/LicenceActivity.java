/*
 * Lists file entries in a one-column grid and lets the user remove one from the excluded albums
 * through a popup menu. onCreate loads the list with ListLoadTask only when storage write
 * permission is already granted; otherwise it only requests the permission with request code 121.
 * Choosing a popup item removes the entry from the database's excluded albums and, on success,
 * from the adapter.
 */
package ixderen.gallery.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.SpaceItemDecoration;
import f.a.callbacks.ItemClickListener;
import app.storage.tasks.ListLoadTask;
import app.album.adapter.SelectedAlbumAdapter;
import app.activity.LicenceLoadCallback;

import gallery.util.Utils;

import app.db.DatabaseManager;
import app.model.FileEntry;

import ixderen.gallery.R;

public class LicenceActivity extends BaseActivity implements ItemClickListener {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public ListLoadTask loader;
    public SelectedAlbumAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupStatusBar(this);
        setContentView(R.layout.activity_favourite);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupToolbar(getSupportActionBar(), "Licence");
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new SelectedAlbumAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // A span count of 1 makes the grid a single column.
        gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        int padding = applyGridPadding(this);
        // Any earlier decoration is removed before the new spacing is added, so decorations do not
        // stack.
        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = new SpaceItemDecoration(padding);
        recyclerView.addItemDecoration(itemDecoration);
        // Without the permission, nothing is loaded here.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            Utils.requestStoragePermissions(this, 121);
        } else {
            loader = new ListLoadTask(new LicenceLoadCallback(this), this);
            loader.execute();
        }
    }

    /**
     * Puts half of grid_16 on each side and returns the full value for the item spacing; e.g. if
     * grid_16 were 32 px, each side would get 16.
     */
    public int applyGridPadding(Context context) {
        Resources resources = context != null?context.getResources():null;
        // context must be non-null; a null context makes resources null and this line throws.
        int padding = (int) resources.getDimension(R.dimen.grid_16);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setPadding(padding / 2, 0, padding / 2, 0);
        return padding;
    }

    @Override
    public void onItemClick(final FileEntry fileEntry) {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // There is no break or return, so the superclass still sees the home item after
                // onBackPressed.
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onItemClick(FileEntry fileEntry, View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.exclude_popup_menu, popupMenu.getMenu());


        // Every item in the popup does the same thing, so the clicked MenuItem is not checked.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean restored = DatabaseManager.getInstance(LicenceActivity.this).removeExcludedAlbum(LicenceActivity.this, fileEntry);
                // On failure the list is left unchanged.
                if (!restored) {
                    showToast("Something went wrong");

                } else {
                    adapter.removeItem(fileEntry);
                    showToast("Put back successfully");
                }
                return true;

            }
        });
        popupMenu.show();
    }
}
