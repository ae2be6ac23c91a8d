/*
 * Base for pages that each show one media item at a given position. getView builds the page
 * through the subclass's createView the first time and returns the cached view after that.
 * inflateView is a shared helper that inflates the video layout and tags it with the item's path.
 * toggleControls asks the hosting full-screen activity to switch full-screen mode.
 */
package app.viewer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.media.model.MediaItem;

import ixderen.gallery.R;
import ixderen.gallery.ui.activity.FullscreenActivity;

public abstract class MediaItemView {
  public View view;
  public MediaItem item;
  public int position;

  public abstract View createView(ViewGroup container);

  public ViewGroup inflateView(ViewGroup container) {
    ViewGroup view = (ViewGroup) LayoutInflater.from(container.getContext())
        .inflate(R.layout.video_view, container, false);
    view.setTag(this.item.path);
    this.view = view;

    return view;
  }

  public View getView(ViewGroup container) {
    if (this.view == null) {
      this.view = this.createView(container);
    }

    return this.view;
  }

  public void toggleControls(View view) {
    try {
      FullscreenActivity activity = (FullscreenActivity) view.getContext();
      activity.toggleFullscreen();
    } catch (ClassCastException e) {
      e.printStackTrace();
    }
  }

  public MediaItemView(MediaItem item, int position) {
    this.item = item;
    this.position = position;
  }
}
