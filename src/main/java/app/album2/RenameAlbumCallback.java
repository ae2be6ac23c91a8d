/*
 * Reports the outcome of an album rename back to AlbumFragment, closing the progress dialog shown
 * before the move on each path. When write access is needed, it asks for SD card access with code
 * 103, which the fragment handles in onActivityResult.
 */
package app.album2;

import gallery.util.Utils;

import f.a.callbacks.PermissionCallback;

import ixderen.gallery.R;

public class RenameAlbumCallback implements PermissionCallback {

    private final AlbumFragment fragment;

    public RenameAlbumCallback(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onWriteAccessNeeded() {
        AlbumFragment.getProgressDialog(fragment).dismiss();
        Utils.showSdCardPermissionDialog(fragment.getActivity(), 103);
    }

    @Override public void onCancel() {
        AlbumFragment.getProgressDialog(fragment).dismiss();
        fragment.showToast(fragment.getString(R.string.failed));
    }

    @Override public void onPermissionResult(boolean success, String[] paths) {
        if (success) {
            // After a successful move the new paths are media-scanned. Only then, on the UI
            // thread, is code 104 broadcast, which makes the fragment reload its albums, and the
            // success toast shown.
            Utils.scanFiles(fragment.getContext(), paths, (message, uris) -> {
                fragment.getActivity().runOnUiThread(() -> {
                    AlbumFragment.broadcastAction(fragment, 104);
                    fragment.showToast(fragment.getString(R.string.success_message_renamed));
                    fragment.progressDialog.dismiss();
                });
            });
        } else {
            AlbumFragment.showToast(fragment, "Unable to rename file");
            // The dialog shown before the move is closed here too, or it would stay up for good.
            fragment.progressDialog.dismiss();
        }
    }
}
