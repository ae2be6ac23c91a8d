package f.a.callbacks;

import app.media.model.Album;

import java.util.List;

/**
 * Gets the folder albums an album load produced.
 */
public interface AlbumsCallback extends ListenerMarker {
    void onAlbumsResult(List<Album> albums);
}
