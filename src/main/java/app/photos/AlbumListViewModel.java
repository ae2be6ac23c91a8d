/*
 * Holds a list of selection items as LiveData for observers.
 */
package app.photos;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.media.model.SelectionItem;

import java.util.ArrayList;

public class AlbumListViewModel extends ViewModel {
   private MutableLiveData<ArrayList<SelectionItem>> albums;

   /**
    * Writes to the holder that getAlbums creates, so getAlbums must have run at least once before
    * this call.
    */
   public void setAlbums(ArrayList<SelectionItem> selectionItems) {
      albums.setValue(selectionItems);
   }

   public LiveData<ArrayList<SelectionItem>> getAlbums() {
      if (albums == null) {
         albums = new MutableLiveData<>();
      }
      return albums;
   }
}
