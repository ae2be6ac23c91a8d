package f.a.gallery;

import app.media.model.Album;
import f.a.options.SortOrder;

import java.util.Comparator;

/**
 * Orders albums by albumName ignoring case; order ordinal 0 gives A to Z. Albums without a name
 * go last.
 */
public class NameComparator implements Comparator<Album> {
    public final SortOrder order;

    public NameComparator(SortOrder order) {
        this.order = order;
    }

    @Override
    public int compare(Album a1, Album a2) {
        if (a1.albumName == null || a2.albumName == null)
            return a1.albumName == null ? (a2.albumName == null ? 0 : 1) : -1;

        if (order.ordinal() != 0)
            return a2.albumName.compareToIgnoreCase(a1.albumName);

        return a1.albumName.compareToIgnoreCase(a2.albumName);
    }
}
