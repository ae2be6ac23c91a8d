package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import app.media.model.MediaItem;
import ixderen.gallery.R;

/**
 * Binding for a video grid item: shows the item's file in squareImage. Flag 0x1 marks the image as
 * changed; 0x2 forces a full rebind.
 */
public class VideoItemBinding extends ImageBaseBinding {
    public static final ViewDataBinding.c_2 sIncludes = null;
    /**
     * Only the ids entered below are added. squareImage comes from slot 1 without an entry here.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RelativeLayout mboundView0;
    /**
     * Starts with all bits set, so d() reports pending work even before e() runs.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.videoIcon, 2);
        sViewsWithIds.put(R.id.selectIcon, 3);
    }

    public VideoItemBinding(b.l.d_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private VideoItemBinding(b.l.d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ixderen.gallery.widgets.SquareImageView) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[2]
        );
        this.squareImage.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(b.l.g.a_2.dataBinding, this);
        e();
    }

    @Override
    public void e() {
        synchronized (this) {
            // Replaces any pending bits with 0x2 alone. a() tests the mask 0x3, so this still
            // triggers a full image load.
            mDirtyFlags = 2;
        }
        f();
    }

    @Override
    public boolean d() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the item first and only then marks bit 0x1, so a() reads the new item when it runs.
     */
    @Override
    public void setImage(MediaItem Image) {
        this.image = Image;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        a(11);
        super.f();
    }

    @Override
    public void a() {
        // The flags are read and cleared together under the lock. A setter that runs after this
        // point marks a fresh bit for the next pass, so no change is lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MediaItem image = this.image;

        // Runs for a changed item (0x1) or a full rebind (0x2). image is dereferenced with no null
        // check, so an item must be set before this runs.
        if ((dirtyFlags & 0x3L) != 0) {
            c.d.a.j<Drawable> imageRequestBuilder = c.d.a.c_2.d(this.squareImage.getContext()).a(image.getFile());
            // 0.33f is passed to b() on the request builder.
            imageRequestBuilder.b(0.33f);
            imageRequestBuilder.a(c.d.a.o.o.d.c_2.a());
            imageRequestBuilder.a(image.getGlideOptions()).a(this.squareImage);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): image
        flag 1 (0x2L): null
    flag mapping end*/
}
