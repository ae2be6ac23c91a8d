/*
 * Handles the outcome of a permission request made while an album activity shows its progress
 * dialog, and every callback closes that dialog. When access is granted, the paths are rescanned;
 * once the scan reports back, the activity goes back, reloads its media and clears the selection
 * of album 2. When access is refused, a failure toast is shown instead.
 */
package app.activity;

import android.app.Activity;
import android.content.Intent;

import gallery.util.Utils;

import f.a.callbacks.PermissionCallback;

import ixderen.gallery.R;
import ixderen.gallery.ui.activity.AlbumActivity;

public class AlbumPermissionCallback implements PermissionCallback {
    public final AlbumActivity activity;

    public AlbumPermissionCallback(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(boolean isGranted, String[] paths) {
        if (isGranted) {
            Utils.scanFiles(activity, paths, (type, obj) -> {
                // The scan result arrives through a callback, and this work touches the dialog and
                // views, so it is posted to the UI thread.
                activity.runOnUiThread(() -> {
                    activity.onBackPressed();
                    activity.progressDialog.dismiss();
                    activity.loadMedia();
                    activity.getAlbum(2).clearSelection();

                });
            });
        } else {
            activity.progressDialog.dismiss();
            activity.showToast(activity.getString(R.string.failed_delete_message));
        }
        // The OK result with these extras is set in both branches and right away, before the scan
        // callback has run.
        Intent i = new Intent();
        i.putExtra("MESSAGE", "Success");
        i.putExtra("ACTIONS", "action_albums_photos");
        activity.setResult(Activity.RESULT_OK, i);
    }

    @Override
    public void onWriteAccessNeeded() {
        activity.progressDialog.dismiss();
        // The progress dialog is closed first so the SD card permission dialog is not shown on top
        // of it.
        Utils.showSdCardPermissionDialog(activity, 1234);
    }

    @Override
    public void onCancel() {
        activity.progressDialog.dismiss();
    }
}
