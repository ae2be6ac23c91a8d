/*
 * Builds the full-screen page for a media item around a zoomable, tiling image view that uses the
 * custom bitmap and region decoders. The view is rotated to the orientation worked out for the
 * item, and a saved zoom and pan state is applied if the item carries one. Single taps go through
 * a gesture detector to toggle full screen. When the image finishes loading, the listener sets
 * imageLoaded and calls onImageReady. If setting the image throws, a placeholder drawable is shown
 * instead.
 */
package app.viewer;

import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import f.a.decoder.BitmapDecoder;
import f.a.decoder.SubsamplingRegionDecoder;
import f.a.gallery.OrientationHelper;

import app.media.model.MediaItem;

import ixderen.gallery.R;

public class FullscreenItemView extends MediaItemView {
    /**
     * Set to true only by ImageLoadedListener once the image view reports that its image has
     * loaded.
     */
    public boolean imageLoaded;
    public SubsamplingScaleImageView imageView;

    /**
     * Empty hook that runs right after imageLoaded is set; a subclass can override it to react
     * when the image is ready.
     */
    public void onImageReady() {
    }

    public FullscreenItemView(MediaItem item, int position) {
        super(item, position);
    }

    @Override
    public View createView(final ViewGroup parent) {
        ViewGroup root = (ViewGroup) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.fullscreen_layout, parent, false);
        root.setTag(this.item.path);
        // Stored on the instance so that getView returns this same page later instead of building
        // it again.
        this.view = root;

        View v = root.findViewById(R.id.subsampling);
        this.imageView = (SubsamplingScaleImageView) v;
        this.imageView.setBitmapDecoderClass(BitmapDecoder.class);
        this.imageView.setRegionDecoderClass(SubsamplingRegionDecoder.class);

        this.imageView.setMinimumTileDpi(196);
        this.imageView.setMinimumDpi(80);
        this.imageView.setDoubleTapZoomScale(1f);

        int orientation = OrientationHelper.getOrientation(v.getContext(), this.item);
        this.imageView.setOrientation(orientation);

        GestureDetector gestureDetector = new GestureDetector(this.imageView.getContext(), new TapGestureListener(this));
        v.setOnTouchListener(new GestureTouchListener(gestureDetector));

        ImageLoadedListener listener = new ImageLoadedListener(this);

        // Resets any earlier image and state on the view before a new source is set.
        imageView.recycle();
        // a saved view state is restored once and then dropped from the item
        ImageViewState imageViewState = null;
        Object tag = item.getTag();
        if (tag != null) {
            imageViewState = (ImageViewState) item.getTag();
            item.extra = null;
        }

        try {
            imageView.setImage(ImageSource.uri(item.getUri(imageView.getContext())), imageViewState);
            // The listener is attached only after setImage succeeds; on the fallback path it is
            // never attached, so imageLoaded stays false.
            imageView.setOnImageEventListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImage(ImageSource.resource(R.drawable.empty_screen_new));
        }

        return root;
    }
}
