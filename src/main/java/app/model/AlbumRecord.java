package app.model;

import java.io.Serializable;

/**
 * Plain serializable holder for one album row; fields are public, so the setters are optional.
 */
public class AlbumRecord implements Serializable {
    public int rowId;
    public String path;
    public String albumName;
    /**
     * excluded and socialAlbum are kept as int flags, not booleans.
     */
    public int excluded;
    public int socialAlbum;
    public String coverPath;
    public int sortingMode;
    public boolean sortAscending;
    public int albumViewType;

    public int getSortingMode() {
        return sortingMode;
    }

    public void setSortingMode(int sortingMode) {
        this.sortingMode = sortingMode;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public void setAlbumViewType(int albumViewType) {
        this.albumViewType = albumViewType;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public void setSocialAlbum(int socialAlbum) {
        this.socialAlbum = socialAlbum;
    }

    public void setExcluded(int excluded) {
        this.excluded = excluded;
    }
}
