/*
 * Shows totals for all media: the item count, image count, video count and combined size.
 * loadSummary starts AllPhotosLoadTask once storage permission (request 1211) is granted, and
 * onAlbumLoaded fills the data-binding fields from the returned album. A denied or unmatched
 * permission result closes the screen with a toast.
 */
package ixderen.gallery.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import gallery.util.Utils;

import app.storage.tasks.AllPhotosLoadTask;
import app.media.model.Album;
import app.media.model.MediaItem;
import app.ui.binding.SummaryBaseBinding;
import f.a.callbacks.AlbumLoadedCallback;

import java.util.List;

import ixderen.gallery.R;

public class SummaryActivity extends BaseActivity
        implements AlbumLoadedCallback {

    public SummaryBaseBinding binding;

    public AllPhotosLoadTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupStatusBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_summary);
        setSupportActionBar(binding.toolbar);
        setupToolbar(getSupportActionBar(), getString(R.string.summary));
        // Empties the toolbar's menu so no actions appear.
        binding.toolbar.getMenu().clear();

        Glide.with(this).load(Integer.valueOf(R.drawable.ic_launcher_foreground))
                .into(binding.icon);
        loadSummary();

    }

    @Override
    public void onAlbumLoaded(Album album) {
        if (album == null) return;

        List<MediaItem> items = album.getItems();
        long size = 0;
        // Only items whose file still exists as a regular file count toward the size: files of
        // 100, 200 and 300 bytes with the 200-byte file gone give 400.
        if (items != null) {
            for (MediaItem item : items) {
                if (item.getFile().isFile()) {
                    size += item.size;
                }
            }
        }
        String formattedSize = Utils.formatFileSize(size, true);
        // The title counts every item, including those left out of the size sum.
        binding.setTitle(String.valueOf(album.getItems().size()));
        binding.setSubtitle(album.imageCount + "");
        binding.setCount(album.videoCount + "");
        binding.setPath(formattedSize);
    }

    public final void loadSummary() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1211);
        } else {
            // Cancels a running load before starting another, so only one task reports back.
            if (loadTask != null)
                loadTask.cancel(true);

            loadTask = new AllPhotosLoadTask(this);
            loadTask.execute(this);
        }
    }

    @Override
    public void onDestroy() {
        if (loadTask != null)
            loadTask.cancel(true);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant, loadSummary runs again and now passes its permission check. Any other
        // request code or a denial leaves the screen.
        if (requestCode == 1211 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadSummary();
        } else {
            onBackPressed();
            showToast(getString(R.string.permission_denied));
        }
    }
}
