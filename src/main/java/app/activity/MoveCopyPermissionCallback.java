/*
 * Finishes a copy or move once the permission result comes in, always closing the progress dialog.
 * On success it shows a copied or moved toast, sets an OK result and goes back. It does this after
 * rescanning the paths when there are any, and straight away when there are none. A refusal or a
 * cancel shows a generic error toast.
 */
package app.activity;

import android.app.Activity;
import android.content.Intent;

import gallery.util.Utils;

import f.a.callbacks.PermissionCallback;

import ixderen.gallery.R;
import ixderen.gallery.ui.activity.MoveCopyActivity;

public class MoveCopyPermissionCallback implements PermissionCallback {
    public final MoveCopyActivity activity;
    /**
     * A value of 1 picks the copied message; any other value picks the moved message.
     */
    public final int requestCode;

    public MoveCopyPermissionCallback(MoveCopyActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onPermissionResult(boolean isGranted, String[] paths) {
        if (isGranted) {
            // Null paths skip the media scan, but the same finishing steps still run on the UI
            // thread.
            if (paths != null) {
                Utils.scanFiles(activity, paths, (type, obj) -> {
                    activity.runOnUiThread(() -> {
                        activity.progressDialog.dismiss();
                        activity.showToast(requestCode == 1 ? activity.getString(R.string.success_message_copied) : activity.getString(R.string.success_message_moved));
                        Intent i = new Intent();
                        i.putExtra("MESSAGE", "Success");
                        i.putExtra("ACTIONS", "action_albums_photos");
                        // The result is set before going back, so it is already in place when the
                        // activity finishes.
                        activity.setResult(Activity.RESULT_OK, i);
                        activity.onBackPressed();

                    });
                });

            } else {
                activity.runOnUiThread(() -> {
                    activity.progressDialog.dismiss();
                    activity.showToast(requestCode == 1 ? activity.getString(R.string.success_message_copied) : activity.getString(R.string.success_message_moved));
                    Intent i = new Intent();
                    i.putExtra("MESSAGE", "Success");
                    i.putExtra("ACTIONS", "action_albums_photos");
                    activity.setResult(Activity.RESULT_OK, i);
                    activity.onBackPressed();
                });
            }
        } else {
            // A refusal leaves the result alone and only reports an error.
            activity.progressDialog.dismiss();
            activity.showToast(activity.getString(R.string.error));
        }
    }

    @Override
    public void onWriteAccessNeeded() {
        activity.progressDialog.dismiss();
        // The dialog is closed before the SD card permission dialog opens, with this screen's own
        // request code.
        Utils.showSdCardPermissionDialog(activity, 103);
    }

    @Override
    public void onCancel() {
        activity.progressDialog.dismiss();
        Intent i = new Intent();
        // A cancel sets a cancelled result with an empty intent before showing the error toast.
        activity.setResult(Activity.RESULT_CANCELED, i);
        activity.showToast(activity.getString(R.string.error));
    }
}
