/*
 * Shows a bottom sheet of album actions, titled from the "title" argument, and reports the tapped
 * action to listener as a numeric code. onCreate applies the sheet theme, and setupDialog inflates
 * the layout, routes the four action rows to onClick and installs the hide callback on the sheet
 * behavior. The listener field has to be assigned before any row is tapped, because onClick calls
 * it without a check.
 */
package app.gallery.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class AlbumOptionsDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Not assigned anywhere in this class; onClick dereferences it directly.
     */
    public AlbumOptionListener listener;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), ixderen.gallery.R.layout.album_options_bottom_sheet, null);
        ((TextView) contentView.findViewById(ixderen.gallery.R.id.bottom_sheet_title)).setText(this.getArguments() != null ? this.getArguments().getString("title") : "");
        // Each row routes back to this class's onClick, which tells them apart by view id.
        contentView.findViewById(ixderen.gallery.R.id.slideshow).setOnClickListener(this);
        contentView.findViewById(ixderen.gallery.R.id.rename).setOnClickListener(this);
        contentView.findViewById(ixderen.gallery.R.id.exclude).setOnClickListener(this);
        contentView.findViewById(ixderen.gallery.R.id.close).setOnClickListener(this);
        dialog.setContentView(contentView);
        // Read only after setContentView, because that call gives the content view its
        // coordinator-managed parent, whose layout params carry the behavior.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        // Without a BottomSheetBehavior no callback is installed, so hiding the sheet would not
        // dismiss the dialog.
        if (behavior != null && (behavior instanceof BottomSheetBehavior)) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(this.bottomSheetCallback);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Normal dialog style with the bottom sheet theme
        setStyle(STYLE_NORMAL, ixderen.gallery.R.style.MyBottomSheetDialogTheme);
    }

    // Closes the dialog once the sheet has been hidden
    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {}

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Dismissing here keeps a swiped-away sheet from leaving an empty dialog behind.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                AlbumOptionsDialog.this.dismiss();
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Codes sent: slideshow 0, rename 1, exclude 3, close 4; 2 is never produced here, and any
        // other id sends nothing.
        switch (view.getId()) {
            case ixderen.gallery.R.id.close:
                this.listener.onOptionSelected(4);
                return;
            case ixderen.gallery.R.id.exclude:
                this.listener.onOptionSelected(3);
                return;
            case ixderen.gallery.R.id.rename:
                this.listener.onOptionSelected(1);
                return;
            case ixderen.gallery.R.id.slideshow:
                this.listener.onOptionSelected(0);
                return;
            default:
                return;
        }
    }

    /**
     * The int is the action code chosen in onClick, not an adapter position.
     */
    public interface AlbumOptionListener {
        void onOptionSelected(int position);
    }
}
