/*
 * Implements the marker interface and only keeps a reference to the splash screen; it adds no
 * behaviour.
 */
package app.activity;

import app.storage.tasks.EmptyMarker;

import ixderen.gallery.ui.activity.SplashScreen;

public final class SplashNavigator implements EmptyMarker {
  private final SplashScreen activity;

  public SplashNavigator(SplashScreen activity) {
    this.activity = activity;
  }
}
