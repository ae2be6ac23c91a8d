package app.storage.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import gallery.util.Utils;

import f.a.callbacks.PermissionCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * Moves a folder or file named by source to target under external storage, off the main thread,
 * and reports the outcome through callback. doInBackground returns a Boolean.
 */
public class MoveFolderTask extends AsyncTask {
    public boolean noWritePermission;
    public final PermissionCallback callback;
    public File source;
    public File target;

    @Override
    public Object doInBackground(Object... params) {
        Context c = (Context) params[0];

        boolean result = false;

        // A result of 2 from probeWritableFolder on the target's parent stops the task before
        // anything is touched, and noWritePermission lets onPostExecute send onWriteAccessNeeded instead of a
        // result.
        if (Utils.probeWritableFolder(target.getParentFile(), c) == 2) {
            this.noWritePermission = true;
            return false;
        }

        // do the move operation
        // Only the last name segment of target is kept here, so the rename below stays inside the
        // source's own parent folder.
        String targetPath = target.getName();

        // try a plain rename first
        String path = source.getParent() + "/" + targetPath;
        // Starts true so an unwritable parent skips the rename and falls through to the copy path.
        boolean renameFailed = true;

        if (source.getParentFile().canWrite())
            renameFailed = !source.renameTo(new File(path));

        // Reaching the else branch means the rename succeeded and the move is reported as done.
        if (renameFailed) {
            // If the target already exists nothing is copied and the task returns false.
            if (!target.exists()) {
                DocumentFile sourceDocument;

                // When both paths share a parent, the document's renameTo on the source is
                // tried first; the copy below runs only if it returns false or cannot run.
                if (source.getParent().equals(target.getParent())
                        && Utils.isOnSdCard(source, c)
                        && (sourceDocument = Utils.getDocumentFile(source, true, c)) != null
                        && sourceDocument.renameTo(target.getName())) {
                    result = true;
                } else {
                    // create target folder if not exists
                    boolean canWrite;
                    DocumentFile targetFolder;

                    // The target can be written only if it is an existing directory, can be made
                    // with mkdirs, or, where isOnSdCard allows it, can be created through the
                    // document returned by getDocumentFile.
                    if (target.exists())
                        canWrite = target.isDirectory();
                    else if (target.mkdirs())
                        canWrite = true;
                    else
                        canWrite = Utils.isOnSdCard(target, c) && (targetFolder = Utils.getDocumentFile(target, true, c)) != null && targetFolder.exists();

                    if (canWrite) {
                        // listFiles returns null when the source is not a readable directory; that
                        // case is reported as a failure without copying.
                        File[] files = source.listFiles();
                        if (files != null) {
                            // first copy the files
                            for (File f : files) {
                                // Subfolders are albums of their own and stay where they are.
                                if (f.isDirectory()) continue;
                                String name = f.getName();
                                File newFile = new File(target, name);

                                FileInputStream inStream = null;
                                OutputStream outStream = null;
                                FileChannel inChannel = null;
                                FileChannel outChannel = null;
                                boolean copied = true;
                                try {
                                    inStream = new FileInputStream(f);

                                    // isWritableFile(newFile) picks a direct file channel copy;
                                    // otherwise the bytes go through a content-resolver stream on the
                                    // document's uri.
                                    if (Utils.isWritableFile(newFile)) {
                                        FileOutputStream fileStream = new FileOutputStream(newFile);
                                        outStream = fileStream;

                                        inChannel = inStream.getChannel();
                                        outChannel = fileStream.getChannel();
                                        // transferTo is repeated until the whole length
                                        // reported by size() is copied.
                                        for (long done = 0, size = inChannel.size(); done < size; )
                                            done += inChannel.transferTo(done, size - done, outChannel);
                                    } else {
                                        // write through the document's uri
                                        DocumentFile targetDocument = Utils.getDocumentFile(newFile, false, c);
                                        outStream = c.getContentResolver().openOutputStream(targetDocument.getUri());

                                        // A null stream from openOutputStream writes nothing, so
                                        // the entry is not copied.
                                        if (outStream != null) {
                                            byte[] buf = new byte[16384]; // setting to 16KB
                                            int bytesRead;
                                            while ((bytesRead = inStream.read(buf)) != -1)
                                                outStream.write(buf, 0, bytesRead);
                                        }
                                        else copied = false;
                                    }
                                } catch (Exception e) {
                                    // Any failure in opening, reading or writing marks this entry
                                    // as not copied.
                                    copied = false;
                                } finally {
                                    // Each close is attempted separately, so one failing close
                                    // does not skip the others.
                                    if (inStream != null)
                                        try {
                                            inStream.close();
                                        } catch (Exception e) {
                                        }
                                    if (outStream != null)
                                        try {
                                            outStream.close();
                                        } catch (Exception e) {
                                            copied = false;
                                        }
                                    if (inChannel != null)
                                        try {
                                            inChannel.close();
                                        } catch (Exception e) {
                                        }
                                    if (outChannel != null)
                                        try {
                                            outChannel.close();
                                        } catch (Exception e) {
                                        }
                                }

                                // Stops at the first failed copy and returns false before deleting
                                // anything, so the source stays whole. Entries already copied stay
                                // in the target.
                                if (!copied)
                                    return result;
                            }
                            // now delete the sources
                            for (File f : files)
                                if (!f.isDirectory() && !Utils.deleteFile(f, c))
                                    return result;
                            // Every entry was copied, and every deleteFile call returned true; the
                            // emptied source folder goes too.
                            source.delete();
                            result = true;
                        }
                    }
                }
            }
        } else
            result = true;

        return result;
    }

    @Override
    public void onPostExecute(Object result) {
        // A null result calls onCancel, but the cast below still runs and throws on null.
        if (result == null)
            callback.onCancel();

        boolean res = (Boolean) result;

        // A false result with noWritePermission set goes to onWriteAccessNeeded; everything else goes to
        // onPermissionResult with the target's absolute path.
        if (!res && this.noWritePermission)
            callback.onWriteAccessNeeded();
        else
            callback.onPermissionResult(res, new String[]{target.getAbsolutePath()});
    }

    public MoveFolderTask(String source, String target, PermissionCallback callback) {
        this.callback = callback;

        this.source = new File(source);
        // target is resolved relative to the external storage root; source is used as given.
        this.target = new File(Environment.getExternalStorageDirectory() + File.separator + target);
    }
}
