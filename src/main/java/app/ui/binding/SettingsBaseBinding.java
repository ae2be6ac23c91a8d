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

/**
 * Base binding for the settings screen; the constructor takes every view with an id, but only the
 * views kept below stay reachable.
 */
public abstract class SettingsBaseBinding extends ViewDataBinding {

	public final LinearLayout albums;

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

	public final NestedScrollView nestedScrollView;

	public final LinearLayout photos;

	public final CardView moreCard;

	public final CardView moreCardAlt;

	public final TextView timelineCount;

	public final AppCompatSeekBar timelineProgressBar;

	public final LinearLayout togglePhotoPreview;

	public final TextView tvAlbums;

	public final TextView tvPhotos;

	public final CardView updateCard;

	public final TextView validDate;

	public Boolean visible;
	
	/**
	 * Argument order must match the positional casts in SettingsFragmentBinding, since each view
	 * is passed by index rather than by name.
	 */
	public SettingsBaseBinding(Object bindingComponent, View view, int layoutId, ImageView aboutIcon,
		LinearLayout albums,
		AppBarLayout appBar,
		AppCompatButton clearButton,
		AppCompatImageView colorThemeAlt,
		AppCompatImageView colorThemeIcon,
		TextView colorThemeLabel,
		LinearLayout btToggleText,
		ImageView coloredArrow,
		TextView cartBadge,
		TextView collectionCount,
		AppCompatSeekBar collectionProgressBar,
		TextView defaultTxt,
		TextView description,
		ImageView fabLayoutIconAlt,
		ImageView fabLayoutIcons,
		LinearLayout iconHolder,
		LinearLayout linearWidth,
		ImageView listIcon,
		LinearLayout lytExpand,
		LinearLayout lytExpandText,
		RelativeLayout manageExclude,
		TextView momentsCount,
		AppCompatSeekBar momentsProgressBar,
		NestedScrollView root,
		TextView noOfAlbums,
		RelativeLayout opensource,
		LinearLayout photos,
		RelativeLayout privacy,
		TextView rateRow,
		CardView rating,
		CardView ratingAlt,
		LinearLayout share,
		TextView share2,
		RelativeLayout summaryLayout,
		CustomFontTextView summaryText,
		CustomFontTextView textView23,
		TextView textView8,
		TextView textView4,
		TextView textView5,
		TextView timelineCount,
		AppCompatSeekBar timelineProgressBar,
		CustomFontTextView title,
		SwitchCompat toggleCamera,
		SwitchCompat toggleDarkMode,
		LinearLayout togglePhotoPreview,
		SwitchCompat toggleShowLabel,
		TextView toggleText,
		RelativeLayout toolBar,
		TextView tvAlbums,
		TextView tvPhotos,
		CardView validCard,
		TextView validDate,
		TextView version) {
		super(bindingComponent, view, layoutId);
		this.albums = albums;
		this.clearButton = clearButton;
		this.btToggleText = btToggleText;
		this.collectionCount = collectionCount;
		this.collectionProgressBar = collectionProgressBar;
		this.defaultTxt = defaultTxt;
		// Fields are named differently from the arguments: iconAlbums takes fabLayoutIconAlt and
		// iconPhotos takes fabLayoutIcons.
		this.iconAlbums = fabLayoutIconAlt;
		this.iconPhotos = fabLayoutIcons;
		this.linearWidth = linearWidth;
		this.lytExpand = lytExpand;
		this.lytExpandText = lytExpandText;
		this.momentsCount = momentsCount;
		this.momentsProgressBar = momentsProgressBar;
		// The root NestedScrollView is kept as nestedScrollView, not as root.
		this.nestedScrollView = root;
		this.photos = photos;
		// moreCard takes rating, moreCardAlt takes ratingAlt and updateCard takes validCard.
		this.moreCard = rating;
		this.moreCardAlt = ratingAlt;
		this.timelineCount = timelineCount;
		this.timelineProgressBar = timelineProgressBar;
		this.togglePhotoPreview = togglePhotoPreview;
		this.tvAlbums = tvAlbums;
		this.tvPhotos = tvPhotos;
		this.updateCard = validCard;
		this.validDate = validDate;
	}
	
	// setters for fields
	public abstract void setVisible(Boolean visible);
}
