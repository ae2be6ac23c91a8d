/*
 * Builds the album list on a background thread by querying the external MediaStore files table for
 * image and video rows and handling each parent folder once. For each new folder it loads the
 * folder's items through AlbumRepository and takes the first item as the cover. It drops folders
 * whose path contains a dot or that AlbumRepository does not accept as media folders, and counts
 * each kept folder's media with a second query. The albums are sorted by name or date according to
 * two saved preferences, then handed to the AlbumsCallback in onPostExecute on the main thread.
 */
package app.storage.tasks;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import gallery.util.Utils;

import f.a.callbacks.AlbumsCallback;
import f.a.gallery.AlbumRepository;
import f.a.gallery.DateComparator;
import f.a.gallery.NameComparator;
import f.a.gallery.PrefsManager;
import f.a.options.SortBy;
import f.a.options.SortOrder;
import app.media.model.Album;
import app.media.model.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumLoadTask extends AsyncTask<Context, Void, List<Album>> {

    /**
     * Set by the constructor; onPostExecute calls it without a null check, so it must be non-null
     * by then.
     */
    public AlbumsCallback listener;

    @Override
    public List<Album> doInBackground(Context... contexts) {
        // Only the first Context passed to execute is used; calling execute with no arguments
        // makes contexts[0] throw ArrayIndexOutOfBoundsException.
        Context context = contexts[0];
        List<Album> albums = new ArrayList<>();

        // One row per folder is kept below, by skipping the folders already seen
        String mediaTypeSelection =
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" +
                        " or " +
                        MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        // Positional values for the two ? marks above, in the same order: the image type first,
        // then the video type.
        String[] selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        Cursor cursor = null;
        // With a null context no query is made and the cursor stays null, so no albums are added.
        if (context != null) {
            // Only the parent folder id, bucket name and date taken are read here; the items
            // themselves come from AlbumRepository.getItemsInFolder.
            String[] fields = new String[]{
                    MediaStore.Files.FileColumns.PARENT,
                    MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATE_TAKEN
            };
            Uri contentUri = MediaStore.Files.getContentUri("external");

            // No sort order is passed, so the provider's row order decides which row supplies each
            // folder's bucket name and date.
            cursor = context.getContentResolver().query(contentUri, fields
                    , mediaTypeSelection, selectionArgs, null);
        }

        // Rebuilds the static folder cache on AlbumRepository before any folder is examined in the
        // loop.
        AlbumRepository.folderCache = AlbumRepository.buildFolderCache(context);
        PrefsManager prefs = PrefsManager.getInstance(context);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int parentCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.PARENT);
                int bucketNameCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME);
                int dateTakenCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_TAKEN);
                java.util.Set<Long> seenFolders = new java.util.HashSet<>();

                do {
                    // Rows with parent ids 5, 5, 7 process folder 5 once and folder 7 once; the id
                    // is recorded even when the folder is rejected further down, so it is never
                    // tried again.
                    if (!seenFolders.add(cursor.getLong(parentCol))) continue;

                    // Only the first returned item is used, as the cover stored in album.items.
                    List<MediaItem> folderItems = AlbumRepository.getItemsInFolder(context, cursor.getLong(parentCol), -1, true);
                    MediaItem firstItem = null;

                    if (folderItems.size() > 0)
                        firstItem = folderItems.get(0);
                    if (firstItem != null && firstItem.path != null) {
                        String albumFolderName = Utils.getParentPath(firstItem.path);
                        // Any dot anywhere in the parent path rejects the folder, for example
                        // /storage/emulated/0/My.Folder/Pictures; null or empty parent paths are
                        // rejected too.
                        if (albumFolderName != null && !albumFolderName.isEmpty() && !albumFolderName.contains(".")) {
                            if (AlbumRepository.isMediaFolder(albumFolderName)) {
                                long id = cursor.getLong(parentCol);
                                String bucketName = cursor.getString(bucketNameCol);

                                String selection =
                                        "( " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" +
                                                " or " +
                                                MediaStore.Files.FileColumns.MEDIA_TYPE + "=? ) and " +
                                                MediaStore.Files.FileColumns.PARENT + "=?";
                                // This replaces the array built for the outer query, which has
                                // already run, with the same two media types plus this folder's
                                // parent id as the third value.
                                selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), String.valueOf(cursor.getLong(parentCol))};

                                int itemCount = 0;
                                Cursor countCursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{MediaStore.Files.FileColumns.PARENT}
                                        , selection, selectionArgs, null);
                                if (countCursor != null) {
                                    // The count is the number of matching rows; if the query
                                    // returns null, itemCount stays 0.
                                    itemCount = countCursor.getCount();
                                    countCursor.close();
                                }

                                // Date taken of the first row seen for this folder, not
                                // necessarily its newest or oldest item.
                                long dateTaken = cursor.getLong(dateTakenCol);

                                Album album = new
                                        Album(context, albumFolderName, id, bucketName, itemCount, dateTaken);
                                if (album.items == null) album.items = new ArrayList<>();
                                album.items.add(firstItem);
                                // The album is kept only if the cover file still exists on disk,
                                // so folders whose rows point at deleted files drop out.
                                if (firstItem.getFile().exists()) albums.add(album);
                            }
                        }
                    }
                } while (cursor.moveToNext());

            }
            // Closed after the loop whether or not moveToFirst found any row.
            cursor.close();
        }

        if (albums.size() > 0) {
            // Both preference keys default to code 0 when unset.
            SortBy sortByType = SortBy.fromCode(prefs.prefs.getInt("albums_ascending_sort_action_", 0));
            SortOrder sortOrder = SortOrder.fromCode(prefs.prefs.getInt("albums_sorting_mode_", 0));

            // A SortBy with a non-zero ordinal selects DateComparator and ordinal 0 selects
            // NameComparator; sortOrder is passed to either one.
            Collections.sort(albums, sortByType.ordinal() != 0 ? new DateComparator(sortOrder) : new NameComparator(sortOrder));
        }
        return albums;
    }

    public AlbumLoadTask(AlbumsCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(List<Album> result) {
        super.onPostExecute(result);
        // doInBackground always returns a list, so the callback receives an empty list rather than
        // null when no album qualifies.
        listener.onAlbumsResult(result);
    }
}
