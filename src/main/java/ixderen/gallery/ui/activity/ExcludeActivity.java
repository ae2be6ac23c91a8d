/*
 * Lists the albums on the exclusion list and lets the user put one back. onCreate builds a
 * one-column list and calls checkPermissionAndLoad. That method either requests storage permission
 * with code 121 or starts a ListLoadTask, whose callback fills the adapter and refreshes the empty
 * state. A popup on an item removes that album from the exclusion table through DatabaseManager
 * and drops it from the adapter. The load task is cancelled before each reload and in onDestroy.
 */
package ixderen.gallery.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;
import gallery.util.Utils;

import app.gallery.SpaceItemDecoration;
import f.a.callbacks.ItemClickListener;
import f.a.callbacks.ItemClicks;
import app.ui.binding.ToolbarIncludeBinding;
import app.storage.tasks.ListLoadTask;
import app.album.adapter.SelectedAlbumAdapter;
import app.db.DatabaseManager;
import app.model.FileEntry;

import ixderen.gallery.R;

public class ExcludeActivity extends BaseActivity implements ItemClickListener {


    public ToolbarIncludeBinding binding;
    public SelectedAlbumAdapter adapter;
    /**
     * Current load, kept so that a newer load or onDestroy can cancel it.
     */
    public ListLoadTask loadTask;


    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        Utils.setupStatusBar(this);
        this.binding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_favourite);
        setSupportActionBar(binding.toolbar);
        setupToolbar(getSupportActionBar(), "Exclude Albums");
        Glide.with(this).load(Integer.valueOf(R.drawable.empty_screen_new)).into((ImageView) findViewById(R.id.icon));
        // One span per row, so each album takes a full-width row.
        setupGrid(this.binding.contentBinding.recyclerView, 1);
        int spanSpace = (int) getResources().getDimension(R.dimen.grid_16);
        binding.contentBinding.recyclerView.setPadding(0, 0, 0, 0);
        // Horizontal padding of half the grid_16 dimension on each side with no vertical padding;
        // the decoration below uses the full value.
        binding.contentBinding.recyclerView.setPadding(spanSpace / 2, 0, spanSpace / 2, 0);
        // Clears any decoration held in the inherited itemDecoration field before adding this
        // screen's own.
        binding.contentBinding.recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = new SpaceItemDecoration(spanSpace);
        binding.contentBinding.recyclerView.addItemDecoration(itemDecoration);
        this.adapter = new SelectedAlbumAdapter(this, this);
        this.binding.contentBinding.recyclerView.setAdapter(adapter);
        checkPermissionAndLoad();
    }

    public final void checkPermissionAndLoad() {
        // Only write access is checked, but both write and read are requested; the early return
        // leaves loading to onRequestPermissionsResult.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 121);
            return;
        }
        // Cancels the previous load, if any, before a new task replaces it in loadTask.
        if (this.loadTask != null)
            loadTask.cancel(true);
        this.loadTask = new ListLoadTask(itemList -> {
            // The callback replaces the whole list, then notifies the adapter and recomputes the
            // empty flag from the new count.
            adapter.items = itemList;
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }, ExcludeActivity.this);
        loadTask.execute();
    }

    public final void updateEmptyState(){
        // Passes true exactly when the adapter has no items; the layout binding reads this flag.
        binding.contentBinding.setSelected(adapter.getItemCount() == 0);
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK with an empty intent, whether or not anything was put back.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Home is routed through onBackPressed so it sets the same result; the item is still
        // passed on to super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(FileEntry fileEntry) {
        ItemClicks.handleClick(this, fileEntry);
    }

    @Override
    public void onItemClick(final FileEntry fileEntry, View view) {
        PopupMenu popUpMenu = new PopupMenu(this,  view);
        popUpMenu.getMenuInflater().inflate(R.menu.exclude_popup_menu, popUpMenu.getMenu());
        // The listener ignores which menu item was chosen, so every entry in the popup runs the
        // removal.
        popUpMenu.setOnMenuItemClickListener(item -> {
            String message;
            // On failure the list is left as it is; on success the entry leaves the adapter before
            // the empty state is rechecked.
            if (!DatabaseManager.getInstance(this).removeExcludedAlbum(this, fileEntry)){
                message = "Something went wrong";
            } else {
                adapter.removeItem(fileEntry);
                updateEmptyState();
                message = "Put back successfully";
            }
            this.showToast(message);
            return true;
        });
        popUpMenu.show();
    }

    @Override
    public void onDestroy() {
        if (this.loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, an empty result array or a denied first permission sends the
        // user to the access screen with a denial toast.
        if (requestCode == 121 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkPermissionAndLoad();
        } else {
            Utils.startAccessActivity(this);
            showToast(getString(R.string.permission_denied));
        }
    }


}
