/*
 * Static helpers for a gallery app: they find and create MediaStore rows, copy, delete and probe
 * files on primary storage and on removable volumes, resolve theme colors and attributes, and
 * build UTC calendars. Removable-volume access goes through the Storage Access Framework.
 * storeSdCardUri saves a document-tree URI under the "URI" preference. getDocumentFile later walks
 * that tree, while getDocumentForPath walks a tree URI passed in by the caller.
 * getExternalRootPath and isOnSdCard decide whether a path lies on such a volume, which chooses
 * between plain File calls and DocumentFile calls in probeWritableFolder, deleteFile and copyFile.
 * Preferences are shared through PrefsManager under the keys "URI", "sd_card_path" and
 * "dark_mode".
 */
package gallery.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.icu.text.DateFormat;
import android.icu.util.TimeZone;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.documentfile.provider.DocumentFile;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.components.Component;
import app.library.LibraryVersion;

import app.media.model.MediaItem;
import f.a.options.MediaType;
import f.a.options.SortBy;
import f.a.options.SortOrder;
import f.a.gallery.MediaUtils;
import f.a.gallery.PrefsManager;

import ixderen.gallery.R;
import ixderen.gallery.ui.activity.AccessActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class Utils {
	/**
	 * Looks up the content URI for the item's path in the external Files table by matching the
	 * DATA column. With no cursor, the path is parsed as a URI. With no matching row, a new row
	 * holding the path and its MIME type is inserted, and the URI returned by insert is used. With
	 * a match, the Files URI gets the row id appended. The video and image branches differ only in
	 * the column constants they use and in reading the id as int or long.
	 */
	public static Uri getUriForMedia(Context context, MediaItem mediaItem) {
		Uri uri;
		if (mediaItem.isVideo()) {
			String path = mediaItem.path;
			Cursor cursor =
					context.getContentResolver().query(
							MediaStore.Files.getContentUri("external"),
							new String[]{MediaStore.Video.Media._ID},
							MediaStore.Video.Media.DATA + " = ?",
							new String[]{path},
							null);
			if (cursor == null) {
				// no cursor, fall back to parsing the path
				uri = Uri.parse(path);
			} else {
				// moveToFirst on an empty cursor leaves it after the last row, so isAfterLast is
				// how an absent row is detected here.
				cursor.moveToFirst();
				if (cursor.isAfterLast()) {
					cursor.close();
					// need to create this uri on the mediastore
					ContentValues values = new ContentValues();
					values.put(MediaStore.Video.Media.DATA, path);
					values.put(MediaStore.Video.Media.MIME_TYPE, MediaUtils.getMimeType(context, path));
					uri = context.getContentResolver().insert(
							MediaStore.Files.getContentUri("external"), values);
				} else {
					// the item already exists in media store
					uri = ContentUris.withAppendedId(MediaStore.Files
							.getContentUri("external"), cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
					cursor.close();
				}
			}
		} else {
			String path = mediaItem.path;
			Cursor cursor =
					context.getContentResolver().query(
							MediaStore.Files.getContentUri("external"),
							new String[]{MediaStore.Images.Media._ID},
							MediaStore.Images.Media.DATA + " = ?",
							new String[]{path},
							null);
			if (cursor == null) {
				// no cursor, fall back to parsing the path
				uri = Uri.parse(path);
			} else {
				cursor.moveToFirst();
				if (cursor.isAfterLast()) {
					cursor.close();
					// need to create this uri on the mediastore
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, path);
					values.put(MediaStore.Images.Media.MIME_TYPE, MediaUtils.getMimeType(context, path));
					uri = context.getContentResolver().insert(
							MediaStore.Files.getContentUri("external"), values);
				} else {
					// the item already exists in media store
					uri = ContentUris.withAppendedId(MediaStore.Files
							.getContentUri("external"), cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
					cursor.close();
				}
			}
		}
		return uri;
	}

	/**
	 * Reads the same "dark_mode" key as setupStatusBar, defaulting to false when it was never set.
	 */
	public static boolean isDarkMode(Context context) {
		return PrefsManager.getInstance(context).prefs.getBoolean("dark_mode", false);
	}

	/**
	 * Returns 0, 1 or 2. On a removable volume, a missing or non-directory folder gives 0, a
	 * writable folder gives 1, and an existing but unwritable folder gives 2. Anywhere else, a
	 * writable "DummyFile" inside the folder gives 1, otherwise 0.
	 */
	public static int probeWritableFolder(File file, Context context) {
		boolean canWrite = false;

		if (isOnSdCard(file, context)) {
			if (file.exists() && file.isDirectory()) {
				if (file.exists() && file.isDirectory()) {
					// find an unused numbered name to probe with
					File testFile;
					int counter = 0;
					// Counts up from gallery1 until a name is free, so the probe never touches an
					// existing file. For example, if gallery1 and gallery2 exist, gallery3 is
					// used.
					do {
						testFile = new File(file, "gallery" + (++counter));
					} while (testFile.exists());
					canWrite = isWritableFile(testFile);
					if (!canWrite) {
						// Because the file does not exist and isDirectory is false,
						// getDocumentFile creates it through the document tree. The exists check
						// below therefore confirms that the tree write really landed, and
						// deleteFile removes the probe afterwards.
						DocumentFile df =
								getDocumentFile(testFile, false, context);
						if (df != null) {
							if (df.canWrite() && testFile.exists()) {
								canWrite = true;
							}
							deleteFile(testFile, context);
						}
					}

				}
				return canWrite ? 1 : 2;
			}
			return 0;
		}
		return isWritableFile(new File(file, "DummyFile")) ? 1 : 0;
	}

	/**
	 * Broadcasts a scan request for an existing file and does nothing when the file is missing. It
	 * prefers the document URI when the file resolves inside the saved SD card tree, and falls
	 * back to a plain file URI otherwise.
	 */
	public static void scanMediaFile(File file, final Context context) {
		if (file.exists()) {
			Uri uri;
			DocumentFile document =
					Utils.getDocumentFile(file, false, context);
			if (document == null) {
				uri = DocumentFile.fromFile(file).getUri();
			} else {
				uri = document.getUri();
			}

			final Intent scanIntent =
					new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			context.sendBroadcast(scanIntent);
		}
	}

	/**
	 * On API 23 and above, the status bar takes the primary dark color, and dark status-bar icons
	 * are requested unless dark mode is on. Below that, the light status-bar flag does not exist,
	 * so the bar is painted black to keep the light icons readable.
	 */
	public static void setupStatusBar(AppCompatActivity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
			if (!PrefsManager.getInstance(activity).prefs.getBoolean("dark_mode", false)) {
				int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				activity.getWindow().getDecorView().setSystemUiVisibility(flags);
			}
		}
		else {
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(activity.getResources().getColor(R.color.black));
		}
	}

	/**
	 * A sortBy ordinal other than 0 compares date taken; ordinal 0 compares names
	 * case-insensitively. An order ordinal of 0 sorts dates newest first but names A to Z, and any
	 * other ordinal reverses each. For example, with order ordinal 0 and dates 100 and 200,
	 * compare(100, 200) evaluates 200.compareTo(100), which is positive, so 200 sorts first.
	 */
	public static Comparator<MediaItem> getFileComparator(SortBy sortBy,
	                                                      SortOrder order) {
		if (sortBy.ordinal() != 0) {
			return (o1, o2) -> {
				Long a, b;
				if (order.ordinal() != 0) {
					a = o1.getDateTaken();
					b = o2.getDateTaken();
				} else {
					a = o2.getDateTaken();
					b = o1.getDateTaken();
				}
				return a.compareTo(b);
			};
		}
		return (o1, o2) -> {
			// When either name is null the pair counts as equal, so items without names keep no
			// defined position relative to others.
			if (o1.getName() == null || o2.getName() == null) {
				return 0;
			}
			String a, b;
			if (order.ordinal() != 0) {
				a = o2.getName().toLowerCase();
				b = o1.getName();
			} else {
				a = o1.getName().toLowerCase();
				b = o2.getName();
			}
			return a.compareTo(b.toLowerCase());
		};
	}

	/**
	 * Builds the list of removable volume roots and returns the first root that the file's
	 * canonical path starts with, or null. Each per-volume app directory, such as
	 * /storage/vol/Android/data/pkg/files/external, is cut at "/Android/data" to give
	 * /storage/vol. The primary volume's directory is skipped, so files on primary storage always
	 * yield null.
	 */
	public static String getExternalRootPath(File file, Context context) {
		List<String> sdCardFiles = new ArrayList<>();
		File[] volumes = context.getExternalFilesDirs("external");
		for (File volume : volumes) {
			if (volume != null && !volume.equals(context.getExternalFilesDir("external"))) {
				int index = volume.getAbsolutePath().lastIndexOf("/Android/data");
				if (index >= 0) {
					String path = volume.getAbsolutePath().substring(0, index);

					try {
						// Canonicalizing the root matches the canonical file path compared below.
						// If canonicalization fails, the raw root is kept.
						path = new File(path).getCanonicalPath();
					} catch (IOException e) {
					}
					sdCardFiles.add(path);
				}
			}
		}
		// Without any secondary volume, a fixed root is still tried so that the prefix test below
		// has something to match.
		if (sdCardFiles.isEmpty()) sdCardFiles.add("/storage/sdcard1");
		String[] paths = sdCardFiles.toArray(new String[0]);

		String canonicalPath;
		try {
			canonicalPath = file.getCanonicalPath();
		} catch (IOException e) {
			return null;
		}
		for (int i = 0; i < paths.length; i++) {
			if (canonicalPath.startsWith(paths[i]))
				return paths[i];
		}
		return null;
	}

	/**
	 * Copies the file at currentPath into a new document named by newPath inside the tree given by
	 * uri. If a file already exists at newPath, " Copy" is inserted before the extension, so
	 * /x/DCIM/a.jpg becomes /x/DCIM/a Copy.jpg. Returns false when the parent folder cannot be
	 * found in the tree or the document cannot be created. Stream failures propagate as
	 * IOException.
	 */
	public static boolean copyFileToDocument(final Context context, Uri uri, String currentPath, String newPath) throws IOException {
		String mimeType = MediaUtils.getMimeType(context, currentPath);
		File currentFile = new File(newPath);

		DocumentFile newFile = null;
		if (DocumentFile.fromFile(currentFile).exists()) {
			String extension = newPath.substring(newPath.lastIndexOf("."), newPath.length());
			String path = newPath.substring(0, newPath.lastIndexOf("."));
			newPath = path + " Copy" + extension;
		}

		// get the document representation of this folder

		int firstSeparator = newPath.lastIndexOf("/");
		// The parent is resolved with getDocumentForPath, which only finds existing entries and
		// never creates missing folders.
		DocumentFile folder =
				getDocumentForPath(context, uri, newPath.substring(0, firstSeparator));

		// get the document representation of the file
		if (folder != null) {
			newFile = folder.createFile(mimeType, newPath.substring(firstSeparator + 1));
		}
		if (newFile != null) {

			OutputStream out =
					context.getContentResolver().openOutputStream(newFile.getUri());

			// copyStream closes both streams, so neither is closed here.
			copyStream(new FileInputStream(currentPath), out);
			return true;
		} else
			return false;
	}

	/**
	 * The positive button opens the system folder picker with requestCode, and the chosen tree
	 * arrives in the activity's onActivityResult. The button color is set in the show listener
	 * because dialog buttons are available only once the dialog is shown.
	 */
	public static void showSdCardPermissionDialog(Activity activity,
	                                              final int requestCode) {
		AlertDialog.Builder builder =
				new AlertDialog.Builder(activity, R.style.dialog_theme);
		builder.setTitle(activity.getString(R.string.permissions));
		builder.setMessage(activity.getResources().getString(R.string.sd_card_permission));
		builder.setPositiveButton(activity.getResources().getString(R.string.proceed), (clicked, which) -> {
			Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
			activity.startActivityForResult(i, requestCode);
		});

		AlertDialog dialog = builder.create();


		dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
				.setTextColor(activity.getResources().getColor(R.color.toolbar_title_color)));
		dialog.show();
	}

	/**
	 * Copies one file or directory tree into newFolder. When rootMode is false, every branch
	 * reports failure without copying. A null uri uses plain File calls; otherwise directories and
	 * files are created through the document tree. For a directory, the children are copied
	 * recursively after the directory itself, but only the top item's success is returned.
	 */
	public static boolean copyFile(Context context, Uri uri,
	                               final String currentPath, String newFolder,
	                               boolean rootMode) {
		File currentFile = new File(currentPath);
		// new path for the new file to be copied
		String newName = new File(newFolder, new File(currentPath).getName()).getPath();

		// check if the new path already exists. If it exists, we add 'copy'
		// after the file name
		{
			File file = new File(newName);
			if (file.exists()) {
				String apath = file.getPath();
				// A name without a dot gets " Copy" appended at the end. For example, /x/notes
				// becomes /x/notes Copy.
				if (apath.contains(".")) {
					int index = apath.lastIndexOf(".");
					String ext = apath.substring(index, apath.length());
					String path = apath.substring(0, index);
					newName = path + " Copy" + ext;
				} else
					newName = file.getPath() + " Copy";
			} else
				newName = file.getPath();
		}

		boolean success;
		try {
			if (uri == null) {
				// normal file paths method
				if (!rootMode) {
					success = false;
				} else {
					File file = new File(newName);
					if (new File(currentPath).isDirectory())
						success = file.mkdirs();
					else {
						if (file.createNewFile()) {
							copyStream(new FileInputStream(currentPath), new FileOutputStream(file));
							success = true;
						} else
							success = false;
					}
				}
			} else if (currentFile.isDirectory()) {
				if (!rootMode) {
					success = false;
				} else {
					int firstSeparator = newName.lastIndexOf("/");
					// get the document representation of this folder

					DocumentFile folder =
							getDocumentForPath(context, uri,
									newName.substring(0, firstSeparator));

					// get the document representation of the file
					if (folder != null) {
						folder = folder.createDirectory(newName.substring(firstSeparator + 1));
					}
					success = folder != null;
				}
			} else {
				success = rootMode && copyFileToDocument(context, uri, currentPath, newName);
			}
			// Only files are scanned; a directory's files are scanned as each recursive call
			// handles them. The empty listener is used because scanFiles requires one.
			if (!currentFile.isDirectory())
				scanFiles(context, new String[]{newName}, (p, u) -> {});
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		// recursively copy current directory files to new path
		if (currentFile.isDirectory()) {
			for (File f : currentFile.listFiles()) {
				// Each child goes into the new directory's path, and the parent's success is
				// passed as rootMode. If creating the directory failed, every descendant therefore
				// fails too.
				copyFile(context, uri, f.getPath(), newFolder + "/" + new File(newName).getName() + "/", success);
			}
		}

		return success;
	}

	/**
	 * Creates a set component that provides the given library name and version.
	 */
	public static Component<?> createLibraryVersionComponent(String sdkName, String version) {
		LibraryVersion libraryVersion = new LibraryVersion(sdkName, version);
		Component.Builder<LibraryVersion> builder = Component.intoSetBuilder(LibraryVersion.class);
		// The factory hands back the same LibraryVersion instance on every request, and
		// intoSetBuilder contributes it to the set of LibraryVersion values rather than as a
		// single binding.
		builder.factory(container -> libraryVersion);
		return builder.build();
	}

	/**
	 * Type 1 gives cut corners; 0 and every other value give rounded corners.
	 */
	public static CornerTreatment createCornerTreatment(int cornerTreatmentType) {
		switch (cornerTreatmentType) {
			case 1:
				return new CutCornerTreatment();
			case 0:
			default:
				return new RoundedCornerTreatment();
		}
	}

	/**
	 * Deletes the MediaStore rows whose DATA equals the item's path, from the video table for
	 * videos or the image table for images. It returns true only when at least one row was
	 * removed. Directories, and items that are neither video nor image, return false without
	 * querying.
	 */
	public static boolean deleteMedia(Context context, MediaItem mediaItem) {
		if (mediaItem.getFile().isDirectory())
			return false;
		Uri uri = null;
		if (mediaItem.isVideo())
			uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		else if (mediaItem.isImage())
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		return uri != null && context.getContentResolver().delete(uri, MediaStore.Files.FileColumns.DATA + " = ?", new String[]{mediaItem.path}) > 0;
	}

	/**
	 * Builds a localized ICU format from a skeleton such as "yMMMd". The UTC zone matches the
	 * UTC-midnight values produced by toUtcDay, so a day does not shift when it is formatted in a
	 * local zone.
	 */
	@TargetApi(Build.VERSION_CODES.N)
	public static DateFormat getSkeletonDateFormat(String skeleton, Locale input) {
		DateFormat format =
				DateFormat.getInstanceForSkeleton(skeleton, input);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	/**
	 * Resolves the color attribute provided as {@code colorAttributeResId} and returns the
	 * resolved color.
	 *
	 * <p>The resolved color will default to 0 if a resolved color cannot be found.
	 */
	public static int resolveColorAttr(int colorAttributeResId, Context context) {
		TypedArray a =
				context.obtainStyledAttributes(new int[]{colorAttributeResId});

		try {

			ColorStateList colorStateList;
			// A resource id is preferred so that color state list resources go through
			// AppCompatResources. A raw color value has no resource id and is read directly.
			int colorRes = a.getResourceId(0, 0);
			if (colorRes != 0) {
				colorStateList = AppCompatResources.getColorStateList(context, colorRes);
			} else {
				colorStateList = a.getColorStateList(0);
			}
			return colorStateList != null ? colorStateList.getDefaultColor() : 0;
		} finally {
			// TypedArray instances are pooled, so recycling in finally returns this one even when
			// resolving throws.
			a.recycle();
		}
	}

	/**
	 * Creates a {@link ColorStateList} from the values found in a {@link TintTypedArray}. This allows
	 * fetching a number of {@link AppCompatResources#getColorStateList(Context, int)} safely, and other attributes
	 * which are both a color or a color state list, so that then return the correct {@link ColorStateList}.
	 */

	public static ColorStateList getColorStateListFromTintArray(
			Context context, TintTypedArray attributes, int index) {
		// Returns null when the index has no value and the direct read also finds none.
		if (attributes.hasValue(index)) {
			int resourceId = attributes.getResourceId(index, 0);
			if (resourceId != 0) {
				ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
				if (value != null) {
					return value;
				}
			}
		}
		return attributes.getColorStateList(index);
	}

	/**
	 * Maps a file on a removable volume to a DocumentFile inside the saved tree, creating any
	 * missing entries on the way. Returns null when the file is not on a removable volume, its
	 * path cannot be canonicalized, or no tree URI has been stored. The volume root itself maps to
	 * the tree root.
	 */
	public static DocumentFile getDocumentFile(final File file,
	                                           final boolean isDirectory,
	                                           Context context) {
		String baseFolder = Utils.getExternalRootPath(file, context);

		if (baseFolder == null) {
			return null;
		}
		boolean originalDirectory = false;
		String relativePath;
		try {
			String fullPath = file.getCanonicalPath();
			if (!baseFolder.equals(fullPath)) {
				// Strips the root and the following slash. With root /storage/vol and path
				// /storage/vol/DCIM/a.jpg, this gives DCIM/a.jpg.
				relativePath =
						fullPath.substring(baseFolder.length() + 1);
			} else {
				relativePath = null;
				originalDirectory = true;
			}
		} catch (IOException e) {
			return null;
		} catch (Exception e) {
			relativePath = null;
			originalDirectory = true;

		}

		SharedPreferences prefs = PrefsManager.getInstance(context).prefs;
		String uriString = prefs.getString("URI", null);
		Uri treeUri = null;
		if (uriString != null) {
			treeUri = Uri.parse(uriString);
		}
		if (treeUri == null) {
			return null;
		}

		// start with root of SD card and then parse through document tree.
		DocumentFile document =
				DocumentFile.fromTreeUri(context, treeUri);
		if (originalDirectory)
			return document;
		// With DCIM/a.jpg the parts are DCIM and a.jpg. A missing DCIM is created as a directory,
		// and a missing a.jpg is created as a file with MIME type "image" unless isDirectory is
		// true.
		String parts[] = relativePath.split("\\/");
		for (int i = 0; i < parts.length; i++) {
			// Once a step yields null, the remaining parts are skipped and null is returned.
			if (document == null)
				continue;
			DocumentFile nextDocument =
					document.findFile(parts[i]);
			if (nextDocument == null) {
				if ((i < parts.length - 1) || isDirectory) {
					nextDocument =
							document.createDirectory(parts[i]);
				} else {
					nextDocument =
							document.createFile("image",
									parts[i]);
				}
			}
			document = nextDocument;


		}
		return document;

	}

	/**
	 * Returns a full style date format for the given locale, set to the UTC time zone.
	 */
	public static java.text.DateFormat getDefaultDateFormat(Locale locale) {
		java.text.DateFormat format =
				java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL, locale);
		format.setTimeZone(getUtcTimeZone());
		return format;
	}

	/**
	 * Returns the removable volume root that the path string starts with, or null. Unlike
	 * getExternalRootPath, it excludes the primary volume by comparing with the external storage
	 * directory, does not canonicalize, and has no fallback root.
	 */
	public static String getSdCardPath(Context context, String path) {
		File[] files = context.getExternalFilesDirs("external");
		ArrayList<File> sdCardFiles = new ArrayList<>();

		for (int i = 0; i < files.length; i++) {
			if (files[i] != null) {
				String apath = files[i].getPath();
				int end = apath.lastIndexOf("/Android/data/");
				if (end > 0) {
					apath = apath.substring(0, end);
					if (!apath.equals(Environment.getExternalStorageDirectory().getPath())) {
						sdCardFiles.add(new File(apath));
					}
				}
			}
		}

		File[] volumes = new File[sdCardFiles.size()];
		sdCardFiles.toArray(volumes);

		for (int i = 0; i < volumes.length; i++) {
			if (path.startsWith(volumes[i].getPath()))
				return volumes[i].getPath();
		}
		return null;
	}

	/**
	 * The grant result is delivered to the activity's onRequestPermissionsResult with the same
	 * requestCode.
	 */
	public static void requestStoragePermissions(Activity activity,
	                                             int requestCode) {
		String writePermission =
				"android.permission.WRITE_EXTERNAL_STORAGE";
		String readPermission = "android.permission.READ_EXTERNAL_STORAGE";
		String[] storagePermissions = new String[]{writePermission, readPermission};
		ActivityCompat.requestPermissions(activity, storagePermissions, requestCode);
	}

	/**
	 * Saves the tree URI under "URI", which getDocumentFile reads, and saves the first secondary
	 * volume root under "sd_card_path", or null when there is none. commit writes synchronously,
	 * so the values are readable as soon as this returns.
	 */
	public static void storeSdCardUri(Context context, Uri treeUri) {
		PrefsManager prefsManager = PrefsManager.getInstance(context);
		final String uriString = (treeUri != null) ? treeUri.toString() : null;
		prefsManager.getEditor().putString("URI", uriString).commit();
		File[] volumes = context.getExternalFilesDirs("external");
		String path = null;
		for (File volume : volumes) {
			if (volume != null && !volume.equals(context.getExternalFilesDir("external"))) {
				int end = volume.getAbsolutePath().lastIndexOf("/Android/data");
				if (end >= 0) {
					path = new File(volume.getAbsolutePath().substring(0, end)).getPath();
					break;
				}
			}
		}
		prefsManager.getEditor().putString("sd_card_path", path).commit();
	}

	/**
	 * Backgrounds that are not MaterialShapeDrawable are left unchanged.
	 */
	public static void setElevation(View view,
	                                float elevation) {
		Drawable background = view.getBackground();

		if (background instanceof MaterialShapeDrawable) {
			MaterialShapeDrawable materialShapeDrawable = (MaterialShapeDrawable) background;
			materialShapeDrawable.setElevation(elevation);
		}
	}

	/**
	 * Set or update the elevation value of a MaterialShapeDrawable including its parent's elevation.
	 */
	public static void updateCompatElevation(
			View view, MaterialShapeDrawable materialShapeDrawable) {
		// Sums the elevation of every View ancestor until the parent is no longer a View. For
		// example, two ancestors at 2 and 4 give 6. Nothing changes when the elevation overlay is
		// disabled.
		if (materialShapeDrawable.isElevationOverlayEnabled()) {
			float parentAbsoluteElevation = 0;
			ViewParent viewParent = view.getParent();
			while (viewParent instanceof View) {
				View viewAsParent = (View) viewParent;
				parentAbsoluteElevation += ViewCompat.getElevation(viewAsParent);
				viewParent = viewAsParent.getParent();
			}
			materialShapeDrawable.setParentAbsoluteElevation(parentAbsoluteElevation);
		}
	}

	/**
	 * Amount is not clamped. lerp(10, 20, 0.25) is 0.25 * 20 + 0.75 * 10 = 12.5, and an amount of
	 * 1.5 gives 25.
	 */
	public static float lerp(float startValue, float endValue, float amount) {
		return amount * endValue + (1.0F - amount) * startValue;
	}

	/**
	 * Returns the distance between two points using the formula sqrt((x1-x2)^2 + (y1-y2)^2).
	 */
	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	/**
	 * Resolves the Material attribute {@link TypedValue} with the given {@code attributeResId}, or
	 * throws an {@link IllegalArgumentException} referencing the provided {@code library} for easier
	 * developer troubleshooting.
	 *
	 * @throws IllegalArgumentException if the given {@code attributeResId} cannot be found in the
	 *                                  theme associated with the given {@code context}.
	 */

	public static int getThemeAttrOrThrow(
			Context context, int attributeResId, String library) {
		// References are followed while resolving, so data is the final value of the attribute,
		// such as a color, rather than a resource reference.
		TypedValue typedValue = resolveThemeAttr(context, attributeResId);
		if (typedValue == null) {
			throw new IllegalArgumentException(
					String.format(
							"%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
							library, context.getResources().getResourceName(attributeResId)));
		}
		return typedValue.data;
	}

	/**
	 * Returns the UTC day in milliseconds based on the provided local {@code date}.
	 */
	public static long getUtcDayMillis(long date) {
		// Returns midnight UTC of the UTC day that contains the instant. For example, 90,000,000
		// ms is 25 hours after the epoch and gives 86,400,000.
		Calendar calendar = getEmptyUtcCalendar();
		calendar.setTimeInMillis(date);
		return toUtcDay(calendar).getTimeInMillis();
	}

	/**
	 * Falls back to the given context when there is no application context.
	 */
	public static Context getAppContext(Context context) {
		Context appContext = context.getApplicationContext();
		return appContext != null ? appContext : context;
	}

	/**
	 * Creates a {@link ColorStateList} from the values found in a {@link TypedArray}. This allows
	 * fetching a number of {@link AppCompatResources#getColorStateList(Context, int)} safely, and other attributes
	 * which are both a color or a color state list, so that then return the correct {@link ColorStateList}.
	 */
	public static ColorStateList getColorStateListFromArray(
			Context context, TypedArray array, int index) {
		// Same lookup as getColorStateListFromTintArray, but for a plain TypedArray.
		if (array.hasValue(index)) {
			int resourceId = array.getResourceId(index, 0);
			if (resourceId != 0) {
				ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
				if (value != null) {
					return value;
				}
			}
		}

		return array.getColorStateList(index);
	}

	/**
	 * Column order in the projection is DATA, DATE_TAKEN, MIME_TYPE, SIZE, ORIENTATION, _ID. A
	 * mediaType ordinal of 1 selects images, 2 selects videos, and any other selects both. Rows
	 * come newest first by date taken. The caller owns the returned cursor, which may be null, and
	 * must close it.
	 */
	public static Cursor queryMediaCursor(Context context,
	                                      MediaType mediaType) {
		final String[] projection = {
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.DATE_TAKEN,
				MediaStore.Files.FileColumns.MIME_TYPE,
				MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.ORIENTATION,
				MediaStore.Files.FileColumns._ID};
		String selection;
		Uri filesUri = MediaStore.Files.getContentUri("external");
		switch (mediaType.ordinal()) {
			case 1:
				selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" +
						MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
				break;
			case 2:
				selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" +
						MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
				break;
			default:
				selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" +
						MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " +
						MediaStore.Files.FileColumns.MEDIA_TYPE + "=" +
						MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
				break;
		}
		return context.getContentResolver().query(filesUri, projection,
				selection, null, MediaStore.Files.FileColumns.DATE_TAKEN + " DESC");
	}

	/**
	 * Converts a tint mode attribute value to a {@link PorterDuff.Mode} value.
	 */
	public static PorterDuff.Mode toPorterDuffMode(
			int mode, PorterDuff.Mode defaultMode) {
		// Values not listed, for example 7, return defaultMode unchanged.
		switch (mode) {
			case 3:
				return PorterDuff.Mode.SRC_OVER;
			case 5:
				return PorterDuff.Mode.SRC_IN;
			case 9:
				return PorterDuff.Mode.SRC_ATOP;
			case 14:
				return PorterDuff.Mode.MULTIPLY;
			case 15:
				return PorterDuff.Mode.SCREEN;
			case 16:
				return PorterDuff.Mode.ADD;
			default:
				return defaultMode;
		}
	}

	/**
	 * Maybe creates a {@link PorterDuffColorFilter} given a {@link ColorStateList} and
	 * {@link PorterDuff.Mode}.
	 *
	 * <p>If the {@code tint} and/or {@code tintMode} is {@code null}, then this method does nothing
	 * and returns {@code null}.
	 *
	 * <p>If a {@link PorterDuffColorFilter} is created, the state of the given {@link Drawable} is
	 * used to resolve the state for the correct color to use.
	 */

	public static PorterDuffColorFilter createColorFilter(
			Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
		if (tint == null || tintMode == null) {
			return null;
		}

		// The drawable's current state picks the color; when no entry of the tint matches that
		// state, the filter is transparent.
		final int color = tint.getColorForState(drawable.getState(), Color.TRANSPARENT);
		return new PorterDuffColorFilter(color, tintMode);
	}

	/**
	 * Shared by getThemeAttrOrThrow and resolveBooleanAttr. Returns null when the theme does not
	 * define the attribute, and references are followed to their final value.
	 */
	public static TypedValue resolveThemeAttr(Context context, int attrRes) {
		TypedValue typedValue = new TypedValue();
		boolean resolved = context.getTheme().resolveAttribute(attrRes, typedValue, true);
		return resolved ? typedValue : null;
	}

	/**
	 * Walks an existing path inside the tree given by treeUri without creating anything.
	 * "/storage/" is removed and the first segment, the volume name, is skipped. For
	 * /storage/vol/DCIM/Camera, the segments are vol, DCIM and Camera, so the walk finds DCIM and
	 * then Camera. A missing segment ends the walk with null.
	 */
	public static DocumentFile getDocumentForPath(Context context,
	                                              Uri treeUri, String path) {

		DocumentFile document =
				DocumentFile.fromTreeUri(context, treeUri);
		String pathParts[] = path.replace("/storage/", "").split("/");
		Log.d("URIHelper", "pathParts: " + Arrays.toString(pathParts));
		for (int i = 1; i < pathParts.length; i++) {
			Log.d("URIHelper", "pathParts[i]: " + pathParts[i]);
			if (document != null)
				document = document.findFile(pathParts[i]);
			else {
				Log.d("URIHelper", "could find file: " + pathParts[i]);
				return null;
			}
		}

		return document;
	}

	/**
	 * With si false, 1536 gives unit 1024, exponent 1 and prefix "Ki", so the result is "1.5 KiB".
	 * With si true, 1536 gives "1.5 kB". Values below the unit stay in bytes, e.g. "999 B". The
	 * decimal separator follows the default locale.
	 */
	public static String formatFileSize(long bytes, boolean si) {
		String s = si ? "" : "i";
		int unit = si ? 1000 : 1024;
		if (bytes < unit) return bytes + " B";
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + s;
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	/**
	 * A zero count is dropped unless both counts are zero. For example, (3, 0) shows only photos,
	 * (0, 2) shows only videos, and both (0, 0) and (3, 2) show photos and videos separated by " |
	 * ".
	 */
	public static String getMediaCountText(Context context, int photos, int videos) {
		String title = "";
		if (photos == 0 && videos == 0) {
			title = photos + " " + context.getResources().getString(R.string.photos)
					+ " | " + videos + " " + context.getResources().getString(R.string.videos);
		} else if(photos == 0) {
			title = videos + " " + context.getResources().getString(R.string.videos);
		} else if(videos == 0) {
			title = photos + " " + context.getResources().getString(R.string.photos);
		} else {
			title = photos + " " + context.getResources().getString(R.string.photos)
					+ " | " + videos + " " + context.getResources().getString(R.string.videos);
		}
		return title;
	}

	/**
	 * Returns the "_data" value of the first matching row. It returns null when there is no
	 * cursor, no row, or any exception, including a missing column. The cursor is closed in every
	 * case.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection,
	                                   String[] selectionArgs) {

		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = {column};

		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int column_index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(column_index);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * Converts a Calendar to UTC day by getting the year, month, day fields in UTC and then
	 * constructing a new Calendar with those values.
	 */
	public static Calendar toUtcDay(Calendar rawCalendar) {
		// The fields are read from a UTC copy and set on a cleared calendar, so hour, minute,
		// second and millisecond stay zero.
		Calendar utcCalendar = getUtcCalendar(rawCalendar);
		Calendar utcDay = getEmptyUtcCalendar();
		utcDay.set(
				utcCalendar.get(Calendar.YEAR),
				utcCalendar.get(Calendar.MONTH),
				utcCalendar.get(Calendar.DAY_OF_MONTH));
		return utcDay;
	}

	public static java.util.TimeZone getUtcTimeZone() {
		return java.util.TimeZone.getTimeZone("UTC");
	}

	/**
	 * Each factory has its own counter, so threads are named name1, name2 and so on. The
	 * AtomicLong keeps numbers distinct when threads are created concurrently.
	 */
	public static final ThreadFactory newNamedThreadFactory(
			final String name) {
		final AtomicLong count = new AtomicLong(1);
		return runnable -> new Thread(runnable, name + count.getAndIncrement());
	}

	/**
	 * CLEAR_TOP removes activities above an existing AccessActivity, and finishing the caller
	 * keeps Back from returning to it.
	 */
	public static void startAccessActivity(Activity activity) {
		Intent intent = new Intent(activity, AccessActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();

	}

	/**
	 * Copies DATE_TAKEN and DATE_MODIFIED from the source file's MediaStore row to the row for the
	 * same name in newFolder. Nothing changes when the source has no row. The update only takes
	 * effect if the target already has a row, so the copy must already be in the media store.
	 */
	public static void copyMediaDates(Context context, File currentFile,
	                                  File newFolder) {
		// Copy the media store dates of the original file to the copied file
		File file = new File(newFolder, currentFile.getName());


		{
			String[] DATE_PROJECTION = {MediaStore.Files.FileColumns.DATE_TAKEN,
					MediaStore.Files.FileColumns.DATE_MODIFIED};
			Cursor c =
					context.getContentResolver().query(MediaStore.Files.getContentUri("external"), DATE_PROJECTION,
							MediaStore.Files.FileColumns.DATA + " = ?", new String[]{currentFile.getPath()}, null);
			if (c != null) {
				if (c.moveToFirst()) {
					long dateTaken =
							c.getLong(c.getColumnIndex(MediaStore.Files.FileColumns.DATE_TAKEN));
					long dateModified =
							c.getLong(c.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
					ContentValues values = new ContentValues();
					values.put(MediaStore.Files.FileColumns.DATE_TAKEN, dateTaken);
					values.put(MediaStore.Files.FileColumns.DATE_MODIFIED, dateModified);
					context
							.getContentResolver()
							.update(
									MediaStore.Files.getContentUri("external"),
									values,
									MediaStore.Files.FileColumns.DATA + " = ?",
									new String[] {file.getPath()});
				}
				c.close();
			}
		}
	}

	/**
	 * The list is copied before it is placed in the intent. The MIME type comes from the first
	 * URI, so an empty list throws IndexOutOfBoundsException. The context must be an Activity
	 * because of the cast. The chooser starts with request code 1002, and only when some app can
	 * handle the intent.
	 */
	public static void shareMultipleUris(Context context, ArrayList<Uri> imagePaths) {
		ArrayList<Uri> shareableUris = new ArrayList<>(imagePaths);
		Intent sendIntent =
				new Intent()
						.setAction(Intent.ACTION_SEND_MULTIPLE)
						.setType(MediaUtils.getMimeTypeFromUri(context, shareableUris.get(0)))
						.putExtra(Intent.EXTRA_STREAM, shareableUris);
		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
			((Activity) context)
					.startActivityForResult(
							Intent.createChooser(sendIntent, context.getString(R.string.action_share)),
							1002);
		}
	}

	/**
	 * The counter lives in an array so the lambda can change it. The listener fires once, on the
	 * callback that brings the count to zero; with three paths that is the third callback, and it
	 * receives that callback's path and URI. With no paths it never fires.
	 */
	public static void scanFiles(Context context, String[] paths, MediaScannerConnection.OnScanCompletedListener listener) {
		int[] remaining = {paths.length};
		MediaScannerConnection.scanFile(context, paths, null, (path, uri) -> {
			if (--remaining[0] == 0) {
				listener.onScanCompleted(path, uri);
			}
		});
	}

	public static void copyChannel(final ReadableByteChannel input,
	                               final WritableByteChannel output) throws IOException {
		// A 64 KiB direct buffer is used. flip, write and compact keep any bytes a partial write
		// left behind, and the loop keeps going after end of input while the buffer still holds
		// data.
		final ByteBuffer buffer = ByteBuffer.allocateDirect(64 * 1024);
		while (input.read(buffer) != -1 || buffer.position() > 0) {
			buffer.flip();
			output.write(buffer);
			buffer.compact();
		}
		// Drains whatever the loop left in the buffer before both channels are closed.
		buffer.flip();
		while (buffer.hasRemaining()) {
			output.write(buffer);
		}
		input.close();
		output.close();
	}

	/**
	 * Tries to resolve a boolean {@link TypedValue} from the given {@code context}. If the boolean
	 * cannot be resolved, the provided {@code defaultBoolean} will be returned instead.
	 */
	public static boolean resolveBooleanAttr(Context context, int attrRes, boolean defaultBoolean) {
		TypedValue typedValue = resolveThemeAttr(context, attrRes);
		boolean isTypedValueBoolean =
				typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN;
		// Only values typed as booleans count; an integer attribute with the same id still returns
		// defaultBoolean.
		return isTypedValueBoolean ? typedValue.data != 0 : defaultBoolean;
	}

	public static boolean isRtl(View view) {
		return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
	}

	/**
	 * Checks whether the file can be written by opening it for appending. A file that did not
	 * exist before the check is deleted again.
	 */

	public static boolean isWritableFile(File file) {
		if (file == null)
			return false;
		boolean existed = file.exists();
		try {
			// Append mode leaves an existing file's content untouched, and the open fails when the
			// parent folder is missing or unwritable.
			FileOutputStream output = new FileOutputStream(file, true);
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		boolean result = file.canWrite();

		// Ensure that file is not created during this process.
		if (!existed) {
			file.delete();
		}

		return result;
	}

	/**
	 * Tries a plain delete first, then the document tree for files on a removable volume. The
	 * final result is whether the file is gone, so a file that never existed returns true.
	 */
	public static boolean deleteFile(File file, Context context) {

		// First try the normal deletion.
		if (file.delete())
			return true;

		// Try with Storage Access Framework.
		if (isOnSdCard(file, context)) {
			DocumentFile document = getDocumentFile(file, false, context);
			if (document != null && document.delete())
				return true;
		}

		return !file.exists();
	}

	/**
	 * Copies data from an input stream to output stream
	 * Both streams are closed after copy is completed
	 *
	 * @param in  input stream
	 * @param out output stream
	 * @return true if copy succeeds else false
	 * @throws IOException if error occurs during closing input/output streams
	 */
	public static boolean copyStream(InputStream in, OutputStream out) throws IOException {
		// Uses a 1 KiB buffer. The output is closed first, and the nested finally still closes the
		// input if that fails. The method only ever returns true; failures surface as IOException.
		byte[] buf = new byte[1024];
		int len;
		try {
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.flush();
		} finally {
			try {
				out.close();
			} finally {
				in.close();
			}
		}
		return true;
	}

	/**
	 * For example, 304 and 503 return 1, and 100 also returns 1 because it falls outside every
	 * listed range.
	 */
	public static int classifyHttpStatus(int statusCode) {
		// 2xx and 4xx map to 0, everything else to 1
		if (statusCode >= 200 && statusCode <= 299) {
			return 0;
		} else if (statusCode >= 300 && statusCode <= 399) {
			return 1;
		} else if (statusCode >= 400 && statusCode <= 499) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Creates a {@link android.graphics.drawable.Drawable} from a {@link TypedArray}. This allows
	 * fetching the drawable associated with {@code index} using
	 * {@link AppCompatResources#getDrawable(Context, int)} if possible, else it will fallback to
	 * {@link TypedArray#getDrawable(int)}.
	 */
	public static Drawable getDrawableFromArray(
			Context context, TypedArray array, int index) {
		// Returns null when the index has no value and the direct read also finds none.
		if (array.hasValue(index)) {
			int resourceId = array.getResourceId(index, 0);
			if (resourceId != 0) {
				Drawable value = AppCompatResources.getDrawable(context, resourceId);
				if (value != null) {
					return value;
				}
			}
		}
		return array.getDrawable(index);
	}

	public static final void addExecutorShutdownHook(final String name, final ExecutorService executorService) {
		// Runs when the JVM shuts down. It allows queued tasks up to 2 seconds to finish, then
		// forces shutdown; an interrupted wait forces it immediately.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			executorService.shutdown();
			try {
				if (!executorService.awaitTermination(2L, TimeUnit.SECONDS)) {
					executorService.shutdownNow();
				}
			} catch (InterruptedException e) {
				executorService.shutdownNow();
			}
		}, "Crashlytics Shutdown Hook for " + name));
	}

	public static AppUpdateManager createAppUpdateManager(Context context) {
		return com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(context);
	}

	/**
	 * Returns null for a path with no parent, such as "a.jpg".
	 */
	public static String getParentPath(String path) {
		return new File(path).getParent();
	}

	/**
	 * Returns a UTC calendar set to the current day.
	 */
	public static Calendar getUtcNow() {
		// Takes the current instant and returns midnight UTC of the UTC day that contains it.
		return toUtcDay(Calendar.getInstance());
	}

	/**
	 * Takes a local time {@link Calendar}, or {@code null} for an empty one, and returns a new
	 * UTC {@link Calendar} set to the same time in milliseconds.
	 */
	public static Calendar getUtcCalendar(Calendar cal) {
		Calendar calInUtc = Calendar.getInstance(getUtcTimeZone());
		if (cal == null) {
			// A cleared calendar sits at the epoch, zero milliseconds, in UTC.
			calInUtc.clear();
		} else {
			calInUtc.setTimeInMillis(cal.getTimeInMillis());
		}
		return calInUtc;
	}

	/**
	 * Returns an empty Calendar with the UTC time zone.
	 */
	public static Calendar getEmptyUtcCalendar() {
		return getUtcCalendar(null);
	}

	/**
	 * Returns false for files on primary storage, because getExternalRootPath never includes that
	 * volume.
	 */
	public static boolean isOnSdCard(File file, Context context) {
		return getExternalRootPath(file, context) != null;
	}

}
