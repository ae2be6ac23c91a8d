package f.a.callbacks;

import app.media.model.Album;

/**
 * Gets the album a load task produced (null when nothing was loaded).
 */
public interface AlbumClickListener {
    void onAlbumClick(Album album);
}
