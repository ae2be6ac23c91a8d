/*
 * register subscribes this one observer to both the image and video collections, descendants
 * included, and unregister removes both subscriptions in a single call. Both onChange variants end
 * in the listener call, and a null listener drops the event.
 */
package app.observer;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the MediaStore images and videos; any change is passed to the listener on the main
 * thread.
 */
public class MediaObserver extends ContentObserver {
    public final ContentResolver resolver;
    public final Listener listener;

    public MediaObserver(ContentResolver resolver, Listener listener) {
        // The main-looper Handler makes the system deliver onChange on the UI thread, so listeners
        // can touch views.
        super(new Handler(Looper.getMainLooper()));
        this.resolver = resolver;
        this.listener = listener;
    }

    public void register() {
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
        resolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, this);
    }

    public void unregister() {
        resolver.unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (listener != null)
            listener.onMediaChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // The uri is dropped, so listeners cannot tell images from videos.
        onChange(selfChange);
    }

    public interface Listener {
        void onMediaChange(boolean selfChange);
    }
}
