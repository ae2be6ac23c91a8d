/*
 * Callbacks for a tap on an album and for a tap on its menu.
 */
package app.callbacks;

import app.media.model.Album;

public interface AlbumActionListener {
  void onAlbumClick(Album item);
  void onAlbumMenuClick(Album item);
}
