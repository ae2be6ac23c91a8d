/*
 * Wraps an AlertDialog that is built once in the constructor from the progress layout. The dialog
 * has a transparent window and cannot be cancelled by the user. show, hide and dismiss forward to
 * it.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ixderen.gallery.R;

public class ProgressDialog {
    public AlertDialog dialog = null;

    public ProgressDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = inflater.inflate(R.layout.progress_layout, null);

        // use the inflated layout as the dialog's custom view
        builder.setView(view);
        builder.setCancelable(false);

        dialog = builder.create();
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * hide only makes the window invisible and does not dismiss the dialog, unlike dismiss above.
     */
    public void hide() {
        if (dialog != null) {
            dialog.hide();
        }
    }

}
