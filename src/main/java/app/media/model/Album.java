/*
 * Holds one album's media items and a parallel list of SelectionItem rows, made up of item entries
 * and group labels, and tracks which items the user has selected. load fills items and selectables
 * from the repository, sorts them by the album's stored settings and groups them by date or by
 * letter. The selection methods flip MediaItem.selected and keep selectedItems in step.
 * selectRange passes selectables indices straight to the adapter. Each constructor that takes a
 * Context reads the album's settings from the database.
 */
package app.media.model;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import gallery.util.Utils;

import app.db.DatabaseManager;
import app.model.AlbumRecord;

import f.a.gallery.AlbumRepository;
import f.a.gallery.ItemGrouper;
import f.a.options.SortBy;
import f.a.options.SortOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class Album implements Serializable {
    public ArrayList<MediaItem> items;
    /**
     * Display rows: ofItem entries have selected true and wrap an item, ofLabel entries have it
     * false, and the selection methods act only on the former.
     */
    public ArrayList<SelectionItem> selectables;
    public int itemCount;

    public String albumId;
    public String albumName;
    public long bucketId;
    /**
     * Entries whose item is currently selected, in the order they were selected; selectRange uses
     * the last one as its anchor.
     */
    public ArrayList<SelectionItem> selectedItems;
    /**
     * load reads sortBy and albumOrderBy from this record, so it must be non-null before load
     * runs.
     */
    public AlbumRecord settings;
    public int imageCount = 0;
    public int videoCount = 0;
    public long lastModified;

    /**
     * Clears the current selection
     */
    public void clearSelection() {
        // Only item entries are touched, because label entries carry no item.
        for (SelectionItem si : selectables)
            if (si.selected)
                si.item.selected = false;
        if (selectedItems != null)
            selectedItems.clear();
    }

    /**
     * Removes the selected item from the selected list
     */
    public void removeSelectedItem() {
        // SelectionItem and MediaItem define no equals, so this matches the very MediaItem
        // instance stored at selectedPosition, which must be a valid index into items as set by
        // selectItem.
        for (SelectionItem si : selectables)
            if (si.selected)
                if (si.item.equals(items.get(selectedPosition))) {
                    selectables.remove(si);
                    // Leaving the loop right after remove keeps the for-each iterator from
                    // advancing over a list that was changed behind it.
                    break;
                }
        items.remove(selectedPosition);
        itemCount = items.size();
    }

    // extra parameters
    public int selectedPosition = -1;

    /**
     * Selects all items
     */
    public void selectAll() {
        // Skipping items that are already selected keeps selectedItems free of duplicates.
        for (int i = 0; i < selectables.size(); i++)
            if (selectables.get(i).selected && !selectables.get(i).item.selected) {
                selectables.get(i).item.selected = true;
                selectedItems.add(selectables.get(i));
            }
    }

    public void selectRange(int pos, RecyclerView.Adapter adapter) {
        int startPos = -1;
        // Ends with the selectables index of the last entry in selectedItems, the most recently
        // selected one, or stays -1 when nothing is selected.
        for (SelectionItem si : selectedItems)
            startPos = selectables.indexOf(si);
        if (startPos != -1) {
            // The range is inclusive in either direction: an anchor of 7 and a pos of 3 give i =
            // 3..7.
            int s = Math.min(pos, startPos);
            int e = Math.max(pos, startPos);
            for (int i = s; i <= e; i++) {
                if (selectables.get(i) != null)
                    if (selectables.get(i).selected && !selectables.get(i).item.selected) {
                        selectables.get(i).item.selected = true;
                        selectedItems.add(selectables.get(i));
                        // Only rows that changed are refreshed, so i must equal the adapter
                        // position of selectables[i].
                        adapter.notifyItemChanged(i);
                    }
            }
        }
    }

    /**
     * Sets the selected item
     *
     * @param item the selected item
     */
    public void selectItem(MediaItem item) {
        // indexOf compares instances, since MediaItem has no equals; an item that is not in items
        // gives -1.
        selectedPosition = items.indexOf(item);
    }


    /**
     * Toggles selection state for given ID
     *
     * @param si the item
     * @return the position of the item if could toggle, -1 otherwise
     */
    public int toggleSelection(SelectionItem si) {
        // Only an instance already held in selectables that wraps an item can toggle; labels and
        // other instances return -1.
        if (selectables.contains(si) && si.selected == true) {
            int position = selectables.indexOf(si);
            if (selectables.get(position) != null)
                if (selectables.get(position).selected) {
                    // Flips the item's own flag and then mirrors it in selectedItems, so toggling
                    // twice restores the earlier state.
                    selectables.get(position).item.selected = !selectables.get(position).item.selected;

                    // update selected list
                    if (selectables.get(position).item.selected)
                        selectedItems.add(selectables.get(position));
                    else selectedItems.remove(selectables.get(position));
                }

            return position;
        } else return -1;
    }

    /**
     * Loads all items in the given album and groups them by date or letter
     *
     * @param c    the context
     * @param oldFirst flag passed on to the grouping
     */
    public void load(Context c, boolean oldFirst) {

        // load the album items
        ArrayList<MediaItem> items = AlbumRepository.getItemsInFolder(c, bucketId, -1, true);

        // create an Album object with grouped items
        Album group = null;
        // Any SortBy other than ordinal 0 groups by date; ordinal 0 groups by letter.
        if (items.size() > 0) {
            // sort items
            Collections.sort(items, Utils.getFileComparator(SortBy.fromCode(settings.sortBy), SortOrder.fromCode(settings.albumOrderBy)));

            if (SortBy.fromCode(settings.sortBy).ordinal() != 0)
                group = new Album(settings.path, items, ItemGrouper.groupByDate(c, items, oldFirst), 0, 0, c);
            else
                group = new Album(settings.path, items, ItemGrouper.groupByLetter(items, oldFirst), 0, 0, c);
        }

        // The temporary Album only supplies the grouped lists; its constructor reads settings
        // again under settings.path.
        if (group != null) {
            this.items = group.items;
            this.selectables = group.selectables;
        } else {
            // An empty folder yields empty lists rather than null, so later loops over them still
            // run.
            this.items = new ArrayList<>();
            this.selectables = new ArrayList<>();
        }

        int photos = 0;
        int videos = 0;
        // this.items is needed because the local items shadows the field. Anything whose mimeType
        // does not start with video counts as a photo, a null mimeType included: 3 videos and 5
        // others give videoCount 3, imageCount 5 and itemCount 8.
        for (MediaItem mf : this.items) {
            if (mf.isVideo())
                videos++;
            else photos++;
        }

        // set counts
        imageCount = photos;
        videoCount = videos;
        itemCount = this.items.size();
    }

    /**
     * Restores the item selection according to given IDs
     *
     * @param ids the list of IDs to select
     */
    public void restoreSelection(ArrayList<SelectionItem> ids) {
        if (ids == null)
            return;

        // Without selectables nothing can be toggled, so the list is swapped for an empty one and
        // the loop does no work.
        if (this.selectables == null)
            ids = new ArrayList<>();

        // Each entry is toggled rather than set: an id whose item is already selected ends up
        // deselected, and only instances present in selectables take effect.
        for (SelectionItem si : ids)
            toggleSelection(si);
    }

    /**
     * selectables and settings stay null here; getSelectables creates its list on demand, and
     * getSettings returns null.
     */
    public Album() {
        this.items = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
        this.albumId = "";
    }

    public Album(String albumId, ArrayList<MediaItem> items, ArrayList<SelectionItem> selectables, int imageCount, int videoCount, Context c) {
        this.items = items;
        this.selectables = selectables;
        this.imageCount = imageCount;
        this.videoCount = videoCount;
        this.albumId = albumId;
        this.selectedItems = new ArrayList<>();

        // Derived from the two counts: 12 images and 3 videos give an itemCount of 15.
        this.itemCount = imageCount + videoCount;

        // load album settings
        this.settings = DatabaseManager.getInstance(c).getAlbumRecord(c, albumId);
    }

    public Album(String albumId, ArrayList<MediaItem> items, ArrayList<SelectionItem> selectables, int itemCount, Context c) {
        this.items = items;
        this.selectables = selectables;
        this.imageCount = 0;
        this.videoCount = 0;
        this.albumId = albumId;
        this.selectedItems = new ArrayList<>();

        // Taken as given, while the image and video counts start at zero.
        this.itemCount = itemCount;

        // load album settings
        this.settings = DatabaseManager.getInstance(c).getAlbumRecord(c, albumId);
    }


    /**
     * Folder summary: the item lists stay empty until load runs, and itemCount is the caller's
     * count.
     */
    public Album(Context c, String id, long bucketId, String name, int count, long lastModified) {
        this.items = new ArrayList<>();
        this.selectables = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
        this.albumId = id;
        this.bucketId = bucketId;
        this.albumName = name;
        this.itemCount = count;
        this.lastModified = lastModified;

        // load album settings
        this.settings = DatabaseManager.getInstance(c).getAlbumRecord(c, id);
    }

    public MediaItem getFirstItem() {
        if (items.size() == 0)
            return null;

        return items.get(0);
    }

    public ArrayList<MediaItem> getItems() {
        // Returns a new list without storing it, so anything added to it is lost while items is
        // null; getSelectables stores its new list instead.
        if (this.items == null)
            return new ArrayList<>();

        return items;
    }

    public ArrayList<SelectionItem> getSelectables() {
        if (this.selectables == null)
            this.selectables = new ArrayList<>();

        return selectables;
    }

    public ArrayList<SelectionItem> getSelectedItems() {
        if (this.selectedItems == null)
            return new ArrayList<>();

        return selectedItems;
    }

    public AlbumRecord getSettings() {
        return settings;
    }
}
