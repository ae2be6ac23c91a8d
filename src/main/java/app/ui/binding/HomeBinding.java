/*
 * Base binding for the home screen. It keeps only the nested scroll view and a content
 * LinearLayout, and it declares no bound values, so a subclass has nothing to rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ixderen.gallery.widgets.CustomFontTextView;

public abstract class HomeBinding extends ViewDataBinding {
  public final NestedScrollView nestedScroll;

  public final LinearLayout contentLayout;

  /**
   * Of the twelve views passed in, only nestedScrollView and the LinearLayout named root are
   * stored. That layout is a child view, not _root, and is exposed as contentLayout.
   */
  public HomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView actionSearch, CustomFontTextView albumsTitle, View emptyLayout,
      NestedScrollView nestedScrollView, ImageView newAlbum, ConstraintLayout recentLayout,
      TextView recentTitle, RecyclerView recyclerView, RecyclerView recyclerViewRecent,
      LinearLayout root, CustomFontTextView title, RelativeLayout toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nestedScroll = nestedScrollView;
    this.contentLayout = root;
  }
}
