/*
 * Loads one special group on a background thread, chosen by type: 1 favourites, 2 videos, 3
 * recents. Each is fetched after rebuilding AlbumRepository's folder cache and with false as the
 * second argument. Any other type returns null, which still reaches the GroupLoadedCallback on the
 * main thread.
 */
package app.storage.tasks;

import android.content.Context;
import android.os.AsyncTask;

import f.a.callbacks.GroupLoadedCallback;
import f.a.gallery.AlbumRepository;
import app.media.model.MediaGroup;

public class TypedMediaLoadTask extends AsyncTask<Object, Void, MediaGroup> {

    public GroupLoadedCallback listener;
    public int type;

    @Override
    public MediaGroup doInBackground(Object... objects) {
        Context context = (Context) objects[0];
        AlbumRepository.folderCache = AlbumRepository.buildFolderCache(context);
        switch (type){
            case 1:
                return AlbumRepository.getFavouritesAlbum(context, false);
            case 2:
                return AlbumRepository.getVideosAlbum(context, false);
            case 3:
                return AlbumRepository.getRecentsAlbum(context, false);
            default: return null;
        }
    }

    public TypedMediaLoadTask(GroupLoadedCallback listener, int type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void onPostExecute(MediaGroup result) {
        listener.onGroupLoaded(result);
    }
}
