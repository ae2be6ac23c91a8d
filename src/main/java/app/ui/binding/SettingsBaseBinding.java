/*
 * Base for the settings screen: it receives every mapped view of the layout, keeps a subset as
 * public fields and holds the visible flag that subclasses bind. Subclasses must pass the views in
 * this exact parameter order, because each argument is matched only by position and many share a
 * type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import ixderen.gallery.widgets.CustomFontTextView;

public abstract class SettingsBaseBinding extends ViewDataBinding {

	public final LinearLayout albums;

	/**
	 * Receives the view with id appCompatButton in the settings layout.
	 */
	public final AppCompatButton clearButton;

	public final LinearLayout btToggleText;

	public final TextView collectionCount;

	public final AppCompatSeekBar collectionProgressBar;

	public final TextView defaultTxt;

	public final ImageView iconAlbums;

	public final ImageView iconPhotos;

	public final LinearLayout linearWidth;

	public final LinearLayout lytExpand;

	public final LinearLayout lytExpandText;

	public final TextView momentsCount;

	public final AppCompatSeekBar momentsProgressBar;

	/**
	 * Receives the layout's root view (slot 0), not a view found by id.
	 */
	public final NestedScrollView nestedScrollView;

	public final LinearLayout photos;

	public final CardView moreCard;

	public final CardView moreCardAlt;

	public final TextView timelineCount;

	public final AppCompatSeekBar timelineProgressBar;

	public final LinearLayout togglePhotoPreview;

	public final TextView tvAlbums;

	public final TextView tvPhotos;

	/**
	 * Receives slot 1, the one child view the subclass binds; its visibility follows visible.
	 */
	public final CardView updateCard;

	public final TextView validDate;

	/**
	 * Boxed, so it can be null, and the subclass unboxes null as false.
	 */
	public Boolean visible;
	
	/**
	 * Of the 54 views passed in, 24 are kept. The rest, such as appBar, the three SwitchCompat
	 * toggles and toolbar (a RelativeLayout here), are accepted but not stored as fields. The root
	 * parameter is the LinearLayout with id root and is not the same as view.
	 */
	public SettingsBaseBinding(Object bindingComponent, View view, int layoutId, ImageView about,
		LinearLayout albums,
		AppBarLayout appBar,
		AppCompatButton clearButton,
		AppCompatImageView appCompatImageView2,
		AppCompatImageView appCompatImageView3,
		TextView apps,
		LinearLayout btToggleText,
		ImageView card,
		TextView cartBadge,
		TextView collectionCount,
		AppCompatSeekBar collectionProgressBar,
		TextView defaultTxt,
		TextView description,
		ImageView iconAlbums,
		ImageView iconPhotos,
		LinearLayout linearLayout2,
		LinearLayout linearWidth,
		ImageView list,
		LinearLayout lytExpand,
		LinearLayout lytExpandText,
		RelativeLayout manageExclude,
		TextView momentsCount,
		AppCompatSeekBar momentsProgressBar,
		NestedScrollView nestedScrollView,
		TextView noOfAlbums,
		RelativeLayout opensource,
		LinearLayout photos,
		RelativeLayout privacy,
		TextView rateUs,
		CardView reward,
		CardView rewardActive,
		LinearLayout root,
		TextView share,
		RelativeLayout summaryLayout,
		CustomFontTextView textView20,
		CustomFontTextView textView21,
		TextView textView3,
		TextView textView4,
		TextView textView5,
		TextView timelineCount,
		AppCompatSeekBar timelineProgressBar,
		CustomFontTextView title,
		SwitchCompat toggleCamera,
		SwitchCompat toggleDarkMode,
		LinearLayout togglePhotoPreview,
		SwitchCompat toggleShowLabel,
		TextView toggleTitle,
		RelativeLayout toolbar,
		TextView tvAlbums,
		TextView tvPhotos,
		CardView updateCard,
		TextView validDate,
		TextView version) {
		super(bindingComponent, view, layoutId);
		this.albums = albums;
		this.clearButton = clearButton;
		this.btToggleText = btToggleText;
		this.collectionCount = collectionCount;
		this.collectionProgressBar = collectionProgressBar;
		this.defaultTxt = defaultTxt;
		this.iconAlbums = iconAlbums;
		this.iconPhotos = iconPhotos;
		this.linearWidth = linearWidth;
		this.lytExpand = lytExpand;
		this.lytExpandText = lytExpandText;
		this.momentsCount = momentsCount;
		this.momentsProgressBar = momentsProgressBar;
		this.nestedScrollView = nestedScrollView;
		this.photos = photos;
		// moreCard holds the reward card and moreCardAlt the reward_active card.
		this.moreCard = reward;
		this.moreCardAlt = rewardActive;
		this.timelineCount = timelineCount;
		this.timelineProgressBar = timelineProgressBar;
		this.togglePhotoPreview = togglePhotoPreview;
		this.tvAlbums = tvAlbums;
		this.tvPhotos = tvPhotos;
		this.updateCard = updateCard;
		this.validDate = validDate;
	}
	
	// setters for fields
	public abstract void setVisible(Boolean visible);
}
