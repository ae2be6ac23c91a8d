/*
 * Reloads the album currently selected in the AlbumStore singleton on a background thread, first
 * attaching the stored settings record for the "//all_photos" key. The same shared album object is
 * then passed to the AlbumLoadedCallback on the main thread.
 */
package app.storage.tasks;

import android.content.Context;
import android.os.AsyncTask;

import f.a.callbacks.AlbumLoadedCallback;
import f.a.gallery.AlbumStore;
import f.a.gallery.AlbumRepository;
import app.media.model.Album;
import app.db.DatabaseManager;
import app.model.AlbumRecord;

public class AllPhotosCacheTask extends AsyncTask<Object, Void, Album> {

    public AlbumLoadedCallback listener;

    @Override
    public Album doInBackground(Object... objects) {
        Context context = (Context) objects[0];
        AlbumRecord settings = DatabaseManager.getInstance(context).getAlbumRecord(context, "//all_photos");
        getAlbum().settings = settings;

        getAlbum().load(context, AlbumRepository.showsDateLabels(context));
        return getAlbum();
    }

    public AllPhotosCacheTask(AlbumLoadedCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Album result) {
        listener.onAlbumLoaded(result);
    }

    /**
     * Each call reads selectedAlbum again, so all three uses in doInBackground act on whatever
     * album is selected at that moment.
     */
    public Album getAlbum() {
        return AlbumStore.getInstance().selectedAlbum;
    }
}
