package app.search;

/**
 * Receives the album of a tapped search result.
 */
public interface SearchCallback {

    void onAlbumSelected(app.media.model.Album album);
}
