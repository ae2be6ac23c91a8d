/*
 * Holds a static dispatch method taking a photo listener, a position and an item.
 */
package app.callbacks;

import app.media.model.SelectionItem;

public final class PhotoActions {

    public static void dispatch(PhotoListener listener, int position, SelectionItem item) {
    }
}
