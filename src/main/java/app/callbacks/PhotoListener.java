/*
 * Callbacks for a click and a long click on a photo at a list position.
 */
package app.callbacks;

import app.media.model.SelectionItem;

public interface PhotoListener {
 void onPhotoLongClick(int position, SelectionItem item);
 void onPhotoClick(int position, SelectionItem item);
}
