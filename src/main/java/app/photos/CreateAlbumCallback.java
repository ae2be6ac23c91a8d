/*
 * Finishes the create-album flow in CreateNewFolderActivity once the folder task reports back,
 * closing the progress dialog first on each path. A finished attempt, whether successful or not,
 * returns RESULT_OK with ACTIONS set to action_albums_photos and goes back, so AlbumFragment sends
 * 106 then 105 and reloads. A cancel returns RESULT_CANCELED, which the fragment ignores.
 */
package app.photos;

import android.app.Activity;
import android.content.Intent;

import gallery.util.Utils;

import f.a.callbacks.PermissionCallback;

import ixderen.gallery.NewAlbum.CreateNewFolderActivity;
import ixderen.gallery.R;

public class CreateAlbumCallback implements PermissionCallback {

  private final CreateNewFolderActivity activity;

  public CreateAlbumCallback(CreateNewFolderActivity activity) {
    this.activity = activity;
  }

  /**
   * The activity stays open while SD card access is requested with code 103.
   */
  @Override
  public void onWriteAccessNeeded() {
    activity.progressDialog.dismiss();
    Utils.showSdCardPermissionDialog(activity, 103);
  }

  @Override
  public void onCancel() {
    activity.progressDialog.dismiss();
    Intent intent = new Intent();
    activity.setResult(Activity.RESULT_CANCELED, intent);
    activity.showToast(activity.getString(R.string.error));
  }

  @Override
  public void onPermissionResult(boolean success, String[] paths) {
    // A success with null paths takes the failure branch, since there is nothing to scan.
    if (success && paths != null) {
      Utils.scanFiles(activity, paths, (message, uris) -> activity.runOnUiThread(
          () -> {
            activity.progressDialog.dismiss();
            activity.showToast(activity.getString(R.string.success_message_album_created));
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "Success");
            intent.putExtra("ACTIONS", "action_albums_photos");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.onBackPressed();
          }));
    } else {
      activity.runOnUiThread(() -> {
        activity.progressDialog.dismiss();
        activity.showToast(activity.getString(R.string.error));
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "Success");
        intent.putExtra("ACTIONS", "action_albums_photos");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.onBackPressed();
      });
    }
  }
}
