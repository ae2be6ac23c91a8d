/*
 * Carries the stored view settings of one album as a serializable record: its path, note,
 * location, sort and filter codes, label visibility and grid size. Fields are public, and the
 * accessors below add no checks, so any value can be set.
 */
package app.model;

import java.io.Serializable;

public class AlbumRecord implements Serializable {
    public int id;
    public String path;
    public String note;
    /**
     * sortBy, albumOrderBy and filterBy hold the codes of SortBy, SortOrder and MediaType.
     */
    public int sortBy;
    public int albumOrderBy;
    public String location;
    public int filterBy;
    public boolean showLabel;
    /**
     * No range is enforced; any int, including zero or negative, is accepted.
     */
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

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public String getNote() {
        return this.note;
    }

    public void setGridSize(int gridSize) {
        this.gridSize = gridSize;
    }

    public String getLocation() {
        return this.location;
    }

    public void setAlbumOrderBy(int albumOrderBy) {
        this.albumOrderBy = albumOrderBy;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }
}
