/*
 * Image event listener that, once the view reports its image loaded, first marks its owning
 * full-screen page as loaded and then calls the page's ready hook.
 */
package app.viewer;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ImageLoadedListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {
    public final FullscreenItemView owner;

    @Override
    public void onImageLoaded() {
        super.onImageLoaded();
        this.owner.imageLoaded = true;
        owner.onImageReady();
    }

    public ImageLoadedListener(FullscreenItemView owner) {
        this.owner = owner;
    }
}
