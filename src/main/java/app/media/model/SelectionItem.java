/*
 * Wraps either a MediaItem or a group label for display; selected marks which kind it is, true
 * from ofItem and false from ofLabel, not whether the user picked it.
 */
package app.media.model;

import java.io.Serializable;

public class SelectionItem implements Serializable {
    public boolean selected;
    public String label;
    public MediaItem item;

    public static SelectionItem ofItem(MediaItem item) {
        SelectionItem anItem = new SelectionItem();
        anItem.item = item;
        anItem.selected = true;

        return anItem;
    }

    public static SelectionItem ofLabel(String label) {
        SelectionItem anItem = new SelectionItem();
        anItem.label = label;
        anItem.selected = false;

        return anItem;
    }
}
