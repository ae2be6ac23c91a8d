/*
 * Handles the result of a DeleteFilesTask started by a PhotosFragment and updates that fragment's
 * UI. On success it rescans the listed paths and then refreshes the UI on the main thread. In the
 * other two cases it closes the progress dialog and either asks for SD-card write access or shows
 * a failure toast.
 */
package app.photos.ui;

import f.a.callbacks.PermissionCallback;

import ixderen.gallery.R;

public class DeleteCallbackHandler implements PermissionCallback {
    public final PhotosFragment fragment;

    public DeleteCallbackHandler(final PhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionResult(final boolean granted, final String[] fileList) {
        if (granted) {
            // The scan callback receives a path and URI; all view work inside it is posted to the
            // UI thread with runOnUiThread.
            gallery.util.Utils.scanFiles(fragment.getContext(), fileList, (path, uri) -> fragment.getActivity().runOnUiThread(() -> {
                PhotosFragment.updateSelectionTitle(fragment);
                fragment.broadcastMessage(104);
                fragment.exitSelectionMode(true);
                fragment.progressDialog.dismiss();
                fragment.storageHelper.showAd();
            }));
        }
    }

    @Override
    public void onWriteAccessNeeded() {
        fragment.progressDialog.dismiss();
        // Request code 103 is handled in PhotosFragment.onActivityResult, which stores the granted
        // SD-card tree URI.
        gallery.util.Utils.showSdCardPermissionDialog(fragment.getActivity(), 103);
    }

    @Override
    public void onCancel() {
        fragment.progressDialog.dismiss();
        fragment.showToast(fragment.getString(R.string.failed_delete_message));
    }
}
