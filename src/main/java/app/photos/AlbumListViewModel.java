package app.photos;

import androidx.lifecycle.LiveData;

import b.r.n;
import b.r.r;

import app.media.model.SelectionItem;

import java.util.ArrayList;

/**
 * Holds the album selection list for observers.
 */
public class AlbumListViewModel extends r {
   private n<ArrayList<SelectionItem>> albums;

   /**
    * getAlbums must be called before this method, otherwise the field is still null.
    */
   public void setAlbums(ArrayList<SelectionItem> selectionItems) {
      albums.a(selectionItems);
   }

   public LiveData<ArrayList<SelectionItem>> getAlbums() {
      if (albums == null) {
         albums = new n<>();
      }
      return albums;
   }
}
