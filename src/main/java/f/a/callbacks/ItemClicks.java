package f.a.callbacks;

import app.model.FileEntry;

public final class ItemClicks {

    /**
     * This method has an empty body, so a plain row click does nothing.
     */
    public static void handleClick(ItemClickListener listener, FileEntry entry) {
    }
}
