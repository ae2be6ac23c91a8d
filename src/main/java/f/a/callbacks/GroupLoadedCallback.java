package f.a.callbacks;

import app.media.model.MediaGroup;

/**
 * Gets the special album a load produced (null when nothing was found).
 */
public interface GroupLoadedCallback {
    void onGroupLoaded(MediaGroup group);
}
