/*
 * Shows a bottom sheet with three wallpaper targets and reports the tapped one to listener as a
 * code: home screen 0, lock screen 1, both 2. setupDialog inflates the layout, sends all three
 * rows to onClick, and installs a callback that dismisses the dialog once the sheet is hidden.
 * listener has to be assigned before any tap, since onClick calls it directly.
 */
package app.gallery.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class WallpaperDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements View.OnClickListener {

    public WallpaperListener listener;

    /**
     * The lint suppression covers overriding setupDialog, which the support library marks as
     * restricted.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        final View contentView = View.inflate(getContext(), ixderen.gallery.R.layout.wallpaper_bottom_sheet, null);
        contentView.findViewById(ixderen.gallery.R.id.home_screen).setOnClickListener(this);
        contentView.findViewById(ixderen.gallery.R.id.lock_screen).setOnClickListener(this);
        contentView.findViewById(ixderen.gallery.R.id.both).setOnClickListener(this);
        dialog.setContentView(contentView);
        // Read after setContentView, when the content view has its coordinator-managed parent that
        // holds the behavior.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null) {
            if (behavior instanceof BottomSheetBehavior) {
                ((BottomSheetBehavior) behavior).setBottomSheetCallback(this.bottomSheetCallback);
            }
        }
    }

    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // Only the hidden state, reached when the sheet is swiped fully away,
                    // dismisses; every other state leaves the dialog open.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        WallpaperDialog.this.dismiss();
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            };

    @Override
    public void onClick(View v) {
        if (v.getId() == ixderen.gallery.R.id.home_screen) {
            listener.onOptionSelected(0);
        } else if (v.getId() == ixderen.gallery.R.id.lock_screen) {
            listener.onOptionSelected(1);
        } else if (v.getId() == ixderen.gallery.R.id.both) {
            listener.onOptionSelected(2);
        } else {
            // An unmatched id falls back to the home screen code, so every click reports some
            // option.
            listener.onOptionSelected(0);
        }
    }

    public interface WallpaperListener {
        void onOptionSelected(int option);
    }
}
