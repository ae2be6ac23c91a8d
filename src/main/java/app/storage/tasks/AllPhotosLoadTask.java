/*
 * Builds the "//all_photos" album from scratch on a background thread. It reads that album's
 * stored settings for the media-type filter and sort options, queries media through Utils, and
 * keeps items whose file exists in a folder without a dot that AlbumRepository accepts. Along the
 * way it counts images, including GIFs, and videos. The kept items are sorted, then grouped by
 * first letter or by day, month or year, and the finished Album goes to the AlbumLoadedCallback on
 * the main thread.
 */
package app.storage.tasks;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import gallery.util.Utils;

import f.a.callbacks.AlbumLoadedCallback;
import f.a.gallery.AlbumRepository;
import f.a.gallery.ItemGrouper;
import f.a.gallery.PrefsManager;
import app.media.model.Album;
import app.media.model.MediaItem;
import f.a.options.DateUnit;
import f.a.options.MediaType;
import f.a.options.SortBy;
import f.a.options.SortOrder;
import app.db.DatabaseManager;
import app.model.AlbumRecord;

import java.util.ArrayList;
import java.util.Collections;

public class AllPhotosLoadTask extends AsyncTask<Object, Void, Album> {

    public AlbumLoadedCallback listener;

    @Override
    public Album doInBackground(Object... objects) {
        Context context = (Context) objects[0];

        AlbumRecord settings = DatabaseManager.getInstance(context).getAlbumRecord(context,"//all_photos");
        // The filter code stored with the settings decides which media types the cursor returns.
        MediaType mediaType = MediaType.fromCode(settings.getFilterBy());

        Cursor cursor = Utils.queryMediaCursor(context, mediaType);

        // Passed as the last argument to whichever ItemGrouper method builds the sections.
        boolean oldFirst = AlbumRepository.showsDateLabels(context);

        int imgCount=0, videoCount=0;

        Album album = null;

        // A null cursor yields an empty Album, and every other path also assigns an Album, so the
        // callback never receives null.
        if (cursor == null) {
            album = new Album();
        } else {
            // Rebuilds the static folder cache on AlbumRepository before any item's folder is
            // checked.
            AlbumRepository.folderCache = AlbumRepository.buildFolderCache(context);
            ArrayList<MediaItem> items = new ArrayList<>();
            String itemPath;


            if (cursor.moveToFirst()) {
                do {

                    MediaItem mediaItem = new MediaItem(cursor);

                    itemPath = mediaItem.path;
                    if (itemPath != null) {
                        String albumFolderName = Utils.getParentPath(itemPath);
                        // Any dot in the parent path excludes the item, for example a file under
                        // /storage/emulated/0/.thumbnails/ or under /sdcard/My.Folder/.
                        if (!albumFolderName.contains(".")) {
                            if (AlbumRepository.isMediaFolder(albumFolderName)) {
                                if (mediaItem.getFile().exists()) {
                                    items.add(mediaItem);
                                    // GIFs count toward the image total; an item that is neither
                                    // image, GIF nor video is still added to items but to neither
                                    // count.
                                    if (mediaItem.isImage() || mediaItem.isGif()) {
                                        imgCount++;
                                    } else if (mediaItem.isVideo()) {
                                        videoCount++;
                                    }
                                }

                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

            if (items.size() > 0) {
                SortBy sort = SortBy.fromCode(settings.sortBy);

                // Sorting happens before grouping, so the group methods receive the items already
                // in the chosen order.
                Collections.sort(items, Utils.getFileComparator(sort, SortOrder.fromCode(settings.albumOrderBy)));

                // SortBy ordinal 0 groups by first letter; any other ordinal groups by date, at a
                // granularity read from the photos_sort_type preference, which defaults to 0.
                if (sort.ordinal() != 0) {
                    int sortType = DateUnit.fromCode(PrefsManager.getInstance(context).prefs.getInt("photos_sort_type", 0)).ordinal();

                    // DateUnit ordinal 1 groups by month, 2 by year, and 0 or any other value by
                    // day through groupByDate.
                    switch (sortType) {
                        case 1:
                            album = new Album("//all_photos",items, ItemGrouper.groupByMonth(items, oldFirst), imgCount, videoCount, context);
                            break;
                        case 2:
                            album = new Album("//all_photos",items, ItemGrouper.groupByYear(items, oldFirst), imgCount, videoCount, context);
                            break;
                        default:
                            album = new Album("//all_photos",items, ItemGrouper.groupByDate(context, items, oldFirst), imgCount, videoCount, context);
                    }
                }
                else album = new Album("//all_photos",items, ItemGrouper.groupByLetter(items, oldFirst), imgCount, videoCount, context);

            } else {
                // Items were found but none passed the checks, so an empty Album is returned.
                album = new Album();
            }
        }

        return album;
    }

    public AllPhotosLoadTask(AlbumLoadedCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Album result) {
        listener.onAlbumLoaded(result);
    }
}
