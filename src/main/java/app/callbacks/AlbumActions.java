/*
 * Holds a static dispatch method taking an album action listener and an album.
 */
package app.callbacks;

import app.media.model.Album;

public final class AlbumActions {

    public static void dispatch(AlbumActionListener listener, Album item) {
    }
}
