/*
 * Exposes the views of the album list screen and two bound values, a subtitle and a hasPhotos
 * flag. AlbumListBindingImpl implements both setters by marking dirty bits and scheduling a
 * rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class AlbumListBinding extends ViewDataBinding {
  public final RelativeLayout rootLayout;

  public final EditText albumNameInput;

  public final RecyclerView recyclerView;

  public final TextView countText;

  public final Toolbar toolbar;

  public String subtitle;

  /**
   * Boxed, so it can be null; AlbumListBindingImpl treats null as false.
   */
  public Boolean hasPhotos;

  /**
   * The add button, app bar and fab are accepted but not stored, and the albumName view is kept as
   * albumNameInput.
   */
  public AlbumListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView add, RelativeLayout rootLayout, EditText albumName, AppBarLayout appBar,
      FloatingActionButton fab, RecyclerView recyclerView, TextView countText, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.albumNameInput = albumName;
    this.recyclerView = recyclerView;
    this.countText = countText;
    this.toolbar = toolbar;
  }

  public abstract void setSubtitle(String subtitle);

  public abstract void setHasPhotos(Boolean hasPhotos);
}
