/*
 * Builds a sorted, grouped Album from an existing album's items off the main thread, then hands it
 * to callback.onAlbumLoaded on the main thread. doInBackground expects params[0] to be a Context
 * and params[1] an Album. A null album yields null, which onPostExecute passes on unchanged.
 */
package app.storage.tasks;

import android.content.Context;
import android.os.AsyncTask;

import gallery.util.Utils;

import f.a.callbacks.AlbumLoadedCallback;
import app.media.model.Album;
import app.media.model.MediaItem;

import app.model.AlbumRecord;

import f.a.gallery.AlbumRepository;
import f.a.gallery.ItemGrouper;
import f.a.gallery.PrefsManager;
import f.a.options.DateUnit;
import f.a.options.SortBy;
import f.a.options.SortOrder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Sorts and groups an album's items in the background and hands the built Album to
 * callback.onAlbumLoaded.
 */
public class PhotoListTask extends AsyncTask {
    public AlbumLoadedCallback callback;

    @Override
    public Object doInBackground(Object... params) {
        Context c = (Context) params[0];
        Album source = (Album) params[1];

        if (source == null)
            return null;

        // This is the source album's own list, so the sort below reorders it in place.
        ArrayList<MediaItem> items = source.getItems();
        if (items == null)
            return null;

        // load album settings
        AlbumRecord settings = source.getSettings();

        int imageCount = source.imageCount;
        int videoCount = source.videoCount;

        PrefsManager pm = PrefsManager.getInstance(c);

        // Whether date labels are shown is passed to the groupers as their oldFirst flag.
        boolean oldFirst = AlbumRepository.showsDateLabels(c);

        Album album;
        // An empty source gives a no-arg Album, whose settings and selectables are null.
        if (items.size() > 0) {
            // sort items
            Collections.sort(items, Utils.getFileComparator(SortBy.fromCode(settings.sortBy), SortOrder.fromCode(settings.albumOrderBy)));

            // A non-zero SortBy ordinal picks a grouping from the photos_sort_type preference:
            // DateUnit ordinal 1 groups by month, 2 by year, and any other value uses groupByDate.
            // Ordinal 0 groups by letter.
            if (SortBy.fromCode(settings.sortBy).ordinal() != 0) {
                int sortType = DateUnit.fromCode(pm.prefs.getInt("photos_sort_type", 0)).ordinal();
                switch (sortType) {
                    case 1:
                        // Every branch uses the same id, so the constructor loads the settings
                        // stored under it, and itemCount is the sum of the source's image and
                        // video counts.
                        album = new Album("//all_photos", items, ItemGrouper.groupByMonth(items, oldFirst), imageCount, videoCount, c);
                        break;
                    case 2:
                        album = new Album("//all_photos", items, ItemGrouper.groupByYear(items, oldFirst), imageCount, videoCount, c);
                        break;
                    default:
                        album = new Album("//all_photos", items, ItemGrouper.groupByDate(c, items, oldFirst), imageCount, videoCount, c);
                        break;
                }
            } else
                album = new Album("//all_photos", items, ItemGrouper.groupByLetter(items, oldFirst), imageCount, videoCount, c);
        } else album = new Album();

       return album;
    }

    @Override
    public void onPostExecute(Object result) {
        callback.onAlbumLoaded((Album) result);
    }

    public PhotoListTask(AlbumLoadedCallback callback) {
        this.callback = callback;
    }
}
