package app.callbacks;

import app.media.model.SelectionItem;

/**
 * The position is the adapter index of the item at the time of the event.
 */
public interface PhotoListener {
 void onPhotoRemoved(int position, SelectionItem item);
 void onPhotoChanged(int position, SelectionItem item);
}
