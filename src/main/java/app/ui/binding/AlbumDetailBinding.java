/*
 * Holds direct references to the views of an album detail screen, plus a title value whose binding
 * is left to a subclass. The constructor keeps most views in final fields and drops the app bar
 * and the collapsing toolbar. It also links the included photo grid binding back to this one, so
 * the grid and its parent act as one binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ixderen.gallery.widgets.CustomFontTextView;

public abstract class AlbumDetailBinding extends ViewDataBinding {
  public final TextView countText;

  public final FloatingActionButton fab;

  public final ImageButton closeButton;

  public final CustomFontTextView nameText;

  public final ImageView coverImage;

  /**
   * A binding of the included photo grid layout rather than a view; the grid's own views are
   * reached through it.
   */
  public final PhotoGridBinding photoGrid;

  public final ImageButton menuButton;

  public final RelativeLayout headerLayout;

  public final CoordinatorLayout coordinatorRoot;

  public final ImageButton searchButton;

  public final TextView selectionCountText;

  public final TextView selectionSizeText;

  public final Toolbar toolbar;

  /**
   * Writing this field directly triggers no rebind; only a setTitle implementation can make the
   * views follow it.
   */
  public String title;

  /**
   * rootLayout is stored as coordinatorRoot; appBar and toolbarLayout are not kept.
   */
  public AlbumDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView countText, AppBarLayout appBar, FloatingActionButton fab, ImageButton closeButton,
      CustomFontTextView nameText, ImageView coverImage, PhotoGridBinding photoGrid,
      ImageButton menuButton, RelativeLayout headerLayout, CoordinatorLayout rootLayout,
      ImageButton searchButton, TextView selectionCountText, TextView selectionSizeText, Toolbar toolbar,
      CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countText = countText;
    this.fab = fab;
    this.closeButton = closeButton;
    this.nameText = nameText;
    this.coverImage = coverImage;
    this.photoGrid = photoGrid;
    // The included grid binding may be absent. When present, its mContainingBinding points here,
    // so the data binding library routes the grid's rebind requests through this parent binding.
    if (photoGrid != null) {
      photoGrid.mContainingBinding = this;
    }
    this.menuButton = menuButton;
    this.headerLayout = headerLayout;
    this.coordinatorRoot = rootLayout;
    this.searchButton = searchButton;
    this.selectionCountText = selectionCountText;
    this.selectionSizeText = selectionSizeText;
    this.toolbar = toolbar;
  }

  /**
   * Compare TitleToolbarBindingImpl, whose setTitle stores the value, marks a dirty bit and
   * requests a rebind.
   */
  public abstract void setTitle(String title);
}
