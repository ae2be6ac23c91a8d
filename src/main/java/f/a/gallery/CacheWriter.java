package f.a.gallery;

import android.content.Context;

import app.media.model.Album;
import app.media.model.MediaGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the Java-serialized caches the screens show on a cold start, into getCacheDir(). Called
 * off the main thread. Each file is written whole to a temporary file first and then renamed, so
 * a reader never sees half a file.
 */
public class CacheWriter {
    /**
     * Folder albums, read by AlbumFragment.
     */
    public static final String ALBUMS_FILE = "example_cache_albums.dat";
    /**
     * Special albums (Videos, Favourites, Recents), read by AlbumFragment.
     */
    public static final String SPECIAL_ALBUMS_FILE = "example_cache_all_walls.dat";
    /**
     * The all-photos album, read by PhotosFragment.
     */
    public static final String ALL_PHOTOS_FILE = "example_studio_jane_doe_all_photos.dat";

    public static void saveAlbums(Context context, List<Album> albums) {
        if (albums != null)
            write(context, ALBUMS_FILE, new ArrayList<>(albums));
    }

    public static void saveSpecialAlbums(Context context, List<MediaGroup> groups) {
        if (groups != null)
            write(context, SPECIAL_ALBUMS_FILE, new ArrayList<>(groups));
    }

    public static void saveAlbum(Context context, Album album) {
        write(context, ALL_PHOTOS_FILE, album);
    }

    private static synchronized void write(Context context, String name, Serializable object) {
        if (context == null || object == null)
            return;

        File target = new File(context.getCacheDir(), name);
        File temp = new File(context.getCacheDir(), name + ".tmp");
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(temp))) {
            oos.writeObject(object);
        } catch (Exception e) {
            // A list changed while it was written, or the disk is full: keep the old cache.
            e.printStackTrace();
            temp.delete();
            return;
        }
        if (!temp.renameTo(target)) {
            target.delete();
            temp.renameTo(target);
        }
    }
}
