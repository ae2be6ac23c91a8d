/*
 * Handles a VIEW intent for an image. Once storage write permission is held, a background task
 * turns the incoming uri into a file path, looks that file up in the media store and gathers the
 * other images in the same folder. When the image is found, the folder becomes the target album in
 * the shared album state and FullscreenActivity opens at the image's index. Otherwise a one-item
 * album holding only the uri is shown through IntentFullscreen. OpenImageCallback carries the
 * activity, launch intent and uri from openImage into the task's onPostExecute, and the activity
 * finishes once either screen starts.
 */
package ixderen.gallery.receiver;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import gallery.util.Utils;

import f.a.gallery.ItemGrouper;
import app.media.model.Album;
import app.media.model.MediaItem;
import f.a.options.SortBy;
import f.a.options.SortOrder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import ixderen.gallery.intentFilters.IntentFullscreen;
import ixderen.gallery.ui.activity.BaseActivity;
import ixderen.gallery.ui.activity.FullscreenActivity;

public class IntentHandler extends BaseActivity {

    /**
     * Kept so that onRequestPermissionsResult can retry openImage with the same uri after the
     * permission is granted.
     */
    public Uri uri;
    /**
     * The one load in flight: openImage cancels any earlier task before starting a new one, and
     * onDestroy cancels it too.
     */
    public ImageLoadTask imageLoadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            finish();
        }
        Intent launchIntent = getIntent();
        // Only the VIEW action starts a load; any other action leaves the activity open with
        // nothing loaded.
        if (launchIntent.getAction() != null && launchIntent.getAction().equals("android.intent.action.VIEW")) {
            this.uri = launchIntent.getData();
            if (this.uri == null) {
                showToast("Failed");
                finish();
            } else if (launchIntent.getType() == null) {
                showToast("Failed");
                finish();
            } else {
                openImage(this.uri, launchIntent);
            }
        }
    }

    /**
     * Starts the load only when write storage permission is held; otherwise it asks with request
     * code 1211, and a grant brings control back here through onRequestPermissionsResult.
     */
    public final void openImage(Uri uri, Intent intent) {
        boolean permissionMissing = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED;
        if (!permissionMissing) {
            OpenImageCallback imageCallback = new OpenImageCallback(uri, intent);
            // The dialog is dismissed in onPostExecute on both the album branch and the uri-only
            // branch.
            progressDialog.show();
            if (this.imageLoadTask != null) {
                this.imageLoadTask.cancel(true);
            }
            this.imageLoadTask = new ImageLoadTask(uri, imageCallback);
            // The activity is passed as the Context that doInBackground reads from params[0].
            this.imageLoadTask.execute(this);
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1211);
        }
    }

    /**
     * Only the index travels in the intent, so the target album must already be set in the album
     * state, as onPostExecute does just before calling this.
     */
    public final void openFullscreen(int position) {
        Intent fullscreenIntent = new Intent(this, FullscreenActivity.class);
        fullscreenIntent.setAction(fullscreenIntent.ACTION_VIEW);
        fullscreenIntent.putExtra("from_photos_fragment", 4);
        fullscreenIntent.putExtra("position", position);
        startActivity(fullscreenIntent);
        finish();
    }

    @Override
    public void onDestroy() {
        if (this.imageLoadTask != null) {
            this.imageLoadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1211) {
            // An empty result, as from a dismissed dialog, counts as a denial and sends the user
            // to the access screen.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Utils.startAccessActivity(this);
            } else {
                // Retries with the stored uri and the original launch intent.
                openImage(this.uri, getIntent());
            }
        }
    }

    /**
     * Returns the folder album, or null when no path or no media store row is found. currentImage,
     * folderImages and position are written in doInBackground and read back in onPostExecute on
     * the main thread.
     */
    public static class ImageLoadTask extends AsyncTask<Object, Object, Album> {

        public MediaItem currentImage;
        public ArrayList<MediaItem> folderImages = new ArrayList<>();
        /**
         * Stays -1 until doInBackground finds the opened image's index in folderImages.
         */
        public int position = -1;
        public Uri uri;
        public ImageLoadCallback callback;

        public ImageLoadTask(Uri uri, ImageLoadCallback callback) {
            this.uri = uri;
            this.callback = callback;
        }

        @Override
        public Album doInBackground(Object... params) {
            int currentIndex = 0;
            Context context = (Context) params[0];
            String filePath;
            // Resolve the incoming uri to a file path
            if (DocumentsContract.isDocumentUri(context, uri)) {
                // For this provider the document id is used directly as the file path.
                if ("com.ianhanniballake.localstorage.documents".equals(uri.getAuthority())) {
                    filePath = DocumentsContract.getDocumentId(uri);
                } else {
                    String[] split;
                    if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                        // External storage ids have the form "volume:relative path", so
                        // "primary:DCIM/a.jpg" becomes the external storage directory plus
                        // "/DCIM/a.jpg". Any other volume gives a null path.
                        split = DocumentsContract.getDocumentId(uri).split(":");
                        if ("primary".equalsIgnoreCase(split[0])) {
                            filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        } else {
                            filePath = null;
                        }
                    } else if (!"com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                        if (!"com.android.providers.media.documents".equals(uri.getAuthority())) {
                            filePath = null;
                        } else {
                            // Media document ids have the form "type:rowId". For example,
                            // "image:42" queries the images table for _id 42. A type other than
                            // image, video or audio leaves contentUri null.
                            String documentId = DocumentsContract.getDocumentId(uri);
                            String[] idParts = documentId.split(":");
                            Uri contentUri = null;
                            String type = idParts[0];
                            String selection = "_id=?";
                            if ("image".equals(type)) {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if ("video".equals(type)) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else if ("audio".equals(type)) {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            }
                            filePath = Utils.getDataColumn(context, contentUri, selection, new String[]{idParts[1]});
                        }
                    } else {
                        String id = DocumentsContract.getDocumentId(uri);
                        // A document id that is not numeric, such as "msf:12", names no download
                        // row, so no path is found.
                        if (!id.matches("\\d+")) return null;
                        Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id).longValue());
                        filePath = Utils.getDataColumn(context, downloadUri, null, null);
                    }
                }
            } else if (!"downloads".equals(uri.getAuthority())) {
                // For uris that are not documents, a content uri reads its _data column, a file
                // uri gives its path directly, and any other scheme yields no path.
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                        // For this authority the last path segment is taken as the path.
                        filePath = uri.getLastPathSegment();
                    } else {
                        filePath = Utils.getDataColumn(context, uri, null, null);
                    }
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    filePath = uri.getPath();
                } else {
                    filePath = null;
                }
            } else {
                // The last segment of the uri string is used as the download id; Long.valueOf
                // throws unless it is numeric.
                String[] split = uri.toString().split("/");
                String id = split[split.length - 1];
                Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id).longValue());
                filePath = Utils.getDataColumn(context, downloadUri, null, null);
            }
            // With no path, onPostExecute falls back to showing the bare uri.
            if (filePath == null) {
                return null;
            }
            File file = new File(filePath);
            String[] projection = {"_data", "datetaken", "mime_type", "_size", "orientation", "_id"};
            // Matches _data exactly against the absolute path, and only the first row is read.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ", new String[]{file.getAbsolutePath()}, null);
            if (cursor != null && cursor.moveToFirst()) {
                currentImage = new MediaItem(cursor);
                // Collect every image whose path contains the folder of the opened one
                String folderName = Utils.getParentPath(currentImage.path);
                String[] folderProjection = {"_data", "datetaken", "mime_type", "_size", "orientation", "_id"};
                // A prefix LIKE match that leaves out deeper paths, so only the folder itself is
                // included.
                Cursor folderCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folderProjection, "_data like ? and _data not like ? ", new String[]{folderName + "/%", folderName + "/%/%"}, "datetaken DESC");
                if (folderCursor != null && folderCursor.moveToFirst()) {
                    do {
                        folderImages.add(new MediaItem(folderCursor));
                    } while (folderCursor.moveToNext());
                    folderCursor.close();
                }
                cursor.close();
                // An empty folder result falls through to return null. Both cursors have been
                // closed by this point.
                if (folderImages.size() > 0) {
                    Collections.sort(folderImages, Utils.getFileComparator(SortBy.DATE, SortOrder.DESCENDING));
                    Album resultAlbum = new Album("//intent/path", folderImages, ItemGrouper.groupByDate(context, folderImages, true), 0, 0, context);
                    // Linear search by path over the sorted list, so the index matches the album's
                    // order. If the opened image is the third newest, position becomes 2. If it is
                    // not found, currentIndex stays 0 and the newest image opens.
                    for (int i = 0; i < folderImages.size(); i++) {
                        if (currentImage.path.equals(folderImages.get(i).path)) {
                            currentIndex = i;
                            break;
                        }
                    }
                    position = currentIndex;
                    return resultAlbum;
                }
            } else if (cursor != null) cursor.close();
            return null;
        }

        @Override
        public void onPostExecute(Album album) {
            if (album != null) {
                // The cast holds because openImage only ever passes an OpenImageCallback.
                OpenImageCallback openImageCallback = (OpenImageCallback) callback;
                openImageCallback.handler.progressDialog.dismiss();
                openImageCallback.handler.getAlbumState().setTargetAlbum(album);
                openImageCallback.handler.openFullscreen(position);
                return;
            }
            // The image is not in the media store: show the uri on its own
            OpenImageCallback imageLoadCallback = (OpenImageCallback) callback;
            imageLoadCallback.handler.progressDialog.dismiss();
            // Fallback album with a single item built from the uri, for files the media store does
            // not know.
            Album uriAlbum = new Album();
            MediaItem uriItem = new MediaItem();
            String type = imageLoadCallback.intent.getType();
            // The MIME type from the launch intent is copied only when present; the uri string is
            // set either way.
            if (type != null) {
                uriItem.setUriString(imageLoadCallback.uri.toString());
                uriItem.mimeType = type;
            } else {
                uriItem.setUriString(imageLoadCallback.uri.toString());
            }
            // There is no file path, so the item is known only by its uri string.
            uriItem.path = "";
            if (uriAlbum.items == null) {
                uriAlbum.items = new ArrayList<>();
            }
            uriAlbum.items.add(uriItem);
            imageLoadCallback.handler.getAlbumState().setTargetAlbum(uriAlbum);
            Intent fullscreenIntent = new Intent(imageLoadCallback.handler, IntentFullscreen.class);
            fullscreenIntent.setAction(fullscreenIntent.ACTION_VIEW);
            fullscreenIntent.putExtra("from_photos_fragment", 4);
            // indexOf gives the position of the item just added, which is the index
            // FullscreenActivity-style screens read from "position".
            fullscreenIntent.putExtra("position", uriAlbum.getItems().indexOf(uriItem));
            imageLoadCallback.handler.startActivity(fullscreenIntent);
            imageLoadCallback.handler.finish();
        }
    }

    /**
     * Declares no methods; the task reads the activity, intent and uri only after casting to
     * OpenImageCallback.
     */
    public interface ImageLoadCallback {
    }

    /**
     * A non-static inner class, so it captures the enclosing activity as handler for use in
     * onPostExecute.
     */
    private class OpenImageCallback implements ImageLoadCallback {

        private IntentHandler handler;
        private Intent intent;
        private Uri uri;

        public OpenImageCallback(Uri theUri, Intent theIntent) {
            this.handler = IntentHandler.this;
            this.uri = theUri;
            this.intent = theIntent;
        }
    }
}
