/*
 * Loads the Videos, Favourites and Recents groups on a background thread after rebuilding
 * AlbumRepository's folder cache. Each non-null group is registered in the AlbumStore album map
 * under its name with a fixed position: Favourites 1, Videos 2, Recents 3. On the main thread the
 * groups go to the AlbumFragment's view model and are written to the cache on a new thread.
 */
package app.storage.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.album2.AlbumFragment;
import f.a.callbacks.ListenerMarker;
import f.a.gallery.AlbumRepository;
import f.a.gallery.AlbumStore;
import f.a.gallery.CacheWriter;
import app.media.model.MediaGroup;

import java.util.ArrayList;
import java.util.List;

public class SpecialAlbumsLoadTask extends AsyncTask<Object, Void, List<MediaGroup>> {

    public ListenerMarker listener;

    @Override
    public List<MediaGroup> doInBackground(Object... objects) {
        Context context = (Context) objects[0];
        // Groups are added in Videos, Favourites, Recents order, so the list order differs from
        // the position values; a null group is left out, which shortens the list.
        List<MediaGroup> groups = new ArrayList<>();

        AlbumRepository.folderCache = AlbumRepository.buildFolderCache(context);

        MediaGroup group = AlbumRepository.getVideosAlbum(context, true);
        if (group != null) {
            group.position = 2;
            AlbumStore.getInstance().getAlbumMap().put("Videos", group);
            groups.add(group);
        }
        group = AlbumRepository.getFavouritesAlbum(context, true);
        if (group != null) {
            group.position = 1;
            AlbumStore.getInstance().getAlbumMap().put("Favourites", group);
            groups.add(group);
        }
        group = AlbumRepository.getRecentsAlbum(context, true);
        if (group != null){
            group.position = 3;
            AlbumStore.getInstance().getAlbumMap().put("Recents", group);
            groups.add(group);
        }
        return groups;
    }

    public SpecialAlbumsLoadTask(ListenerMarker listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(List<MediaGroup> result) {
        if (listener == null){
            return;
        }
        // The listener is cast to AlbumFragment, so any other ListenerMarker implementation throws
        // ClassCastException here.
        AlbumFragment albumFragment = (AlbumFragment) listener;
        albumFragment.viewModel.setFavourites(result);
        Context context = albumFragment.getContext();
        // saveSpecialAlbums runs on a separate thread so it does not block the main thread.
        new Thread( ()-> CacheWriter.saveSpecialAlbums(context, result)).start();
    }
}
