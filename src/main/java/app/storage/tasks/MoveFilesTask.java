/*
 * Copies or moves selected media into a destination folder on a background thread and reports the
 * resulting paths through a PermissionCallback. It first probes the destination's parent for write
 * access. Operation 1 copies through moveFiles, which skips names already present and needs a
 * saved tree uri for removable storage. Operation 2 renames each item, or falls back to a stream
 * or channel copy followed by deleting the source. The paths gathered in movedPaths, or the need
 * for write access, are handed to the callback in onPostExecute.
 */
package app.storage.tasks;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import gallery.util.Utils;

import f.a.callbacks.PermissionCallback;
import f.a.gallery.PrefsManager;
import app.media.model.SelectionItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class MoveFilesTask extends AsyncTask<Object,Void,Boolean> {
    public final PermissionCallback callback;
    /**
     * The selection to process; paths are produced in this order.
     */
    public ArrayList<SelectionItem> items;
    /**
     * Target folder path; the write probe checks its parent, not the folder itself.
     */
    public String destFolder;
    /**
     * Filled by doInBackground for operations 1 and 2; onPostExecute turns it into the array
     * passed to the callback.
     */
    public ArrayList<String> movedPaths;

    /**
     * Set when the probe returns 2, so onPostExecute asks for write access instead of reporting a
     * result.
     */
    public boolean noWritePermission;
    // 1 or 2; with 2 the sources are renamed, or copied and then deleted
    public int operation;

    @Override
    public Boolean doInBackground(Object... objects) {
        // Only the first argument is read; every other input comes from the fields set by the
        // constructor.
        Context context = (Context) objects[0];

        // For a destination of /sdcard/DCIM/Trips, the probed folder is /sdcard/DCIM.
        File rootFile = new File(destFolder).getParentFile();
        // 2: write access to this storage has not been granted
        if (Utils.probeWritableFolder(rootFile,context) == 2){
            noWritePermission = true;
            return false;
        } else {

            if (operation == 1) {
                // moveFiles returns an empty list when any copy fails, which makes this task
                // return false.
                movedPaths = moveFiles(items, destFolder, context);
            } else if (operation == 2) {
                // Each item adds its source path and then its new path, so moving a.jpg and b.jpg
                // into /x gives [old a path, /x/a.jpg, old b path, /x/b.jpg]; a failed copy takes
                // the source path back out.
                ArrayList<String> paths = new ArrayList<>();
                for (SelectionItem item : items) {
                    File destFinal = new File(destFolder, item.item.getName());

                    if (destFinal.exists()) {
                        // On a name clash the current time in milliseconds goes before any
                        // extension, rather than overwriting the existing file.
                        destFinal = new File(destFolder, item.item.getName().replaceFirst("(\\.[^.]*)?$", System.currentTimeMillis() + "$1"));
                    }

                    paths.add(item.item.path);
                    // File.renameTo can fail, for example between storage volumes; in that case
                    // the copy path below is taken.
                    boolean hasMoved = item.item.getFile().renameTo(destFinal);
                    if (hasMoved) {
                        // After a successful rename only the old media entry is removed; the
                        // rename branch does not scan the new file.
                        Utils.deleteMedia(context, item.item);
                    } else {
                        File sourceFile = item.item.getFile();


                        FileChannel source = null, destination = null;
                        BufferedInputStream bis = null;
                        BufferedOutputStream bos = null;
                        try {

                            boolean canRead;
                            // The source is read directly through a RandomAccessFile channel when
                            // readable, otherwise through the content resolver using a
                            // DocumentFile uri, buffered at 8192 bytes.
                            File readFile = new File(sourceFile.getPath());
                            if (readFile.exists()) {
                                try {
                                    canRead = readFile.canRead();
                                } catch (SecurityException e) {
                                    canRead = false;
                                }
                            } else {
                                canRead = false;
                            }
                            if (canRead) {
                                //noinspection resource
                                source = new RandomAccessFile(readFile, "r").getChannel();
                            } else {
                                ContentResolver contentResolver = context.getContentResolver();
                                bis = new BufferedInputStream(contentResolver.openInputStream(Utils.getDocumentFile(readFile, sourceFile.isDirectory(), context).getUri()), 8192);
                            }
                            File writeFile = new File(destFinal.getPath());
                            // The target gets the same choice: a direct channel when
                            // Utils.isWritableFile allows it, otherwise a DocumentFile output
                            // stream.
                            boolean canWrite = Utils.isWritableFile(writeFile);
                            if (canWrite) {
                                //noinspection resource
                                destination = new RandomAccessFile(writeFile, "rw").getChannel();
                            } else {
                                ContentResolver contentResolver = context.getContentResolver();
                                bos = new BufferedOutputStream(contentResolver.openOutputStream(Utils.getDocumentFile(writeFile, destFinal.isDirectory(), context).getUri()), 8192);
                            }
                            // The two choices above each set one reader and one writer, so one of
                            // these four branches runs, with streams wrapped by
                            // Channels.newChannel so copyChannel always receives channels.
                            if (bis != null && bos != null) {
                                Utils.copyChannel(Channels.newChannel(bis), Channels.newChannel(bos));
                            } else if (bis != null && destination != null) {
                                Utils.copyChannel(Channels.newChannel(bis), destination);
                            } else if (source != null && bos != null) {
                                Utils.copyChannel(source, Channels.newChannel(bos));
                            } else if (source != null && destination != null) {
                                Utils.copyChannel(source, destination);
                            }

                        } catch (Exception e) {
                            // A failed copy keeps the source: the partial copy is removed and the
                            // item is left out of paths.
                            destFinal.delete();
                            paths.remove(paths.size() - 1);
                            continue;
                        } finally {
                            // A finally block also runs on the continue from the catch, so the
                            // handles are closed and the target is scanned on every exit from the
                            // copy.
                            try {
                                if (source != null)
                                    source.close();
                                if (destination != null)
                                    destination.close();
                                if (bis != null)
                                    bis.close();
                                if (bos != null)
                                    bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Utils.scanMediaFile(destFinal,context);
                        }
                        // The target receives the source's media dates and modification time
                        // before the source is deleted and its media entry removed, so the source
                        // goes only after the copy completes.
                        Utils.copyMediaDates(context, item.item.getFile(), destFinal);
                        destFinal.setLastModified(item.item.getFile().lastModified());
                        Utils.deleteFile(item.item.getFile(), context);
                        Utils.deleteMedia(context, item.item);
                    }
                    paths.add(destFinal.getPath());
                }
                movedPaths = paths;
            }
            return movedPaths.size() > 0;
        }
    }

    /**
     * Copies each selected file into targetPath and returns the target paths. A file whose name
     * already exists in the target is skipped and not reported. If any copy fails, the list is
     * cleared and the loop stops, so the caller sees an empty list even though earlier copies
     * remain on disk.
     */
    private static ArrayList<String> moveFiles(ArrayList<SelectionItem> selection, String targetPath, Context context) {
        ArrayList<String> paths = new ArrayList<>();
        for (SelectionItem item : selection) {
            File sourceFile = new File(item.item.path);
            File targetDir = new File(targetPath);
            if (new File(targetDir, item.item.getName()).exists()) {
                continue;
            }
            File checkedDir = new File(targetDir.getPath());
            boolean removable;
            try {
                // Environment.isExternalStorageRemovable throws IllegalArgumentException for a
                // path that is not on a known storage volume; that case, like a missing folder,
                // counts as not removable.
                removable = checkedDir.exists() && Environment.isExternalStorageRemovable(checkedDir);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                removable = false;
            }
            Uri uri = null;
            boolean copied;
            if (removable) {
                String dirPath = targetDir.getPath();
                // For removable storage the tree uri saved under the "URI" preference is required;
                // without it, copied is false and the whole run ends with an empty list.
                String savedUri = PrefsManager.getInstance(context).getString("URI", null);
                if (savedUri != null) {
                    uri = Uri.parse(savedUri);
                }
                if (dirPath != null && uri != null) {
                    // The saved tree uri is dropped unless the target folder can be found inside it
                    File dirFile = new File(dirPath);
                    DocumentFile document = null;
                    // Each break out of this labelled block leaves document null, except when the
                    // target is the storage root itself, where it is the tree root; a null
                    // document clears uri below.
                    resolve:
                    {
                        DocumentFile root;
                        try {
                            root = DocumentFile.fromTreeUri(context, uri);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            break resolve;
                        }
                        String relativePath;
                        try {
                            String canonicalPath = dirFile.getCanonicalPath();
                            String storageRoot = Utils.getSdCardPath(context, canonicalPath);
                            if (storageRoot == null) {
                                break resolve;
                            }
                            if (storageRoot.equals(canonicalPath)) {
                                document = root;
                                break resolve;
                            }
                            // The path below the storage root, without its leading slash: root
                            // /storage/sd with target /storage/sd/DCIM/Trips gives DCIM/Trips.
                            relativePath = canonicalPath.substring(storageRoot.length() + 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                            break resolve;
                        }
                        Log.d("URIHelper", "path: " + relativePath);
                        document = DocumentFile.fromTreeUri(context, uri);
                        // Walks the tree one segment at a time with findFile; a missing segment
                        // makes document null and the remaining segments are skipped.
                        for (String part : relativePath.split("/")) {
                            if (document == null) {
                                break;
                            }
                            document = document.findFile(part);
                        }
                    }
                    if (document == null) {
                        uri = null;
                    }
                }
                copied = uri != null && Utils.copyFile(context, uri, sourceFile.getAbsolutePath(), targetDir.getPath(), true);
            } else {
                // A non-removable target is copied with uri still null.
                copied = Utils.copyFile(context, uri, sourceFile.getAbsolutePath(), targetDir.getPath(), true);
            }
            if (copied) {
                // The copy keeps the source's name, since a name already in the target is skipped.
                File copiedFile = new File(targetDir, sourceFile.getName());
                Utils.copyMediaDates(context, sourceFile, targetDir);
                copiedFile.setLastModified(sourceFile.lastModified());
                paths.add(copiedFile.getPath());
                continue;
            }
            paths.clear();
            break;
        }
        return paths;
    }

    /**
     * Only stores its arguments; nothing runs until execute is called with a Context.
     */
    public MoveFilesTask(String destinationPath, ArrayList<SelectionItem> items, PermissionCallback callback, int operation){
        this.callback = callback;
        this.destFolder = destinationPath;
        this.items = items;
        this.operation = operation;
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (result == null){
            callback.onCancel();

        }
        // A true result, or a false one without a permission problem, reports movedPaths, which is
        // an empty array after a failed operation 1; only a false result after the write probe
        // failed asks for write access.
        if (result || !noWritePermission)
            callback.onPermissionResult(result, movedPaths.toArray(new String[movedPaths.size()]));
        else callback.onWriteAccessNeeded();

    }
}
