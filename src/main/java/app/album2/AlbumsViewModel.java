/*
 * Holds the album list and the special groups as LiveData in one process-wide instance returned by
 * getInstance, so every caller shares the same data. Each holder is created lazily on first
 * access, and the setters go through the getters so setting works before any observer has asked.
 * Its setValue calls follow the LiveData rule of running on the main thread.
 */
package app.album2;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.media.model.Album;
import app.media.model.MediaGroup;

import java.util.List;

public class AlbumsViewModel extends ViewModel {
    private MutableLiveData<List<Album>> albums;
    private MutableLiveData<List<MediaGroup>> favourites;
    private static AlbumsViewModel instance = null;

    public static synchronized AlbumsViewModel getInstance() {
        if (instance == null) {
            instance = new AlbumsViewModel();
        }
        return instance;
    }

    public void setAlbums(List<Album> albums) {
        getAlbums();
        this.albums.setValue(albums);
    }

    public void setFavourites(List<MediaGroup> favourites) {
        getFavourites();
        this.favourites.setValue(favourites);
    }

    public LiveData<List<Album>> getAlbums() {
        if (albums == null) {
            albums = new MutableLiveData<>();
        }
        return albums;
    }

    public LiveData<List<MediaGroup>> getFavourites() {
        if (favourites == null) {
            favourites = new MutableLiveData<>();
        }
        return favourites;
    }
}
