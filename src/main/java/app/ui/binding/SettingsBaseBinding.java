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

	public final LinearLayout appsRow;

	public final AppCompatButton clearButton;

	public final LinearLayout colorThemeRow;

	public final TextView defaultTxt;

	public final AppCompatSeekBar headerProgressBar;

	public final TextView itemCount;

	public final ImageView rateIcon;

	public final ImageView rateIconAlt;

	public final LinearLayout linearWidth;

	public final LinearLayout lytExpand;

	public final LinearLayout lytExpandText;

	public final TextView photoCount;

	public final AppCompatSeekBar progressBar;

	public final NestedScrollView scrollView;

	public final LinearLayout photoGrid;

	public final CardView moreCard;

	public final CardView moreCardAlt;

	public final TextView timelineCount;

	public final AppCompatSeekBar timelineProgressBar;

	public final LinearLayout togglePhotoPreview;

	public final TextView tvAlbums;

	public final TextView tvPhotos;

	public final CardView moreCard2;

	public final TextView validDate;

	public Boolean visible;
	
	/**
	 * Argument order must match the positional casts in SettingsFragmentBinding, since each view
	 * is passed by index rather than by name.
	 */
	public SettingsBaseBinding(Object bindingComponent, View view, int layoutId, ImageView aboutIcon,
		LinearLayout appsRow,
		AppBarLayout appBar,
		AppCompatButton clearButton,
		AppCompatImageView colorThemeAlt,
		AppCompatImageView colorThemeIcon,
		TextView colorThemeLabel,
		LinearLayout colorThemeRow,
		ImageView coloredArrow,
		TextView cartBadge,
		TextView defaultTxt,
		AppCompatSeekBar headerProgressBar,
		TextView itemCount,
		TextView description,
		ImageView fabLayoutIconAlt,
		ImageView fabLayoutIcons,
		LinearLayout iconHolder,
		LinearLayout linearWidth,
		ImageView listIcon,
		LinearLayout lytExpand,
		LinearLayout lytExpandText,
		RelativeLayout manageExclude,
		TextView photoCount,
		AppCompatSeekBar progressBar,
		NestedScrollView root,
		TextView noOfAlbums,
		RelativeLayout opensource,
		LinearLayout photoGrid,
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
		this.appsRow = appsRow;
		this.clearButton = clearButton;
		this.colorThemeRow = colorThemeRow;
		this.defaultTxt = defaultTxt;
		this.headerProgressBar = headerProgressBar;
		this.itemCount = itemCount;
		// Fields are named differently from the arguments: rateIcon takes fabLayoutIconAlt and
		// rateIconAlt takes fabLayoutIcons.
		this.rateIcon = fabLayoutIconAlt;
		this.rateIconAlt = fabLayoutIcons;
		this.linearWidth = linearWidth;
		this.lytExpand = lytExpand;
		this.lytExpandText = lytExpandText;
		this.photoCount = photoCount;
		this.progressBar = progressBar;
		// The root NestedScrollView is kept as scrollView, not as root.
		this.scrollView = root;
		this.photoGrid = photoGrid;
		// moreCard takes rating, moreCardAlt takes ratingAlt and moreCard2 takes validCard.
		this.moreCard = rating;
		this.moreCardAlt = ratingAlt;
		this.timelineCount = timelineCount;
		this.timelineProgressBar = timelineProgressBar;
		this.togglePhotoPreview = togglePhotoPreview;
		this.tvAlbums = tvAlbums;
		this.tvPhotos = tvPhotos;
		this.moreCard2 = validCard;
		this.validDate = validDate;
	}
	
	// setters for fields
	public abstract void setVisible(Boolean visible);
}
