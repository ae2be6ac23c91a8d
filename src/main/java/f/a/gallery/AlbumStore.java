package f.a.gallery;

import app.media.model.Album;
import app.media.model.MediaGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands albums from one screen to the next: sourceAlbum is the all-photos album, selectedAlbum the
 * opened folder album, targetAlbum the album of an image opened from another app and defaultAlbum
 * the opened special album (Videos, Favourites, Recents), which albumMap holds by title.
 */
public class AlbumStore {
    private static AlbumStore instance;

    public Album selectedAlbum;
    public Album sourceAlbum;
    public Album targetAlbum;
    public MediaGroup defaultAlbum;
    private final Map<String, MediaGroup> albumMap = new HashMap<>();

    public static synchronized AlbumStore getInstance() {
        if (instance == null)
            instance = new AlbumStore();

        return instance;
    }

    public void setSourceAlbum(Album album) {
        this.sourceAlbum = album;
    }

    public void setTargetAlbum(Album album) {
        this.targetAlbum = album;
    }

    public MediaGroup getDefaultAlbum() {
        return defaultAlbum;
    }

    public Map<String, MediaGroup> getAlbumMap() {
        return albumMap;
    }
}
