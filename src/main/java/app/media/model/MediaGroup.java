/*
 * Bundles a group title and count with an Album; items is the album's getItems result, which is a
 * fresh empty list when the album holds none.
 */
package app.media.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MediaGroup implements Serializable {
    public String title;
    public int count;
    public ArrayList<MediaItem> items;
    public Album album;
    // extra parameters
    public int position = -1;

    public MediaGroup(String title, int count, Album album) {
        this.title = title;
        this.count = count;
        this.items = album.getItems();
        this.album = album;
    }
}
