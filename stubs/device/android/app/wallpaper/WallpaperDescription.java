package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * The phone's part: Robolectric 4.18's ShadowWallpaperManager names this API 36 class in its fields, so
 * WallpaperManager cannot load on the SDK 35 android-all without it. Only the member the shadow calls.
 */
public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
