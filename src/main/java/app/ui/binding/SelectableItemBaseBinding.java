package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.model.PathEntry;

/**
 * Base for a list row bound to one PathEntry item, shown in container.
 */
public abstract class SelectableItemBaseBinding extends ViewDataBinding {

  // views
  public final android.widget.LinearLayout container;

  // variables
  public PathEntry item;

  //setter stubs
  public abstract void setItem(PathEntry item);

  public SelectableItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout container
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

}
