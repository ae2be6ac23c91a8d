package app.photos.ui;

import android.graphics.drawable.Drawable;

import c.d.a.o.a_2;
import c.d.a.o.m.r;
import c.d.a.s.e_2;
import c.d.a.s.j.h;

/**
 * Glide request listener that flags the fragment once a thumbnail arrives; returning false in both
 * callbacks lets Glide still set the target or error drawable itself.
 */
public class ThumbnailLoadListener implements e_2<Drawable> {
    public final PhotosFragment fragment;

    public ThumbnailLoadListener(PhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a(r e, Object model, h<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean a(Drawable resource, Object model, h<Drawable> target, a_2 dataSource, boolean isFirstResource) {
        fragment.thumbnailLoaded = true;
        return false;
    }
}
