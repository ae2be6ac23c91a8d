/*
 * Lets the user pick a destination album from a bottom sheet list, or create a new one through
 * another activity, and reports the outcome to folderListener. setupDialog reads the title, type
 * and album id arguments, subscribes foldersObserver to the albums view model, starts a load task
 * and wires the create-new button. Each album list the view model emits rebuilds the adapter and
 * spacing decoration. A row tap reports that album's id through AlbumClickListener, while a
 * successful create result reports null; onPause cancels the load task.
 */
package app.gallery.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ScopedViewModelFactory;
import app.gallery.SpaceItemDecoration;
import app.media.model.Album;
import app.media.model.MediaItem;
import app.storage.tasks.AlbumLoadTask;
import app.album2.AlbumsViewModel;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import ixderen.gallery.ui.activity.MoveCopyActivity;

public class FolderSelectDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    public TextView titleView;
    /**
     * Replaced with each list the observer receives; the adapter works on its own copy.
     */
    public List<Album> folders = new ArrayList<>();
    public AlbumsViewModel viewModel;
    public FolderSelectListener folderListener;
    public RecyclerView folderList;
    public FolderAdapter adapter;
    /**
     * Kept in a field so onPause can cancel it.
     */
    public AlbumLoadTask loadTask;
    /**
     * Tracked so the observer can remove the previous decoration before adding a new one;
     * otherwise spacing would stack up with each emission.
     */
    public SpaceItemDecoration itemDecoration;
    /**
     * Read from the arguments and passed unchanged to the create-folder activity, together with
     * albumId.
     */
    public int folderType;
    public int albumId;

    @Override
    public void onPause() {
        // Null if setupDialog has not run yet.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), ixderen.gallery.R.layout.select_folder_bottom_sheet, null);
        this.folderList = contentView.findViewById(ixderen.gallery.R.id.folders);
        this.titleView = contentView.findViewById(ixderen.gallery.R.id.bottom_sheet_title);
        this.titleView.setText(this.getArguments() != null ? this.getArguments().getString("title") : "");
        // From here on the arguments must be present; a missing key reads as 0.
        this.folderType = this.getArguments().getInt("extra_type");
        this.albumId = this.getArguments().getInt("extra_album");
        // Reuse the stored view model or create one through the factory
        // Uses the same key format as the default ViewModelProvider, so a model stored by another
        // lookup for this class is found again.
        // A stored instance is reused as is; only a missing or mismatched one is built and stored.
        // A replaced model is cleared so it can release what it holds.
        this.viewModel = new ViewModelProvider(this, new ScopedViewModelFactory(AlbumsViewModel.getInstance())).get(AlbumsViewModel.class);
        // With this fragment as owner, the subscription follows its lifecycle, so updates stop
        // once the dialog is destroyed.
        this.viewModel.getAlbums().observe(this, this.foldersObserver);
        this.loadTask = new AlbumLoadTask(arrayList -> {

        });
        // Cancelled in onPause through the loadTask field.
        this.loadTask.execute(getContext());
        contentView.findViewById(ixderen.gallery.R.id.create_new_folder).setOnClickListener(view -> {
            // Request code 888 marks this launch; onActivityResult turns an OK result for it into
            // a selection with a null path.
            FolderSelectDialog.this.startActivityForResult(new Intent(FolderSelectDialog.this.getContext(), MoveCopyActivity.class).putExtra("extra_type", FolderSelectDialog.this.folderType).putExtra("extra_album", FolderSelectDialog.this.albumId), 888);
        });
        dialog.setContentView(contentView);
        // Read after setContentView, when the content view has its coordinator-managed parent.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null && (behavior instanceof BottomSheetBehavior)) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(this.bottomSheetCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Both codes report a null path, which sets this case apart from a row tap, which passes
        // an album id.
        if (requestCode == 888 || requestCode == 999) {
            this.folderListener.onFolderSelected(null);
        }
    }

    /**
     * Runs on every emission and builds a new adapter and decoration each time rather than
     * updating the old ones.
     */
    public Observer<List<Album>> foldersObserver = list -> {
        this.folders = list;
        this.adapter = new FolderAdapter(this.folders, FolderSelectDialog.this.getContext());
        this.folderList.setLayoutManager(new GridLayoutManager(FolderSelectDialog.this.getContext(), 1));
        this.folderList.removeItemDecoration(this.itemDecoration);
        Context context = FolderSelectDialog.this.getContext();
        int dimension;
        if (context != null) {
            // Example: if grid_16 resolves to 33.5 px, the cast gives 33, each edge gets 16 px of
            // padding by integer division, and the decoration is built with 33.
            dimension = (int) context.getResources().getDimension(ixderen.gallery.R.dimen.grid_16);
            this.folderList.setPadding(dimension / 2, dimension / 2, dimension / 2, dimension / 2);
        } else {
            // Without a context the padding is left unchanged and the decoration gets zero
            // spacing.
            dimension = 0;
        }
        this.itemDecoration = new SpaceItemDecoration(dimension);
        this.folderList.addItemDecoration(this.itemDecoration);
        this.folderList.setAdapter(this.adapter);
    };

    /**
     * Binds a copy of the album list to one-column rows showing a cover, a name and an item count;
     * the options and pin icons stay hidden.
     */
    public class FolderAdapter extends RecyclerView.Adapter {

        // Owning dialog, for click listeners declared outside this class
        public final FolderSelectDialog dialog = FolderSelectDialog.this;
        public LayoutInflater inflater;
        public ArrayList<Album> albums;
        public RequestManager imageLoader;

        public class FolderViewHolder extends RecyclerView.ViewHolder {

            public ImageView image;
            public ImageView options;
            public ImageView pin;
            public TextView title;
            public TextView subtitle;

            /**
             * Visibility is set once per holder, because binding never changes these views.
             */
            public FolderViewHolder(View view) {
                super(view);
                this.image = view.findViewById(ixderen.gallery.R.id.image);
                this.options = view.findViewById(ixderen.gallery.R.id.options);
                this.pin = view.findViewById(ixderen.gallery.R.id.pin);
                this.title = view.findViewById(ixderen.gallery.R.id.title);
                this.subtitle = view.findViewById(ixderen.gallery.R.id.subTitle);
                // Clipping to the outline lets the cover image take the shape of its background.
                this.image.setClipToOutline(true);
                this.subtitle.setVisibility(View.VISIBLE);
                this.pin.setVisibility(View.GONE);
                this.options.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return this.albums.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
            final Album album = this.albums.get(position);
            // The first item is dereferenced without a check, so each album here has to yield a
            // first item.
            MediaItem firstItem = album.getFirstItem();
            this.imageLoader.load(firstItem.path).into(folderViewHolder.image);
            folderViewHolder.title.setTag(album);
            // Example: an itemCount of 3 shows "3 " followed by the plural form chosen for 3 in
            // the current locale.
            folderViewHolder.subtitle.setText(album.itemCount + " " + FolderSelectDialog.this.getResources().getQuantityString(ixderen.gallery.R.plurals.itemCount, album.itemCount));
            folderViewHolder.title.setText(album.albumName);
            // A fresh listener on each bind makes a recycled row report the album it now shows.
            folderViewHolder.itemView.setOnClickListener(new AlbumClickListener(this, album));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FolderViewHolder(this.inflater.inflate(ixderen.gallery.R.layout.item_album_new, viewGroup, false));
        }

        public FolderAdapter(List<Album> list, Context context) {
            // Copying keeps later changes to the dialog's folders list from reaching the adapter
            // without a notify call.
            this.albums = new ArrayList<>(list);
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = Glide.with(context);
        }
    }

    // Closes the dialog once the sheet has been hidden
    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // The dialog is dismissed once the sheet is swiped away.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                FolderSelectDialog.this.dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {}
    };

    /**
     * albumPath carries an album id for a row tap and null after a successful create-folder
     * result.
     */
    public interface FolderSelectListener {
        void onFolderSelected(String albumPath);
    }
}
