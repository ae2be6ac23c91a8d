/*
 * Abstract base for an image row binding. The constructor receives its views from a subclass and
 * keeps six of them as public final fields. It declares no bound variables, so the subclass passes
 * have nothing to push into these views.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for an image row. linearLayout is accepted but not stored.
 */
public abstract class ImageItemBaseBinding extends ViewDataBinding {

    // views
    public final ixderen.gallery.widgets.SquareImageView image;
    public final android.widget.ImageView options;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.ImageView sdCard;
    /**
     * subtitleView and titleView are filled from the subTitle and title ids in ImageItemBinding's
     * id map.
     */
    public final android.widget.TextView subtitleView;
    public final ixderen.gallery.widgets.CustomFontTextView titleView;

    public ImageItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ixderen.gallery.widgets.SquareImageView image
    , android.widget.LinearLayout linearLayout
    , android.widget.ImageView options
    , androidx.constraintlayout.widget.ConstraintLayout rootLayout
    , android.widget.ImageView sdCard
    , android.widget.TextView subtitleView
    , ixderen.gallery.widgets.CustomFontTextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.options = options;
        this.rootLayout = rootLayout;
        this.sdCard = sdCard;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

}
