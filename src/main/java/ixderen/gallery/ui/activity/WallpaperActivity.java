/*
 * Previews an image given as the intent's data URI and sets it as the wallpaper. onCreate closes
 * the screen when the intent or URI is missing; otherwise it shows the image in a
 * SubsamplingScaleImageView with a centre-crop minimum scale. On API 24 and above, setWallpaper
 * lets the user pick the target screen through WallpaperDialog. applyWallpaper then streams the
 * file to WallpaperManager, cropped to what the view currently shows, and closes the screen.
 */
package ixderen.gallery.ui.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import app.gallery.dialog.WallpaperDialog;
import f.a.decoder.SubsamplingRegionDecoder;

import java.io.IOException;
import java.io.InputStream;

import ixderen.gallery.R;

public class WallpaperActivity extends BaseActivity {

    public Uri imageUri;

    public void setWallpaper(View v) {
        // Below API 24 no choice is offered; -1 is passed and applyWallpaper uses its plain
        // setStream branch.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final WallpaperDialog dialog = new WallpaperDialog();
            dialog.listener = which -> {
                dialog.dismiss();
                applyWallpaper(which);
            };
            dialog.show(getSupportFragmentManager(), dialog.getTag());
        } else {
            applyWallpaper(-1);
        }
    }

    /**
     * The part of the image file that the view shows, in the file's own pixels, so zoom and pan
     * are kept. Before the image loads the centre is null, and the whole image is used.
     */
    public final Rect getVisibleRect() {
        SubsamplingScaleImageView imageView = findViewById(R.id.imageView);
        PointF center = imageView.getCenter();
        Rect rect;
        if (center != null) {
            rect = new Rect();
            imageView.visibleFileRect(rect);
        } else {
            rect = new Rect(0, 0, imageView.getSWidth(), imageView.getSHeight());
        }
        return rect;
    }

    public final void applyWallpaper(int which) {
        // try-with-resources closes the stream on both success and failure.
        try (InputStream is = getContentResolver().openInputStream(imageUri)) {
            WallpaperManager manager = WallpaperManager.getInstance(this);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The crop rect is read from the view's current zoom and pan before the stream is
                // handed over.
                Rect visibleArea = getVisibleRect();
                // 0: home screen, 1: lock screen, 2: both
                switch (which) {
                    case 0:
                        manager.setStream(is, visibleArea, true, WallpaperManager.FLAG_SYSTEM);
                        break;
                    case 1:
                        manager.setStream(is, visibleArea, true, WallpaperManager.FLAG_LOCK);
                        break;
                    case 2:
                        manager.setStream(is, visibleArea, true);
                        break;
                }
            } else {
                manager.setStream(is);
            }
            SubsamplingScaleImageView imageView = findViewById(R.id.imageView);
            // Releases the view's decoded image data before the activity finishes.
            imageView.recycle();
            finish();
            Toast.makeText(this, "Wallpaper set", Toast.LENGTH_SHORT).show();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpapaer);

        Intent intent = getIntent();
        if (intent == null) {
            showToast(getString(R.string.error));
            finish();
            return;
        }
        imageUri = intent.getData();

        if (imageUri == null) {
            showToast(getString(R.string.error));
            finish();
            return;
        }
        final SubsamplingScaleImageView imageView = findViewById(R.id.imageView);
        imageView.setMinimumTileDpi(196);
        // Tiles are decoded by SubsamplingRegionDecoder instead of the library's default decoder.
        imageView.setRegionDecoderClass(SubsamplingRegionDecoder.class);
        imageView.setImage(ImageSource.uri(imageUri));
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        imageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onImageLoaded() {
                super.onImageLoaded();
                // Keeps the scale the view chose and moves the centre to x = half the view width
                // (540 on a 1080-pixel view) and y = 0, the image's top edge.
                float initialScale = imageView.getScale();
                PointF center = new PointF(imageView.getWidth() / 2, 0);
                imageView.setScaleAndCenter(initialScale, center);
            }
        });
    }
}
