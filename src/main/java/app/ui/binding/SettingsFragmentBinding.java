/*
 * Binds the settings layout and shows or hides one card according to the visible variable. The
 * constructor maps 54 view slots and passes them to the base by position. setVisible stores the
 * value, sets bit 0x1 and requests a rebind, and invalidateAll sets 0x4. executeBindings sets the
 * card's visibility when either bit is set.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import ixderen.gallery.R;
import ixderen.gallery.widgets.CustomFontTextView;

/**
 * Binding for the settings screen; its only variable, visible, controls updateCard, the card in
 * slot 1.
 */
public class SettingsFragmentBinding extends SettingsBaseBinding {

	public static final ViewDataBinding.IncludedLayouts includes;
	/**
	 * These ids cover slots 2 to 53. Slot 0 (the scroll-view root) and slot 1 (the update card)
	 * are found by mapBindings from their tags instead.
	 */
	public static final android.util.SparseIntArray viewsWithIds;
	static {
		includes = null;
		viewsWithIds = new android.util.SparseIntArray();
		viewsWithIds.put(R.id.root, 2);
		viewsWithIds.put(R.id.app_bar, 3);
		viewsWithIds.put(R.id.toolbar, 4);
		viewsWithIds.put(R.id.title, 5);
		viewsWithIds.put(R.id.cart_badge, 6);
		viewsWithIds.put(R.id.reward, 7);
		viewsWithIds.put(R.id.appCompatImageView2, 8);
		viewsWithIds.put(R.id.textView4, 9);
		viewsWithIds.put(R.id.textView20, 10);
		viewsWithIds.put(R.id.appCompatButton, 11);
		viewsWithIds.put(R.id.reward_active, 12);
		viewsWithIds.put(R.id.appCompatImageView3, 13);
		viewsWithIds.put(R.id.textView5, 14);
		viewsWithIds.put(R.id.textView21, 15);
		viewsWithIds.put(R.id.linearLayout2, 16);
		viewsWithIds.put(R.id.valid_date, 17);
		viewsWithIds.put(R.id.toggle_dark_mode, 18);
		viewsWithIds.put(R.id.photos, 19);
		viewsWithIds.put(R.id.tv_photos, 20);
		viewsWithIds.put(R.id.icon_photos, 21);
		viewsWithIds.put(R.id.albums, 22);
		viewsWithIds.put(R.id.tv_albums, 23);
		viewsWithIds.put(R.id.icon_albums, 24);
		viewsWithIds.put(R.id.toggle_camera, 25);
		viewsWithIds.put(R.id.toggle_show_label, 26);
		viewsWithIds.put(R.id.toggle_photo_preview, 27);
		viewsWithIds.put(R.id.default_txt, 28);
		viewsWithIds.put(R.id.lyt_expand, 29);
		viewsWithIds.put(R.id.linear_width, 30);
		viewsWithIds.put(R.id.moments_progress_bar, 31);
		viewsWithIds.put(R.id.moments_count, 32);
		viewsWithIds.put(R.id.collection_progress_bar, 33);
		viewsWithIds.put(R.id.collection_count, 34);
		viewsWithIds.put(R.id.timeline_progress_bar, 35);
		viewsWithIds.put(R.id.timeline_count, 36);
		viewsWithIds.put(R.id.bt_toggle_text, 37);
		viewsWithIds.put(R.id.textView3, 38);
		viewsWithIds.put(R.id.toggle_title, 39);
		viewsWithIds.put(R.id.lyt_expand_text, 40);
		viewsWithIds.put(R.id.list, 41);
		viewsWithIds.put(R.id.card, 42);
		viewsWithIds.put(R.id.manage_exclude, 43);
		viewsWithIds.put(R.id.no_of_albums, 44);
		viewsWithIds.put(R.id.summary_layout, 45);
		viewsWithIds.put(R.id.about, 46);
		viewsWithIds.put(R.id.version, 47);
		viewsWithIds.put(R.id.description, 48);
		viewsWithIds.put(R.id.share, 49);
		viewsWithIds.put(R.id.rate_us, 50);
		viewsWithIds.put(R.id.apps, 51);
		viewsWithIds.put(R.id.opensource, 52);
		viewsWithIds.put(R.id.privacy, 53);
    }
	/**
	 * The constructor's invalidateAll call overwrites this with 0x4, so the card's visibility is
	 * set on the first pass.
	 */
	public long dirtyFlags = -1l;

	public SettingsFragmentBinding(DataBindingComponent bindingComponent, View root) {
		// bindings
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 54, includes, viewsWithIds));
	}

	private SettingsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// bind super
		super(bindingComponent, root, 0, (ImageView) bindings[46], (LinearLayout) bindings[22],
            (AppBarLayout) bindings[3], (AppCompatButton) bindings[11],
            (AppCompatImageView) bindings[8], (AppCompatImageView) bindings[13],
            (TextView) bindings[51], (LinearLayout) bindings[37],
            (ImageView) bindings[42], (TextView) bindings[6],
            (TextView) bindings[34], (AppCompatSeekBar) bindings[33],
            (TextView) bindings[28], (TextView) bindings[48],
            (ImageView) bindings[24], (ImageView) bindings[21],
            (LinearLayout) bindings[16], (LinearLayout) bindings[30],
            (ImageView) bindings[41], (LinearLayout) bindings[29],
            (LinearLayout) bindings[40], (RelativeLayout) bindings[43],
            (TextView) bindings[32], (AppCompatSeekBar) bindings[31],
            (NestedScrollView) bindings[0], (TextView) bindings[44],
            (RelativeLayout) bindings[52], (LinearLayout) bindings[19],
            (RelativeLayout) bindings[53], (TextView) bindings[50],
            (CardView) bindings[7], (CardView) bindings[12],
            (LinearLayout) bindings[2], (TextView) bindings[49],
            (RelativeLayout) bindings[45], (CustomFontTextView) bindings[10],
            (CustomFontTextView) bindings[15], (TextView) bindings[38],
            (TextView) bindings[9], (TextView) bindings[14],
            (TextView) bindings[36], (AppCompatSeekBar) bindings[35],
            (CustomFontTextView) bindings[5], (SwitchCompat) bindings[25],
            (SwitchCompat) bindings[18], (LinearLayout) bindings[27],
            (SwitchCompat) bindings[26], (TextView) bindings[39],
            (RelativeLayout) bindings[4], (TextView) bindings[23],
            (TextView) bindings[20], (CardView) bindings[1],
            (TextView) bindings[17], (TextView) bindings[47]);

		// These two views were found by tag, so their tags are cleared once mapping is done; the
		// root is then tagged with this binding so it can be looked up from the view.
		this.nestedScrollView.setTag(null);
		this.updateCard.setTag(null);
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		
		// invalidate
		this.invalidateAll();
	}

	@Override
	public void executeBindings() {
		long dirtyFlags;
		Boolean visible;
		// Starts at 0, the value of View.VISIBLE, so the card is shown unless the code below
		// changes it to GONE.
		int value = 0;

		synchronized (this) {
			// Copy and clear under the lock, so a setVisible that runs during this pass leaves its
			// bit for the next pass.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		visible = this.visible;

        if ( (dirtyFlags & 0x5l) != 0) {
            // safeUnbox turns null into false, so a null visible hides the card just as false
            // does.
            boolean visibleUnboxed = ViewDataBinding.safeUnbox(visible);
            if ( (dirtyFlags & 0x5l) != 0) {
                dirtyFlags |= visibleUnboxed ? 0x10l : 0x8l;
            }
            // GONE hides the card when not visible
            if (!visibleUnboxed) {
                value = View.GONE;
            }
        }

        // Example: setVisible(true) makes the mask 0x1, value stays 0 and the card shows, while
        // setVisible(false) gives GONE. A new binding whose visible was never set has mask 0x4 and
        // a null value, so the card starts hidden.
        if ( (dirtyFlags & 0x5l) != 0) {
            this.updateCard.setVisibility(value);
        }
	}

	@Override
	public void setVisible(Boolean visible) {
		this.visible = visible;
		synchronized (this) {
			dirtyFlags |= 0x1l;
		}
		notifyPropertyChanged(16);
		super.requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Sets only 0x4 and drops any pending 0x1; 0x4 alone still makes executeBindings read
			// visible again.
			dirtyFlags = 0x4l;
		}
		requestRebind();
	}
}
