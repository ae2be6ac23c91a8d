/*
 * Exposes the search screen's filter chips, empty text, results recycler and filter layout, plus
 * one boxed flag. SearchFilterBindingImpl implements its setter by marking a dirty bit and
 * scheduling a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

public abstract class SearchFilterBinding extends ViewDataBinding {
  public final Chip favouriteChip;

  public final TextView emptyText;

  public final RecyclerView recyclerView;

  public final LinearLayout filterLayout;

  public final Chip videoChip;

  /**
   * Boxed, so null is allowed; SearchFilterBindingImpl treats null as false and shows the filters.
   */
  public Boolean showEmptyState;

  public SearchFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Chip favouriteChip, TextView emptyText, RecyclerView recyclerView, LinearLayout filterLayout,
      Chip videoChip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.favouriteChip = favouriteChip;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.filterLayout = filterLayout;
    this.videoChip = videoChip;
  }

  public abstract void setShowEmptyState(Boolean showEmptyState);
}
