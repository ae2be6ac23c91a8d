/*
 * Shows the photos and videos of a shared source album as a grid grouped by days, months or years,
 * with a blurred random cover image and a selection mode for sharing or deleting. On first
 * creation a background thread reads a serialized Album from the cache directory and passes it to
 * photosLoadedCallback on the UI thread, then starts AllPhotosLoadTask, which reports to the same
 * callback. The callback stores the album in AlbumStore, rebuilds the grid and saves the album
 * back to the cache. Reloads are also requested through local broadcasts on "custom-event-name"
 * carrying an int message code; the fragment both sends and receives these. The selectables list
 * and the image and video counts of the source album are shared by the adapter, the selection
 * methods and DeleteCallbackHandler.
 */
package app.photos.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.RequestBuilder;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import com.zentalia.videoplayer.PlayerActivity;

import app.gallery.BlurTransformation;
import app.gallery.SpaceItemDecoration;
import app.ui.binding.AlbumDetailBinding;
import app.ui.binding.PhotoGridBinding;
import f.a.callbacks.AlbumLoadedCallback;
import app.callbacks.ItemMarker;
import app.callbacks.PhotoListener;
import app.media.model.Album;
import app.media.model.SelectionItem;
import f.a.options.DateUnit;
import app.scroll.FastScrollListener;
import app.storage.tasks.AllPhotosLoadTask;
import app.storage.tasks.DeleteFilesTask;
import app.storage.tasks.PhotoListTask;
import app.album.adapter.PhotoGridAdapter;
import app.ui.dialog.DeleteDialog;
import app.whatsnew.WhatsNewDialog;
import f.a.gallery.AlbumStore;
import f.a.gallery.CacheWriter;
import f.a.gallery.MediaUtils;
import f.a.gallery.PrefsManager;
import f.a.gallery.RewardedAdHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Random;

import ixderen.gallery.R;
import ixderen.gallery.search.SearchActivity;
import ixderen.gallery.ui.activity.FullscreenActivity;
import ixderen.gallery.ui.activity.MainActivity;

public class PhotosFragment extends GalleryFragment implements View.OnClickListener, PhotoListener,
        ItemMarker, RewardedAdHelper.RewardedCallback {
   /**
    * True while items are being selected; it decides whether a tap toggles an item or opens it,
    * and whether a long press starts selection or extends it.
    */
   public boolean selectionMode;
   public AlbumDetailBinding binding;
   public PhotoGridAdapter adapter;
   /**
    * The full reload that is running; startCacheLoad cancels it before replacing it, and
    * cancelTasks cancels it and sets it to null.
    */
   public AllPhotosLoadTask cacheLoadTask = null;
   /**
    * Regrouping task started after a grouping change; it receives the current source album rather
    * than loading again from storage.
    */
   public PhotoListTask selectionTask = null;
   /**
    * When true, setupPhotoGrid skips picking and loading a new blurred cover, so the cover does
    * not change on every regrid.
    */
   public boolean thumbnailLoaded = false;
   /**
    * Built in onCreate, registered in onResume and unregistered in onPause, so content changes
    * only trigger reloads between resume and pause.
    */
   public app.observer.MediaObserver mediaObserver;
   // Reloads the photos when the media content changes
   public app.observer.MediaObserver.Listener reloadListener = mediaChanged -> startCacheLoad();
   /**
    * Shared result sink for the cache read, AllPhotosLoadTask and PhotoListTask. A null album, as
    * when the cache file cannot be read, is ignored and the current grid stays. Otherwise the
    * album becomes the source album, the grid is rebuilt from it, and it is saved to the cache on
    * a separate thread so the next cold start can show it at once.
    */
   public AlbumLoadedCallback photosLoadedCallback = album -> {
      if (album == null) return;
      AlbumStore.getInstance().setSourceAlbum(album);
      setupPhotoGrid();
      // The context is read here on the UI thread, before the writer thread starts, so the thread
      // does not depend on the fragment still being attached.
      final Context context = getContext();
      new Thread(() -> CacheWriter.saveAlbum(context, album)).start();
   };
   /**
    * Calls showAd after a delete or a share, and calls loadAd again when a reward is earned.
    */
   public RewardedAdHelper storageHelper;
   /**
    * Picks which album item becomes the blurred cover image.
    */
   public Random random = new Random();
   /**
    * Set when a tap opens an item and cleared in onResume; it stops repeated taps from launching
    * several viewers before the first one covers this fragment.
    */
   public boolean fullscreenPending = false;

   /**
    * Recounts the selected items into the source album's imageCount and videoCount, then writes
    * the total to the header count text. Items that are neither image nor video are not counted.
    * With 3 images and 1 video selected the text comes from getMediaCountText(3, 1); with nothing
    * selected it is "0 ". It is static and takes the fragment as an argument, and
    * DeleteCallbackHandler calls it after a delete.
    */
   public static void updateSelectionTitle(PhotosFragment fragment) {
      if (fragment.getSourceAlbum() == null) return;
      fragment.getSourceAlbum().imageCount = 0;
      fragment.getSourceAlbum().videoCount = 0;
      final ArrayList<SelectionItem> items = fragment.getSourceAlbum().selectables;
      if (items != null) {
         for (SelectionItem item : items) {
            if (item.selected)
               if (item.item.isImage()) ++fragment.getSourceAlbum().imageCount;
               else if (item.item.isVideo()) ++fragment.getSourceAlbum().videoCount;
         }
      }
      fragment.binding.countText.setText(fragment.getSourceAlbum().imageCount == 0 &&
              fragment.getSourceAlbum().videoCount == 0 ? "0 " :
              gallery.util.Utils.getMediaCountText(fragment.getContext(), fragment.getSourceAlbum().imageCount,
                      fragment.getSourceAlbum().videoCount));
   }

   /**
    * Unregisters the receiver that onViewCreated registered, so broadcasts no longer reach a
    * destroyed fragment.
    */
   @Override public void onDestroy() {
      androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(eventReceiver);
      super.onDestroy();
   }

   /**
    * Dropping the adapter makes the next setupPhotoGrid build the RecyclerView setup again; both
    * background tasks are cancelled too.
    */
   @Override public void onDetach() {
      super.onDetach();
      adapter = null;
      cancelTasks();
   }

   @Override public void onPause() {
      super.onPause();
      mediaObserver.unregister();
   }

   @Override public void onResume() {
      super.onResume();
      // Coming back from the player or the fullscreen viewer makes taps open items again.
      fullscreenPending = false;
      mediaObserver.register();
   }

   /**
    * The first long press toggles the pressed item, enters selection mode, tells MainActivity, and
    * replaces the header with the selection toolbar. When selection mode is already on, a long
    * press instead calls selectRange with the pressed item's index and the adapter. In both cases
    * the selection count and size are refreshed at the end.
    */
   @Override public void onPhotoLongClick(int position, SelectionItem item) {
      if (!selectionMode) {
         final int changedIndex = getSourceAlbum().toggleSelection(item);
         // A result of -1 is skipped rather than passed to the adapter.
         if (changedIndex != -1) adapter.notifyItemChanged(changedIndex);
         selectionMode = true;
         if (getActivity() != null) {
            ((MainActivity) getActivity()).setSelectionMode(selectionMode, this);
         }
         binding.headerLayout.setVisibility(View.INVISIBLE);
         binding.toolbar.setVisibility(View.VISIBLE);
         // The toolbar slides to translationY 0 over 300 ms, back from the offset that
         // exitSelectionMode leaves it at; ToolbarAnimationListener receives this fragment.
         binding.toolbar.animate().translationY(0).setDuration(300).setListener(new ToolbarAnimationListener(this));
      } else {
         getSourceAlbum().selectRange(getSourceAlbum().selectables.indexOf(item), adapter);
      }
      updateSelectionCount(getSourceAlbum().getSelectedItems().size());
   }

   /**
    * Shows the count as "<n> items" and sums the byte sizes of the selected items. For example,
    * two items of 1,500 and 2,500 bytes give 4,000, which formatFileSize then formats. The sum is
    * a long, so large selections are not limited to the int range.
    */
   public final void updateSelectionCount(int count) {
      String selText = String.valueOf(count);
      selText += " " + getString(R.string.items);
      binding.selectionCountText.setText(selText);
      long selSizeBytes = 0;
      for (SelectionItem selItem : getSourceAlbum().getSelectedItems()) {
         selSizeBytes += selItem.item.size;
      }
      binding.selectionSizeText.setText(gallery.util.Utils.formatFileSize(selSizeBytes, true));
   }

   /**
    * Maps the stored grouping to a title and a column count, then copies that count into
    * app_photos_grid_count, which the layout manager reads. The RecyclerView setup is built only
    * when no adapter exists. On every call that has an album, it refreshes the spans, the items,
    * the count text, the empty view and, until a cover has loaded, the blurred cover. Without a
    * source album only the title and the column preference change.
    */
   public final void setupPhotoGrid() {
      // Any grouping other than YEAR or MONTHS is shown as Moments.
      switch (DateUnit.fromCode(settings.prefs.getInt("photos_sort_type", 0))) {
         case YEAR:
            binding.setTitle("Timeline");
            // Each grouping keeps its own column preference, with defaults of 8 for years, 6 for
            // months and 4 for days. The active one is committed synchronously, so the reads below
            // see it.
            final int timelineColumns = settings.prefs.getInt("key_timeline", 8);
            settings.getEditor().putInt("app_photos_grid_count", timelineColumns).commit();
            break;
         case MONTHS:
            binding.setTitle("Collection");
            final int collectionColumns = settings.prefs.getInt("key_collection", 6);
            settings.getEditor().putInt("app_photos_grid_count", collectionColumns).commit();
            break;
         case DAYS:
         default:
            binding.setTitle("Moments");
            final int momentsColumns = settings.prefs.getInt("key_moments", 4);
            settings.getEditor().putInt("app_photos_grid_count", momentsColumns).commit();
            break;
      }
      // Without a source album nothing below runs; the grid is filled by the first callback that
      // delivers an album.
      if (getSourceAlbum() != null) {
         // The layout manager, decoration and adapter are created only while adapter is null;
         // onDetach sets it to null, so they are built again after reattaching.
         if (adapter == null) {
            final Context context = getContext();
            final int margin = (int) getResources().getDimension(R.dimen.grid);
            com.bumptech.glide.Glide.with(context).load(R.drawable.empty_screen_new).into(this.binding.photoGrid.icon);
            // Optimize RecyclerView
            binding.photoGrid.recyclerView.setItemViewCacheSize(20);
            binding.photoGrid.recyclerView.setDrawingCacheEnabled(true);
            binding.photoGrid.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            binding.photoGrid.recyclerView.setHasFixedSize(true);
            gridLayoutManager = new GridLayoutManager(context, settings.prefs.getInt("app_photos_grid_count", 4));
            binding.photoGrid.recyclerView.setLayoutManager(gridLayoutManager);
            // This lookup is replaced by TypedSpanLookup further down on every call.
            gridLayoutManager.setSpanSizeLookup(new HeaderSpanLookup(this, binding.photoGrid.recyclerView,
                    settings.prefs.getInt("app_photos_grid_count", 4)));
            // Padding is reset to zero first, so both sides end up at minus half the grid spacing;
            // a spacing of 8 px gives start and end padding of -4 px.
            binding.photoGrid.recyclerView.setPadding(0, 0, 0, 0);
            // Shift the start padding by half the grid spacing
            int leftMargin = binding.photoGrid.recyclerView.getPaddingStart() - (margin / 2);
            // Shift the end padding by half the grid spacing
            int rightMargin = binding.photoGrid.recyclerView.getPaddingEnd() - (margin / 2);
            binding.photoGrid.recyclerView.setPadding(leftMargin, 0, rightMargin, 0);
            // The previous decoration is removed before a new one is added, so spacing does not
            // add up when the grid is built again.
            binding.photoGrid.recyclerView.removeItemDecoration(spacingDecoration);
            spacingDecoration = new SpaceItemDecoration(margin);
            binding.photoGrid.recyclerView.addItemDecoration(spacingDecoration);
            adapter = new PhotoGridAdapter(context);
            adapter.listener = this;
            this.binding.photoGrid.recyclerView.setAdapter(adapter);
         }
         // Span count and span lookup are set on every call because a grouping change only
         // rewrites the preference and then reloads.
         gridLayoutManager.setSpanCount(settings.prefs.getInt("app_photos_grid_count", 4));
         gridLayoutManager.setSpanSizeLookup(new TypedSpanLookup(this, adapter,
                 settings.prefs.getInt("app_photos_grid_count", 4)));
         // The adapter shows the album's selectables, the same list the selection methods read and
         // change.
         adapter.setItems(getSourceAlbum().getSelectables());
         int itemCount = adapter.getItemCount();
         binding.countText.setText(gallery.util.Utils.getMediaCountText(getContext(), getSourceAlbum().imageCount,
                 getSourceAlbum().videoCount));
         final PhotoGridBinding gridBinding = binding.photoGrid;
         View empty = gridBinding.noImageLayout;
         ViewGroup content = gridBinding.recyclerView;
         // With no items, the empty layout is shown in place of the grid.
         if (itemCount == 0) {
            empty.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
         } else {
            empty.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
         }
         // The size check also keeps random.nextInt away from a zero bound, which would throw. The
         // picked file is loaded at 100 by 100 pixels, blurred, and delivered to
         // ThumbnailLoadListener with this fragment.
         if (getSourceAlbum() != null &&
                 getSourceAlbum().getItems().size() > 0 && !thumbnailLoaded) {
            final File file = getSourceAlbum().getItems().get(
                    random.nextInt(getSourceAlbum().getItems().size())).getFile();
            RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(getContext()).load(file).override(100, 100);
            request.thumbnail(0.5f);
            request = request.transform(new BlurTransformation(getContext()));
            request.listener(new ThumbnailLoadListener(PhotosFragment.this));
            request.into(this.binding.coverImage);
         }
      }
   }

   /**
    * Leaves selection mode: it clears the album's selection, tells MainActivity, optionally
    * redraws every cell, and slides the toolbar up by its own height over 300 ms. The toolbar is
    * hidden and the header shown only when the slide ends, which reverses onPhotoLongClick.
    */
   public final void exitSelectionMode(boolean updateAdapter) {
      selectionMode = false;
      if (getActivity() != null) {
         ((MainActivity) getActivity()).setSelectionMode(selectionMode, null);
      }
      getSourceAlbum().clearSelection();
      if (updateAdapter) adapter.notifyDataSetChanged();
      binding.toolbar.animate().translationY(-binding.toolbar.getHeight()).setDuration(300).setListener(
              new AnimatorListenerAdapter() {
                 @Override
                 public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.toolbar.setVisibility(View.INVISIBLE);
                    binding.headerLayout.setVisibility(View.VISIBLE);
                 }
              });
   }

   /**
    * The flag defaults to false, so the dialog appears only when KEY_SHOW_WHATS_NEW_DIALOG has
    * been stored as true. It is called from onCreateView and after the storage permission is
    * granted.
    */
   public final void showWhatsNewDialog() {
      final boolean show = PrefsManager.getInstance(getContext())
              .prefs.getBoolean("KEY_SHOW_WHATS_NEW_DIALOG", false);
      if (!show) return;
      final WhatsNewDialog dialog = new WhatsNewDialog();
      dialog.show(getChildFragmentManager(), dialog.getTag());
   }

   /**
    * The close button leaves selection mode. The menu button moves the grouping to the next one
    * and regroups. The camera button opens a still-camera chooser with request 102, and the search
    * button opens SearchActivity with request 888.
    */
   @Override public void onClick(View v) {
      final int id = v.getId();
      if (id == R.id.closeButton) {
         exitSelectionMode(true);
      } else if (id == R.id.menu) {
         // The grouping cycles from days to months to years and back to days. For example, from
         // Moments the next tap stores MONTHS, sets the title to Collection and sets the column
         // count from key_collection, default 6.
         switch (DateUnit.fromCode(settings.prefs.getInt
                 ("photos_sort_type", 0))) {
            case MONTHS:
               binding.setTitle("Timeline");
               settings.getEditor().putInt("photos_sort_type",
                       DateUnit.YEAR.code).commit();
               final int timelineColumns = settings.prefs.getInt("key_timeline", 8);
               settings.getEditor().putInt("app_photos_grid_count", timelineColumns).commit();
               break;
            case YEAR:
               binding.setTitle("Moments");
               settings.getEditor().putInt("photos_sort_type",
                       DateUnit.DAYS.code).commit();
               final int momentsColumns = settings.prefs.getInt("key_moments", 4);
               settings.getEditor().putInt("app_photos_grid_count", momentsColumns).commit();
               break;
            case DAYS:
            default:
               binding.setTitle("Collection");
               settings.getEditor().putInt("photos_sort_type",
                       DateUnit.MONTHS.code).commit();
               final int collectionColumns = settings.prefs.getInt("key_collection", 6);
               settings.getEditor().putInt("app_photos_grid_count", collectionColumns).commit();
               break;
         }
         // Both tasks are cancelled first, so a full reload still in flight cannot deliver its
         // album after the regrouped one.
         cancelTasks();
         startSelectionTask();
      } else if (id == R.id.camera_fab) {
         final Intent cameraIntent = Intent.createChooser(
                 new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA), "Capture Image");
         startActivityForResult(cameraIntent, 102);
      } else if (id == R.id.searchButton) {
         final Intent searchIntent = new Intent(getContext(), SearchActivity.class);
         startActivityForResult(searchIntent, 888);
      }
   }

   @Override public void onPhotoClick(final int position, final SelectionItem item) {
      if (selectionMode) {
         // In selection mode a tap toggles the item and refreshes its cell, the counts and the
         // options menu.
         adapter.notifyItemChanged(getSourceAlbum().toggleSelection(item));
         updateSelectionCount(getSourceAlbum().getSelectedItems().size());
         if (getActivity() != null) getActivity().invalidateOptionsMenu();
         // Deselecting the last item leaves selection mode.
         if (getSourceAlbum().getSelectedItems().size() == 0) exitSelectionMode(true);
      } else {
         if (!fullscreenPending) {
            // The flag is set only when the item can be opened, so a missing file or URI does
            // not block later taps.
            fullscreenPending = item.item.getFile().exists() && item.item.getUri(getContext()) != null;
            if (!item.item.getFile().exists()) return;
            if (item.item.getUri(getContext()) == null) return;
            // Videos open in PlayerActivity by path. Images are marked in the album and opened in
            // FullscreenActivity at their index in the album's item list. Request 999 sends the
            // returned ACTIONS extra to onActivityResult.
            if (item.item.isVideo()) {
               final Intent intent = new Intent(getActivity(), PlayerActivity.class);
               intent.putExtra("EXTRA_URL", item.item.path);
               startActivity(intent);
            } else {
               getSourceAlbum().selectItem(item.item);
               final Intent zoomIntent = new Intent(getContext(), FullscreenActivity.class);
               zoomIntent.putExtra("from_photos_fragment", 1);
               zoomIntent.putExtra("position", getSourceAlbum().getItems().indexOf(item.item));
               startActivityForResult(zoomIntent, 999);
            }
         }
      }
   }

   @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {
      // The binding must exist before onViewCreated and setupPhotoGrid use it.
      binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_photos, container,
              false);
      showWhatsNewDialog();
      return binding.getRoot();
   }

   @Override public boolean onOptionsItemSelected(final MenuItem item) {
      final int itemId = item.getItemId();
      // Delete needs at least one selected item. After the dialog confirms, it shows the progress
      // dialog and runs DeleteFilesTask on the source album. DeleteCallbackHandler then closes the
      // dialog and updates the UI.
      if (itemId == R.id.action_delete) {
         if (getSourceAlbum().getSelectedItems().size() < 1) return false;
         new DeleteDialog(() -> {
            progressDialog.show();
            new DeleteFilesTask(new DeleteCallbackHandler(this)).
                    execute(getContext(), getSourceAlbum());
         }, getSourceAlbum()).show(getChildFragmentManager(), "fragment_delete");
      } else if (itemId == R.id.action_share) {
         // Share builds one content URI per selected item and grants read access. The chooser
         // starts only if some activity can handle the intent, and request 1002 shows an ad on
         // return.
         if (getSourceAlbum().getSelectedItems().size() <= 0) return false;
         final ArrayList<Uri> uris = new ArrayList<>();
         for (SelectionItem selectionItem : getSourceAlbum().getSelectedItems()) {
            uris.add(gallery.util.Utils.getUriForMedia(getContext(), selectionItem.item));
         }
         final Intent shareIntent = new Intent().
                 setAction(Intent.ACTION_SEND_MULTIPLE).
                 setType(MediaUtils.getMimeTypeFromUri(getContext(), uris.get(0))).
                 putExtra(Intent.EXTRA_STREAM, uris);
         shareIntent.addFlags(Intent.
                 FLAG_GRANT_READ_URI_PERMISSION);
         if (shareIntent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(shareIntent, getContext().getString(R.string.action_share)),
                    1002);
         }
      }
      // Every branch reports the item as not consumed.
      return false;
   }

   @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
      if (getActivity() != null) {
         ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);
      }
      /*Add a fast scroller to the photo grid*/
      new FastScrollerBuilder(binding.photoGrid.recyclerView).setViewHelper(new FastScrollListener(binding.photoGrid.recyclerView, null))
              .setThumbDrawable(getResources().getDrawable(R.drawable.custom_handle)).build();
      // setupPhotoGrid below replaces this title with the one for the stored grouping.
      binding.setTitle("Moments");
      final boolean cameraShortcutEnabled = PrefsManager.getInstance(getContext()).
              prefs.getBoolean("camera_shortcut", true);
      // The camera button shows unless camera_shortcut was stored as false.
      binding.fab.setVisibility(cameraShortcutEnabled ? View.VISIBLE : View.GONE);
      binding.fab.setOnClickListener(this);
      binding.menuButton.setOnClickListener(this);
      binding.closeButton.setOnClickListener(this);
      binding.searchButton.setOnClickListener(this);
      // The grid is prepared before any album arrives; without one, only the title and column
      // preference are set.
      setupPhotoGrid();
      // We start recycler view scroll listener
      binding.photoGrid.recyclerView.addOnScrollListener(new ScrollDirectionListener(this));
      if (savedInstanceState == null) {
         // Show the cached album first, then reload from storage
         new Thread(() -> {
            final Context context = getContext();
            Album album = null;
            try {
               final File cacheFile = new File(context.getCacheDir(), "example_studio_jane_doe_all_photos.dat");
               final FileInputStream fis = new FileInputStream(cacheFile);
               try {
                  // Closing the object stream also closes fis. The finally block closes fis when
                  // the object stream could not be built or read.
                  final ObjectInputStream ois = new ObjectInputStream(fis);
                  album = (Album) ois.readObject();
                  ois.close();
               } finally {
                  fis.close();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            // If the fragment has detached in the meantime, the cached album is dropped and no
            // reload starts.
            if (getActivity() != null) {
               final Album finalAlbum = album;
               getActivity().runOnUiThread(() -> {
                  photosLoadedCallback.onAlbumLoaded(finalAlbum);
                  startCacheLoad();
               });
            }
         }).start();
      }
      // Receives the message codes handled by eventReceiver, including the ones this fragment
      // sends itself.
      androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(eventReceiver, new IntentFilter
              ("custom-event-name"));
   }

   @Override public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
      // After the camera returns, message 104 makes every receiver, this one included, reload from
      // storage.
      if (requestCode == 102) {
         broadcastMessage(104);
      }

      // Request 103 comes from DeleteCallbackHandler's SD-card prompt. A granted tree URI is
      // stored and its write grant is made persistable through the content resolver; a missing
      // intent, activity or URI ends the handling silently.
      if (requestCode == 103) {
         if (resultCode == Activity.RESULT_OK) {
            if (intent == null) return;
            if (getActivity() == null) return;
            final Uri treeUri = intent.getData();
            if (treeUri == null) return;
            gallery.util.Utils.storeSdCardUri(getContext(), treeUri);
            getActivity().getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Toast.makeText(getContext(), R.string.permission_granted_message, Toast.LENGTH_SHORT).show();
         }
      }

      if (requestCode == 1002) {
         storageHelper.showAd();
      }

      // From search or the fullscreen viewer, action_fav sends 105, which this fragment's own
      // receiver has no case for. Any other action sends 104, which reloads.
      if (requestCode == 888 || requestCode == 999) {
         if (resultCode == Activity.RESULT_OK) {
            if (intent == null) return;
            if (intent.getStringExtra("ACTIONS") == null) return;
            if (intent.getStringExtra("ACTIONS").equals("action_fav")) {
               broadcastMessage(105);
            } else {
               broadcastMessage(104);
            }
         }
      }
   }

   @Override public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                           final int[] grantResults) {
      // Request 101 is the storage permission. If granted, photos load and the what's-new dialog
      // may show; if denied or empty, the access activity opens.
      if (requestCode == 101) {
         if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCacheLoad();
            showWhatsNewDialog();
         } else {
            gallery.util.Utils.startAccessActivity(getActivity());
         }
      }
   }

   @Override public void onPrepareOptionsMenu(final Menu menu) {
      // Copy, select all and use-as are hidden; the other context menu entries stay visible.
      menu.findItem(R.id.action_copy).setVisible(false);
      menu.findItem(R.id.action_select_all).setVisible(false);
      menu.findItem(R.id.action_use_as).setVisible(false);
   }

   @Override public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
      inflater.inflate(R.menu.context_menu, menu);
   }

   @Override public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setHasOptionsMenu(true);
      if (getContext() != null) {
         // The observer calls reloadListener, which starts a full reload, whenever the resolver
         // reports a media change.
         mediaObserver = new app.observer.MediaObserver(getContext().getContentResolver(), reloadListener);
      }
      storageHelper = new RewardedAdHelper(getContext(), this);
   }

   /**
    * Only the latest full load is kept in cacheLoadTask; its result goes to photosLoadedCallback.
    */
   public final void startCacheLoad() {
      if (cacheLoadTask != null) cacheLoadTask.cancel(true);
      cacheLoadTask = new AllPhotosLoadTask(photosLoadedCallback);
      cacheLoadTask.execute(getContext());
   }

   /**
    * The message travels as the int extra "message" through the local broadcast manager. Nothing
    * is sent once the fragment has no activity.
    */
   public final void broadcastMessage(final int messageCode) {
      final Intent intent = new Intent("custom-event-name");
      intent.putExtra("message", messageCode);
      if (getActivity() != null)
         androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
   }

   @Override public void onAdDismissed() {

   }

   @Override public void onRewardEarned() {
      // Loads the next ad after a reward is earned.
      storageHelper.loadAd();
   }

   /**
    * Codes 104 and 106 reload from storage. Code 110 rebuilds the grid from the current album.
    * Code 101 reads camera_shortcut again to show or hide the camera button. Other codes are
    * ignored, including -1 when the extra is missing.
    */
   public BroadcastReceiver eventReceiver = new BroadcastReceiver() {
      @Override public void onReceive(final Context context, final Intent intent) {
         final int messageCode = intent.getIntExtra("message", -1);
         switch (messageCode) {
            case 104:
            case 106:
               startCacheLoad();
               break;
            case 110:
               setupPhotoGrid();
               break;
            case 101:
               final boolean showCamera = PrefsManager.getInstance(getContext())
                       .prefs.getBoolean("camera_shortcut", true);
               binding.fab.setVisibility(showCamera ? View.VISIBLE : View.GONE);
               break;
         }
      }
   };

   /**
    * Regroups the current source album and reports through photosLoadedCallback, like a full load.
    * It does not cancel an earlier run, so onClick calls cancelTasks first.
    */
   public final void startSelectionTask() {
      selectionTask = new PhotoListTask(photosLoadedCallback);
      selectionTask.execute(getContext(), getSourceAlbum());
   }

   /**
    * Cancels both tasks and sets them to null, so startCacheLoad and startSelectionTask begin from
    * an empty state.
    */
   public final void cancelTasks() {
      if (cacheLoadTask != null) {
         cacheLoadTask.cancel(true);
         cacheLoadTask = null;
      }
      if (selectionTask != null) {
         selectionTask.cancel(true);
         selectionTask = null;
      }
   }
}
