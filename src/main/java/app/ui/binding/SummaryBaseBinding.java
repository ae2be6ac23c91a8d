/*
 * Abstract base for a summary screen binding that keeps an icon, a toolbar and four text views as
 * public fields. It declares four String variables, title, subtitle, count and path. Subclasses
 * implement their setters to push each value into its view.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SummaryBaseBinding extends ViewDataBinding {

  // views
  public final android.widget.ImageView icon;
  public final android.widget.TextView titleView;
  public final android.widget.TextView subtitleView;
  public final android.widget.TextView countView;
  public final android.widget.TextView pathView;
  public final androidx.appcompat.widget.Toolbar toolbar;

  // variables
  public String path;
  /**
   * Each variable stays null until its setter runs. In that case SummaryBinding hands null to the
   * matching text view.
   */
  public String subtitle;
  public String title;
  public String count;

  //setter stubs
  public abstract void setTitle(String title);

  public abstract void setSubtitle(String subtitle);

  public abstract void setPath(String path);

  public abstract void setCount(String count);

  /**
   * The order of these eleven parameters fixes the cast order in SummaryBinding's constructor.
   */
  public SummaryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBar
   , android.widget.ImageView icon
   , android.widget.RelativeLayout summaryLayout
   , android.widget.TextView textView18
   , android.widget.TextView textView25
   , android.widget.TextView titleView
   , android.widget.TextView subtitleView
   , android.widget.TextView countView
   , android.widget.TextView pathView
   , androidx.appcompat.widget.Toolbar toolbar
   , android.widget.TextView version
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.countView = countView;
    this.pathView = pathView;
    this.toolbar = toolbar;
  }

}
