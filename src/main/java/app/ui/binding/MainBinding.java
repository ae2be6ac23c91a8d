/*
 * Base binding for the main screen that accepts the fragment container and bottom navigation but
 * stores neither, so a subclass must keep any view it needs.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class MainBinding extends ViewDataBinding {

  public MainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer, BottomNavigationView navigation) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
