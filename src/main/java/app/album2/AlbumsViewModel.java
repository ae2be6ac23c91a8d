package app.album2;

import androidx.lifecycle.LiveData;

import b.r.n;
import b.r.r;

import app.media.model.Album;
import app.media.model.MediaGroup;

import java.util.List;

/**
 * A single shared instance, so the album lists outlive any one fragment.
 */
public class AlbumsViewModel extends r {
    private n<List<Album>> albums;
    private n<List<MediaGroup>> favourites;
    private static AlbumsViewModel instance = null;

    /**
     * The method is synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AlbumsViewModel getInstance() {
        if (instance == null) {
            instance = new AlbumsViewModel();
        }
        return instance;
    }

    public void setAlbums(List<Album> albums) {
        // This call creates the holder lazily, so setting a value before anything has observed it
        // cannot hit a null field.
        getAlbums();
        this.albums.a(albums);
    }

    public void setFavourites(List<MediaGroup> favourites) {
        getFavourites();
        this.favourites.a(favourites);
    }

    public LiveData<List<Album>> getAlbums() {
        if (albums == null) {
            albums = new n<>();
        }
        return albums;
    }

    public LiveData<List<MediaGroup>> getFavourites() {
        if (favourites == null) {
            favourites = new n<>();
        }
        return favourites;
    }
}
