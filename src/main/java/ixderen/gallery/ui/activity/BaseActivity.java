/*
 * Supplies the helpers shared by the app's screens. These cover album access through the
 * AlbumStore singleton, RecyclerView grid setup with spacing and per-type span sizes, toolbar
 * setup, keyboard hiding, activity launching and a reused toast. Album codes tie getAlbum,
 * setAlbum and getAlbumTitle together: 1, 2 and 3 give the Favourites, Videos and Recents titles.
 * setupSpannedGrid stores its layout manager in gridLayoutManager before applySpanLookup reads it.
 * The itemDecoration field lets a later setup remove the spacing that the previous one added.
 */
package ixderen.gallery.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.gallery.SpaceItemDecoration;
import app.media.model.Album;
import app.ui.dialog.ProgressDialog;
import f.a.gallery.AlbumStore;
import f.a.gallery.PrefsManager;

import ixderen.gallery.R;

/**
 * Shared screen helpers. Subclasses rely on onCreate having built progressDialog before they
 * show or dismiss it.
 */
public class BaseActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    /**
     * Held so that showToast reuses one toast instead of creating one per message.
     */
    public Toast toast = null;
    /**
     * Set by setupSpannedGrid and read by applySpanLookup; setupGrid uses its own local manager
     * and leaves this field unchanged.
     */
    public GridLayoutManager gridLayoutManager;
    /**
     * Last spacing decoration added through setupSpannedGrid or a subclass, kept so the next setup
     * can remove it before adding a fresh one.
     */
    public SpaceItemDecoration itemDecoration;


    public Album getSelectedAlbum(){
        return AlbumStore.getInstance().selectedAlbum;
    }

    public Album getSourceAlbum(){
        return AlbumStore.getInstance().sourceAlbum;
    }


    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        // With nothing focused, a new View stands in so there is an object to ask for a window
        // token.
        if (v == null) v = new View(this);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void setAlbum(Album album, int extraAlbum) {
        // Only code 1 writes anything; every other code is ignored, so the selected album is never
        // set here.
        if (extraAlbum == 1) {
            getAlbumState().sourceAlbum = album;
        }
    }

    /**
     * The codes match getAlbumTitle: 1 gives sourceAlbum, 3 gives the default album's album, and
     * any other value gives selectedAlbum.
     */
    public Album getAlbum(int extraAlbum) {
        if (extraAlbum == 1) {
            return getSourceAlbum();
        } else if (extraAlbum == 3) {
            return AlbumStore.getInstance().getDefaultAlbum().album;
        } else {
            return getSelectedAlbum();
        }
    }


    public AlbumStore getAlbumState(){
        return AlbumStore.getInstance();
    }

    /**
     * Zero shows the empty-state container and hides the list; any other size, negative included,
     * does the reverse.
     */
    public void toggleEmptyState(int size, View container, RecyclerView containerView){
        if (size == 0) {
            container.setVisibility(View.VISIBLE);
            containerView.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.GONE);
            containerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Pads all four sides by half the grid dimension and adds a decoration using the full value,
     * so a dimension of 8 px gives 4 px of padding. Each call adds another decoration.
     */
    public void applyGridPadding(Context context, RecyclerView gridView){
        int spanSpace = (int) context.getResources().getDimension(R.dimen.grid);
        gridView.setPadding(0,0, 0,0);
        gridView.setPadding(spanSpace/2, spanSpace/2, spanSpace/2, spanSpace/2);
        gridView.addItemDecoration(new SpaceItemDecoration(spanSpace));
    }

    public void setupGrid(RecyclerView gridView, int spanCount){
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setHasFixedSize(true);
    }

    public void setupToolbar(androidx.appcompat.app.ActionBar actionBar, String title){
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_black_24dp_black);
            actionBar.setTitle(title);
        }
    }

    /**
     * With finish set, CLEAR_TASK plus NEW_TASK starts the target as the root of a fresh task and
     * clears the current one; otherwise the target goes on the current back stack.
     */
    public void launchActivity(Class activityToLaunch, boolean finish){
         Intent intent = new Intent(this, activityToLaunch);
        if (finish) intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Same spacing as applyGridPadding, but the space is passed in rather than read from
     * resources.
     */
    public void applyItemPadding(RecyclerView mainGrid, int spanSpace){
        mainGrid.setPadding(0,0,0,0);
        mainGrid.setPadding(spanSpace/2, spanSpace/2, spanSpace/2, spanSpace/2);
        mainGrid.addItemDecoration(new SpaceItemDecoration(spanSpace));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called only for its side effect with this context; the returned instance is discarded.
        PrefsManager.getInstance(this);
        progressDialog = new ProgressDialog(this);
    }


    public void showToast(String message){
        // The first call creates the toast; later calls swap its text and show it again, so rapid
        // messages replace each other instead of queuing.
        if (this.toast == null) {
            this.toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        }
        toast.setText(message);
        toast.show();
    }

    public void setupSpannedGrid(final RecyclerView gridView, final int spanCount){
        gridLayoutManager = new GridLayoutManager(this, spanCount);
        gridView.setLayoutManager(gridLayoutManager);
        // Must follow the assignment above, since applySpanLookup installs its lookup on the
        // gridLayoutManager field.
        applySpanLookup(gridView, spanCount);
        int spanSpace = (int) getResources().getDimension(R.dimen.grid);
        gridView.setPadding(0,0, 0,0);
        // The padding was just reset to zero, so start and end become negative half-spaces, e.g.
        // -4 px for an 8 px grid dimension, while top and bottom stay 0.
        gridView.setPadding(gridView.getPaddingStart() - spanSpace/2, 0, gridView.getPaddingEnd() - spanSpace/2, 0);
        // Removing the previous decoration first keeps repeated calls from stacking spacing.
        gridView.removeItemDecoration(itemDecoration);
        itemDecoration = new SpaceItemDecoration(spanSpace);
        gridView.addItemDecoration(itemDecoration);
    }

    /**
     * Returns null for any code other than 1, 2 or 3; FavouriteActivity.loadAlbum finishes its
     * screen in that case.
     */
    public String getAlbumTitle(int albumCode) {
        switch (albumCode) {
            case 3:
                return "Recents";
            case 2:
                return "Videos";
            case 1:
                return "Favourites";
            default:
                return null;
        }
    }

    public void applySpanLookup(final RecyclerView recyclerView, final int spanCount) {

        // View type 1 spans the whole row, every other type takes a single cell
        gridLayoutManager.setSpanSizeLookup(new androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter is asked for each position at layout time, so it must be attached
                // before the grid is laid out.
                int viewType = recyclerView.getAdapter().getItemViewType(position);
                switch (viewType) {
                    case 0:
                        return 1;
                    case 1:
                        return spanCount;
                }
                return 1;
            }
        });

    }


}
