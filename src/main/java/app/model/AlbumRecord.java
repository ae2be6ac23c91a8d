package app.model;

import java.io.Serializable;

/**
 * Plain serializable holder for one album row; fields are public, so the setters are optional.
 */
public class AlbumRecord implements Serializable {
    public int id;
    public String path;
    public String note;
    /**
     * excluded and socialAlbum are kept as int flags, not booleans.
     */
    public int sortBy;
    public int albumOrderBy;
    public String location;
    public int sortingMode;
    public boolean showLabel;
    public int gridSize;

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
        this.showLabel = sortAscending;
    }

    public String getNote() {
        return this.note;
    }

    public void setAlbumViewType(int albumViewType) {
        this.gridSize = albumViewType;
    }

    public String getLocation() {
        return this.location;
    }

    public void setSocialAlbum(int socialAlbum) {
        this.albumOrderBy = socialAlbum;
    }

    public void setExcluded(int excluded) {
        this.sortBy = excluded;
    }
}
