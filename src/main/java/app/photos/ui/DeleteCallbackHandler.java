package app.photos.ui;

import f.a.callbacks.PermissionCallback;

import ixderen.gallery.R;

public class DeleteCallbackHandler implements PermissionCallback {
    public final PhotosFragment fragment;

    public DeleteCallbackHandler(final PhotosFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Nothing runs when permission is denied. Each deletion callback hops to the UI thread to
     * refresh the counts, trigger a reload, leave selection mode and close the progress dialog.
     */
    @Override
    public void onPermissionResult(final boolean granted, final String[] fileList) {
        if (granted) {
            c.i.b.c.y.a0.a(fragment.v(), fileList, (path, uri) -> fragment.r().runOnUiThread(() -> {
                PhotosFragment.updateSelectionTitle(fragment);
                fragment.broadcastMessage(104);
                fragment.exitSelectionMode(true);
                fragment.progressDialog.dismiss();
                fragment.storageHelper.showAd();
            }));
        }
    }

    @Override
    public void onAccept() {
        fragment.progressDialog.dismiss();
        c.i.b.c.y.a0.b(fragment.r(), 103);
    }

    @Override
    public void onCancel() {
        fragment.progressDialog.dismiss();
        fragment.showToast(fragment.a(R.string.failed_delete_message));
    }
}
