package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.media.model.MediaItem;
import ixderen.gallery.R;

/**
 * Binding for a video grid item: shows the item's file in squareImage. Flag 0x1 marks the image as
 * changed; 0x2 forces a full rebind.
 */
public class VideoItemBinding extends ImageBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the ids entered below are added. squareImage comes from slot 1 without an entry here.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RelativeLayout mboundView0;
    /**
     * Starts with all bits set, so hasPendingBindings() reports pending work even before invalidateAll() runs.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.videoIcon, 2);
        sViewsWithIds.put(R.id.selectIcon, 3);
    }

    public VideoItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private VideoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ixderen.gallery.widgets.SquareImageView) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[2]
        );
        this.squareImage.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x2 alone. executeBindings() tests the mask 0x3, so this still
            // triggers a full image load.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the item first and only then marks bit 0x1, so executeBindings() reads the new item when it runs.
     */
    @Override
    public void setImage(MediaItem Image) {
        this.image = Image;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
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
            RequestBuilder<Drawable> imageRequestBuilder = Glide.with(this.squareImage.getContext()).load(image.getFile());
            // 0.33f is passed to thumbnail() on the request builder.
            imageRequestBuilder.thumbnail(0.33f);
            imageRequestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            imageRequestBuilder.apply(image.getGlideOptions()).into(this.squareImage);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): image
        flag 1 (0x2L): null
    flag mapping end*/
}
