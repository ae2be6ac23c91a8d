/*
 * Lets the user move or copy the selected items of one album into a folder directly under the
 * external storage root. The extra_type value chooses the title (1 shows Copy, anything else Move)
 * and is passed unchanged to MoveFilesTask, while extra_album picks the album whose selected items
 * fill the grid. Items can be removed from the grid before confirming. The floating button then
 * checks the folder name, creates the folder if needed and starts the task with the items that
 * remain.
 */
package ixderen.gallery.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import gallery.util.Utils;

import app.ui.binding.ImageBaseBinding;
import app.media.model.MediaItem;
import app.media.model.SelectionItem;
import app.storage.tasks.MoveFilesTask;
import app.activity.MoveCopyPermissionCallback;

import java.io.File;
import java.util.ArrayList;

import ixderen.gallery.R;

public class MoveCopyActivity extends BaseActivity {
    /**
     * Both fall back to -1 when the intent lacks the extra.
     */
    public int extraType, albumId;
    public EditText edAlbumName;
    public TextView txtTitle;
    public MoveCopyAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupStatusBar(this);
        setContentView(R.layout.activity_move_copy);

        setSupportActionBar(findViewById(R.id.toolbar));
        setupToolbar(getSupportActionBar(), "");

        extraType = getIntent().getIntExtra("extra_type", -1);
        albumId = getIntent().getIntExtra("extra_album", -1);
        txtTitle = findViewById(R.id.title);
        if(getIntent().getIntExtra("extra_type", -1) == 1) {
            txtTitle.setText("Copy " + getAlbum(albumId).getSelectedItems().size() + " items");
        }
        else{
            txtTitle.setText("Move " + getAlbum(albumId).getSelectedItems().size() + " items");
        }
        edAlbumName =  findViewById(R.id.albumName);
        RecyclerView recyclerView = findViewById(R.id.mRecycler);
        recyclerView.setHasFixedSize(true);
        setupGrid(recyclerView, 2);
        applyItemPadding(recyclerView, (int)getResources().getDimension(R.dimen.grid_16));

        mAdapter = new MoveCopyAdapter(this);
        recyclerView.setAdapter(mAdapter);

        View fab = findViewById(R.id.fab);
        fab.setOnClickListener(v -> {
            hideKeyboard();
            // With no items left the button just goes back; an empty name shows an error toast and
            // starts no task.
            if(mAdapter.getItemCount() > 0) {
                int msgId;
                String newFolderName = edAlbumName.getText().toString();
                if (newFolderName.isEmpty())
                    msgId = R.string.error_message_empty_album;
                else {
                    // An existing folder is reused. mkdir creates only the last level, so a name
                    // like a/b fails when a does not exist, and that shows the generic error.
                    File newFolder = new File(Environment.getExternalStorageDirectory() + File.separator + newFolderName);
                    boolean success = true;
                    if (!newFolder.exists()) success = newFolder.mkdir();
                    if (success) {
                        // The progress dialog opens before the task runs, and return skips the
                        // toast below.
                        progressDialog.show();
                        new MoveFilesTask(newFolder.getAbsolutePath(), mAdapter.selectedItems, new MoveCopyPermissionCallback(this, extraType), extraType).execute(this);
                        return;
                    } else msgId = R.string.error;
                }
                showToast(getString(msgId));
            }
            else
                onBackPressed();
        });

        // A null list from the album becomes an empty one, so getItemCount never sees null.
        mAdapter.selectedItems = getAlbum(albumId).getSelectedItems();
        if(mAdapter.selectedItems == null)
            mAdapter.selectedItems = new ArrayList<>();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Keep write access to the location the user picked.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            Uri uri;
            if (resultData == null)
                return;
            uri = resultData.getData();
            if(uri == null)
                return;
            Utils.storeSdCardUri(this, uri);
            getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Toast.makeText(this,R.string.permission_granted_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    public class MoveCopyAdapter extends RecyclerView.Adapter{
        public LayoutInflater inflater;
        /**
         * Starts empty so the adapter can report zero items before onCreate assigns the album's
         * list; the task later receives this same list, including removals made in the grid.
         */
        public ArrayList<SelectionItem> selectedItems = new ArrayList<>();

        public MoveCopyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            Glide.with(context);
        }

        @Override
        public int getItemCount() {
            return selectedItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            ImageBaseBinding binding =
                    DataBindingUtil.inflate(inflater, R.layout.photo_layout, parent, false);
            return new PhotoViewHolder(binding);
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public ImageBaseBinding binding;
            public PhotoViewHolder(ImageBaseBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                // Clipping makes the image follow its view's outline shape.
                this.binding.squareImage.setClipToOutline(true);
            }
        }

        @Override
        public void onBindViewHolder(
                RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder itemHolder = (PhotoViewHolder) holder;
            MediaItem item = selectedItems.get(position).item;
            itemHolder.binding.setImage(item);
            // Tapping the icon removes the item at the bound position, refreshes the rows from
            // there on and retitles the screen; for example, 5 items minus one gives "4 selected".
            itemHolder.binding.selectIcon.setOnClickListener(v -> {
                selectedItems.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, selectedItems.size());
                if(mAdapter != null)
                    txtTitle.setText(mAdapter.getItemCount() + " selected");
            });
        }
    }
}
