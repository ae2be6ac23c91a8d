/*
 * Handles the outcome of a permission request made from the favourites screen, and every callback
 * closes its progress dialog. When access is granted, the paths are rescanned; once the scan
 * reports back, the shown album's selection is cleared, the activity goes back and the album at
 * the stored position is reloaded. A refusal or a cancel shows the failure toast.
 */
package app.activity;

import android.app.Activity;
import android.content.Intent;

import gallery.util.Utils;

import f.a.callbacks.PermissionCallback;

import ixderen.gallery.R;
import ixderen.gallery.ui.activity.FavouriteActivity;

public class FavouritePermissionCallback implements PermissionCallback {
    public final FavouriteActivity activity;

    public FavouritePermissionCallback(FavouriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(boolean isGranted, String[] paths) {
        if (isGranted) {
            Utils.scanFiles(activity, paths, (type, obj) -> {
                // Unlike the album variant, the dialog is closed and the selection cleared before
                // going back, and only the current album is reloaded.
                activity.runOnUiThread(() -> {
                    activity.progressDialog.dismiss();
                    activity.getShownAlbum().clearSelection();
                    activity.onBackPressed();
                    activity.loadAlbum(activity.album.position);
                });
            });
        } else {
            activity.progressDialog.dismiss();
            activity.showToast(activity.getString(R.string.failed_delete_message));
        }
        // The OK result is set whether or not access was granted, before any scan has finished.
        Intent i = new Intent();
        i.putExtra("MESSAGE", "Success");
        i.putExtra("ACTIONS", "action_albums_photos");
        activity.setResult(Activity.RESULT_OK, i);
    }

    @Override
    public void onWriteAccessNeeded() {
        activity.progressDialog.dismiss();
        Utils.showSdCardPermissionDialog(activity, 21212);
    }

    @Override
    public void onCancel() {
        activity.progressDialog.dismiss();
        // A cancel is reported to the user as a failure, the same way as a refusal.
        activity.showToast(activity.getString(R.string.failed_delete_message));
    }
}
