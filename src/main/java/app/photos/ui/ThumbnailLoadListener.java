/*
 * Glide request listener that sets the owning PhotosFragment's thumbnailLoaded flag once a
 * drawable arrives and leaves failures to Glide.
 */
package app.photos.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ThumbnailLoadListener implements RequestListener<Drawable> {
    public final PhotosFragment fragment;

    public ThumbnailLoadListener(PhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide carry on with its normal failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Set on every successful load, including loads served from cache, and never reset here.
        fragment.thumbnailLoaded = true;
        // false means Glide still delivers the drawable to the target itself.
        return false;
    }
}
