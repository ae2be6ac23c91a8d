package f.a.callbacks;

import app.media.model.Album;

/**
 * Gets the album a load task produced (null when nothing was loaded).
 */
public interface AlbumLoadedCallback {
    void onAlbumLoaded(Album album);
}
