package ixderen.gallery.NewAlbum;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.transition.TransitionManager;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import gallery.util.Utils;

import app.photos.AlbumListViewModel;
import app.photos.CreateAlbumCallback;
import app.photos.PhotoAdapter;
import app.ui.binding.AlbumListBinding;
import app.media.model.Album;
import app.media.model.SelectionItem;
import app.storage.tasks.MoveFilesTask;

import java.io.File;
import java.util.ArrayList;

import ixderen.gallery.R;
import ixderen.gallery.ui.activity.BaseActivity;
import ixderen.gallery.ui.activity.PhotoPickerActivity;

/**
 * Screen for building a new album: photos are picked through PhotoPickerActivity, the user types a
 * folder name, and saveAndExit moves the picked items into that folder.
 */
public class CreateNewFolderActivity extends BaseActivity implements View.OnClickListener {

    public AlbumListBinding binding;
    public PhotoAdapter adapter;
    public AlbumListViewModel viewModel;

    /**
     * Kept so onDestroy can cancel a move that is still running when the screen closes.
     */
    public MoveFilesTask saveTask;


    //////////////////////////////////////////
    //   UPLOAD DATA OF ALBUM
    //////////////////////////////////////////

    public Observer<ArrayList<SelectionItem>> albumsObserver = new Observer<ArrayList<SelectionItem>>() {
        // Replaces the adapter list wholesale. A null list becomes an empty one, so getCount()
        // below never sees null.
        @Override
        public void onChanged(ArrayList<SelectionItem> selectionItems) {
            adapter.items = selectionItems;
            if (selectionItems == null) {
                adapter.items = new ArrayList<>();
            }
            adapter.notifyDataSetChanged();
            TransitionManager.beginDelayedTransition(getBinding(CreateNewFolderActivity.this).recyclerView, null);
            // Scrolls to the last item only when one exists; with zero items the index would be
            // -1.
            if (adapter.getItemCount() > 0) gridLayoutManager.scrollToPosition(adapter.getItemCount() - 1);
            getBinding(CreateNewFolderActivity.this).setHasPhotos(adapter.getItemCount()==0);
            updateTitle();

        }
    };

    /////////////////////////////////////////
    //  ACTIONS IN MAIN LAYOUT
    //////////////////////////////////////////

    public PhotoAdapter.OnPhotoClickListener itemClickListener = selection -> {
        // Taps do nothing while there is no current album to hold the selection.
        if (getSelectionAlbum() == null) {
            return;
        }
        getSelectionAlbum().toggleSelection(selection);
        // Publishes the album's selection again, so the observer refreshes the grid and the
        // subtitle.
        viewModel.setAlbums(getAlbum(1).getSelectedItems());
        updateTitle();
    };

    //update the album main layout subtitle
    public final void updateTitle() {
        // Counts what the adapter currently holds; for example, 3 items gives "3 selected".
        binding.setSubtitle(adapter.getItemCount() + " selected");
    }

    public static AlbumListBinding getBinding(CreateNewFolderActivity activity) {
        return activity.binding;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 999 is the request code onClick uses for the picker. Only a confirmed result reloads
            // the selection.
            case 999:
                if (resultCode == RESULT_OK) {
                    viewModel.setAlbums(getAlbum(1).getSelectedItems());
                }
                break;
        }
    }

    //////////////////////////////////////////////
    // ACTION BAR
    /////////////////////////////////////////////
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.picker_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.done);
        // The done action from picker_menu is always hidden on this screen.
        item.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The add action reuses the root-layout click handler and passes no view.
        if (item.getItemId() == R.id.add) {
            onClick(null);
        }
        return super.onOptionsItemSelected(item);
    }
//////////////////////////////////////////////////////
//   Permission Callback
/////////////////////////////////////////////////////


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1211 matches the storage request made in onCreate. Any other code, an empty result or a
        // refused grant goes to startAccessActivity.
        if (requestCode != 1211 || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Utils.startAccessActivity(this);
        }
    }

    /////////////////////////////////////////////
    //    onCreate and onDestroy
    /////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupStatusBar(this);

        //set layout and toolbar
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_new_folder);
        setSupportActionBar(binding.toolbar);
        setupToolbar(getSupportActionBar(), "");

        binding.recyclerView.setHasFixedSize(true);
        // Two-column grid.
        setupSpannedGrid(binding.recyclerView, 2);
        int padding = (int) getResources().getDimension(R.dimen.grid_16);
        applyItemPadding(binding.recyclerView, padding);

        adapter = new PhotoAdapter(this, itemClickListener);
        binding.recyclerView.setAdapter(adapter);

        // obtain the view model from the activity's store, creating it when absent
        // A factory supplied by the activity through HasDefaultViewModelProviderFactory takes priority. Otherwise one shared
        // NewInstanceFactory instance is created on first use and reused afterwards.
        // Local and anonymous classes have no canonical name, so they cannot build the key.
        // A model already stored under this key is reused. Only a missing entry, or one of the
        // wrong type, makes the factory build a new one.
        // If an entry is displaced by the new model, onCleared() is called on it.
        viewModel = new ViewModelProvider(this).get(AlbumListViewModel.class);
        // The observer is bound to this activity, then given an empty list, so the empty state
        // renders before anything is picked.
        viewModel.getAlbums().observe(this, albumsObserver);

        viewModel.setAlbums(new ArrayList<>());

        // Asks for storage write access unless it is already granted. The answer arrives in
        // onRequestPermissionsResult under 1211.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1211);
        binding.rootLayout.setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        // Cancels a move still in flight, so its completion step does not run against a destroyed
        // screen.
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        super.onDestroy();
    }

    //////////////////////////////////////////////
    //  STARTING ACTIVITIES
    /////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        startActivityForResult(intent, 999);
    }

    /////////////////////////////////////
    //  SAVE TO FOLDER
    ////////////////////////////////////
    public void saveAndExit(View view) {
        hideKeyboard();
        // Saving needs at least one item and a non-empty name. Each missing part gets its own
        // toast.
        if (adapter.getItemCount() > 0) {
            String name = binding.albumNameInput.getText().toString();
            if (name.isEmpty()) {
                showToast(getString(R.string.error_message_empty_album));
                return;
            }

            // The folder is named exactly as typed and sits directly under the external storage
            // root. A folder that already exists is reused rather than treated as an error.
            File root = new File(Environment.getExternalStorageDirectory() + File.separator + name);

            if (root.exists() || root.mkdir()) {
                // The progress dialog is shown before the move starts. The outcome is passed to
                // CreateAlbumCallback.
                progressDialog.show();

                saveTask = new MoveFilesTask(root.getPath(), adapter.getItems(),
                        new CreateAlbumCallback(this), 1);
                saveTask.execute(CreateNewFolderActivity.this);
            } else {
                showToast(getString(R.string.error));
            }
        } else {
            showToast("No file selected");
        }
    }


    @Override
    public void onBackPressed() {
        // Clears the album's selection before leaving.
        if (getSelectionAlbum() != null) {
            getSelectionAlbum().clearSelection();
        }
        super.onBackPressed();
    }


    public Album getSelectionAlbum() {
        return getAlbum(1);
    }
}
