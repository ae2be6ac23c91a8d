/*
 * Compares two albums by lastModified with Long.compare; the direction is fixed once by the
 * SortOrder given to the constructor, which must not be null.
 */
package f.a.gallery;

import app.media.model.Album;
import f.a.options.SortOrder;

import java.util.Comparator;

/**
 * Orders albums by lastModified; order ordinal 0 puts the newest first.
 */
public class DateComparator implements Comparator<Album> {
    public final SortOrder order;

    public DateComparator(SortOrder order) {
        this.order = order;
    }

    @Override
    public int compare(Album a1, Album a2) {
        // Any nonzero ordinal keeps the oldest first, e.g. 100 against 200 gives a negative
        // result.
        if (order.ordinal() != 0)
            return Long.compare(a1.lastModified, a2.lastModified);

        return Long.compare(a2.lastModified, a1.lastModified);
    }
}
