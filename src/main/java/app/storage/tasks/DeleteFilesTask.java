/*
 * Deletes an album's selected items on a background thread and reports the outcome through a
 * PermissionCallback. Before deleting anything, it probes the folder of the first selected item
 * for write access. For each selected item whose file exists, it deletes the file, removes the
 * media entry and drops the item from the album's selectables and item lists. onPostExecute turns
 * the outcome into a write-access request, a cancel, or a result carrying the selected paths.
 */
package app.storage.tasks;

import android.content.Context;
import android.os.AsyncTask;

import gallery.util.Utils;

import f.a.callbacks.PermissionCallback;
import app.media.model.Album;
import app.media.model.MediaItem;
import app.media.model.SelectionItem;

public class DeleteFilesTask extends AsyncTask<Object,Void,Boolean> {
    public PermissionCallback callback;
    /**
     * Set only when the write probe returns 2, so onPostExecute can tell a permission failure from
     * other failures.
     */
    public boolean noWritePermission;
    public Album album;
    /**
     * One slot per selected item, filled in selection order; it stays null if deletion never
     * starts.
     */
    public String[] paths;

    public DeleteFilesTask(PermissionCallback callback){
        paths = null;
        noWritePermission = false;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Object... objects) {
        // Expects a Context and an Album as the first two arguments.
        Context context = (Context) objects[0];
        album = ((Album)objects[1]);
        boolean ret = false;
        if (album == null){
            return ret;
        }else if (album.getSelectedItems().size() <= 0){
            return  ret;
        }else {
            // 2: write access to this storage has not been granted
            if (Utils.probeWritableFolder(album.getSelectedItems().get(0).item.getFile().getParentFile(),context) == 2){
                noWritePermission = true;
                return ret;
            }else{
                paths = new String[album.getSelectedItems().size()];
                // The loop stops at the first failed delete or exception and returns false,
                // leaving earlier deletions in place; items whose file is already gone are
                // recorded in paths but stay in the album.
                for (int i = 0; i < album.getSelectedItems().size(); i++) {

                    try {
                        SelectionItem selectionItem = album.getSelectedItems().get(i);
                        paths[i] = selectionItem.item.path;
                        if (selectionItem.item.getFile().exists()) {
                            final MediaItem item = selectionItem.item;
                            boolean isDeleted = Utils.deleteFile(item.getFile(), context);
                            // The media entry is removed whether or not the file delete succeeded.
                            Utils.deleteMedia(context, item);
                            if (isDeleted) {
                                album.getSelectables().remove(selectionItem);

                                album.getItems().remove(selectionItem.item);
                            } else {

                                return ret;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return ret;
                    }
                }
            }
            return true;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (result == null){
            callback.onCancel();

        }

        // False with the flag set asks for write access, any other false cancels, and true passes
        // the full paths array.
        if (!result && noWritePermission)
            callback.onWriteAccessNeeded();
        else if (!result)
            callback.onCancel();
        else
            callback.onPermissionResult(result, paths);

    }
}
