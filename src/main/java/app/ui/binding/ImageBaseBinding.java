package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.media.model.MediaItem;
import ixderen.gallery.widgets.SquareImageView;

/**
 * Base for an image cell; of the three views passed in, only the square image and selectIcon are
 * kept.
 */
public abstract class ImageBaseBinding extends ViewDataBinding {

	public final ImageView selectIcon;

	public MediaItem image;

	public final SquareImageView squareImage;
	
	public ImageBaseBinding(Object bindingComponent, View view, int layoutId, SquareImageView squareImage, ImageView selectIcon,
		ImageView videoIcon) {
		super(bindingComponent, view, layoutId);
		this.squareImage = squareImage;
		this.selectIcon = selectIcon;
	}
	
	// setters for fields
	public abstract void setImage(MediaItem image);
}
