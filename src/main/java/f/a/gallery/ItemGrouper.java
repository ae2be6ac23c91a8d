package f.a.gallery;

import android.content.Context;
import android.text.format.DateUtils;

import app.media.model.MediaItem;
import app.media.model.SelectionItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Turns an already sorted item list into list rows: a label row (SelectionItem.ofLabel) before
 * each run of items that share a day, month, year or first letter, then one item row
 * (SelectionItem.ofItem) per item. showLabels is the "sub_heading" setting (show date labels);
 * when it is off only the item rows are made.
 */
public class ItemGrouper {

    /**
     * Groups by day: "Today", "Yesterday", else e.g. "Mon, 3 Feb 2020".
     */
    public static ArrayList<SelectionItem> groupByDate(Context context, ArrayList<MediaItem> items, boolean showLabels) {
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        SimpleDateFormat key = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        SimpleDateFormat label = new SimpleDateFormat("EEE, d MMM yyyy", locale);
        long now = System.currentTimeMillis();
        String today = key.format(new Date(now));
        String yesterday = key.format(new Date(now - DateUtils.DAY_IN_MILLIS));

        ArrayList<SelectionItem> rows = new ArrayList<>();
        String last = null;
        for (MediaItem item : items) {
            Date date = new Date(getTime(item));
            String k = key.format(date);
            if (showLabels && !k.equals(last)) {
                if (k.equals(today))
                    rows.add(SelectionItem.ofLabel("Today"));
                else if (k.equals(yesterday))
                    rows.add(SelectionItem.ofLabel("Yesterday"));
                else
                    rows.add(SelectionItem.ofLabel(label.format(date)));
            }
            last = k;
            rows.add(SelectionItem.ofItem(item));
        }
        return rows;
    }

    /**
     * Groups by month, e.g. "February 2020".
     */
    public static ArrayList<SelectionItem> groupByMonth(ArrayList<MediaItem> items, boolean showLabels) {
        return groupByPattern(items, showLabels, "MMMM yyyy");
    }

    /**
     * Groups by year, e.g. "2020".
     */
    public static ArrayList<SelectionItem> groupByYear(ArrayList<MediaItem> items, boolean showLabels) {
        return groupByPattern(items, showLabels, "yyyy");
    }

    /**
     * Groups by the upper-case first letter of the file name; names that do not start with a
     * letter go under "#".
     */
    public static ArrayList<SelectionItem> groupByLetter(ArrayList<MediaItem> items, boolean showLabels) {
        ArrayList<SelectionItem> rows = new ArrayList<>();
        String last = null;
        for (MediaItem item : items) {
            String name = item.path == null ? "" : new File(item.path).getName();
            String k = "#";
            if (!name.isEmpty() && Character.isLetter(name.charAt(0)))
                k = name.substring(0, 1).toUpperCase(Locale.getDefault());
            if (showLabels && !k.equals(last))
                rows.add(SelectionItem.ofLabel(k));
            last = k;
            rows.add(SelectionItem.ofItem(item));
        }
        return rows;
    }

    private static ArrayList<SelectionItem> groupByPattern(ArrayList<MediaItem> items, boolean showLabels, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        ArrayList<SelectionItem> rows = new ArrayList<>();
        String last = null;
        for (MediaItem item : items) {
            String k = format.format(new Date(getTime(item)));
            if (showLabels && !k.equals(last))
                rows.add(SelectionItem.ofLabel(k));
            last = k;
            rows.add(SelectionItem.ofItem(item));
        }
        return rows;
    }

    /**
     * The date taken, or the file's modified time when no date taken is known.
     */
    private static long getTime(MediaItem item) {
        if (item.dateTaken > 0)
            return item.dateTaken;
        if (item.path != null)
            return new File(item.path).lastModified();
        return 0;
    }
}
