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
    public int filterBy;
    public boolean showLabel;
    public int gridSize;

    public int getFilterBy() {
        return filterBy;
    }

    public void setFilterBy(int filterBy) {
        this.filterBy = filterBy;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShowLabel(boolean sortAscending) {
        this.showLabel = sortAscending;
    }

    public String getNote() {
        return this.note;
    }

    public void setGridSize(int albumViewType) {
        this.gridSize = albumViewType;
    }

    public String getLocation() {
        return this.location;
    }

    public void setAlbumOrderBy(int socialAlbum) {
        this.albumOrderBy = socialAlbum;
    }

    public void setSortBy(int excluded) {
        this.sortBy = excluded;
    }
}
