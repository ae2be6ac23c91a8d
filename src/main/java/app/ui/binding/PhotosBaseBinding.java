/*
 * Abstract base for a photo list binding that keeps an empty-state layout and a recycler view as
 * fields. It also holds a selected flag, whose setter subclasses implement to switch between the
 * two views. selected stays null until that setter runs.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PhotosBaseBinding extends ViewDataBinding {

  // views
  public final android.widget.RelativeLayout emptyLayout;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  // variables
  public Boolean selected;

  //setter stubs
  public abstract void setSelected(Boolean selected);

  public PhotosBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView icon
   , android.widget.RelativeLayout emptyLayout
   , android.widget.TextView noPhotosTitle
   , androidx.recyclerview.widget.RecyclerView recyclerView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
  }

}
