/*
 * Plays a fullscreen, auto-scrolling slideshow of all photos. onCreate hides the system bars. If
 * storage permission is already granted, it starts AllPhotosCacheTask with this activity as the
 * callback; otherwise it only requests the permission with code 122. onAlbumLoaded builds a
 * MemoriesPagerAdapter over the delivered album and configures HackyViewPager for timing, no
 * cycling, stopping on touch and progress display. Each page is a plain inflated view holding one
 * Glide-loaded image.
 */
package ixderen.gallery.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.media.model.Album;
import app.media.model.MediaItem;
import app.pager.FadeScalePageTransformer;
import app.storage.tasks.AllPhotosCacheTask;
import f.a.callbacks.AlbumLoadedCallback;
import app.activity.SlideShowPageListener;

import ixderen.gallery.R;
import ixderen.gallery.widgets.HackyViewPager;

/**
 * Fullscreen slideshow. The pager is set up only once AllPhotosCacheTask delivers an album through
 * onAlbumLoaded.
 */
public class SlideShowActivity extends AppCompatActivity
        implements AlbumLoadedCallback {

    public MemoriesPagerAdapter adapter;

    public HackyViewPager viewPager;


    /**
     * The gap between automatic slides is passed to setInterval. startDelay is passed to
     * viewPager.startAutoScroll.
     */
    public int slideInterval = 5000;

    public int startDelay = 3000;
    public AllPhotosCacheTask loadTask;
    public ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slide_show);

        Album memories = (Album) getIntent().getSerializableExtra("memories");
        viewPager = findViewById(R.id.view_pager);
        progressBar = findViewById(R.id.progress);

        // SRC_IN tints only the pixels the progress drawable already draws, turning them white.
        progressBar.getProgressDrawable().setColorFilter(
                Color.WHITE, PorterDuff.Mode.SRC_IN);
        Handler handler = new Handler();
        // immersive sticky mode with hidden navigation and a stable fullscreen layout
        handler.post(() -> getWindow().getDecorView().setSystemUiVisibility(7938));
        Log.d("dasasda", "loading");



        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 122);
        } else {

            loadTask = new AllPhotosCacheTask(this);
            loadTask.execute(this);
        }

    }

    @Override
    public void onDestroy() {
        // Stops the cache task when the screen is destroyed.
        if (loadTask != null) loadTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onAlbumLoaded(Album album) {
        // A null or empty album leaves the pager without an adapter, so nothing is shown.
        if (album == null) return;
        if (album.getItems().size() > 0) {
            adapter = new MemoriesPagerAdapter(album);
            viewPager.setAdapter(adapter);
            viewPager.setPageTransformer(true, (new FadeScalePageTransformer()));
            viewPager.startAutoScroll(startDelay);
            viewPager.setInterval(slideInterval);
            viewPager.setCycle(false);
            viewPager.setStopScrollWhenTouch(true);
            viewPager.setProgressBar(progressBar);
            viewPager.addOnPageChangeListener(new SlideShowPageListener(this));
            if (viewPager.getAdapter().getCount() > 0) {
                // Initial progress is one page's share by integer division: 4 items give 25, 3
                // give 33, and more than 100 items give 0.
                progressBar.setProgress((100 / viewPager.getAdapter().getCount()));
            }
        }
    }


    public class MemoriesPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        public Album memories;

        public MemoriesPagerAdapter(Album memories) {
            this.memories = memories;
        }

        @Override
        public int getCount() {
            return memories.getItems().size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates single_full_layout, loads the item's file with Glide and adds the
            // view to the container; the view itself is returned as the page key.
            MediaItem item = memories.getItems().get(position);
            View view = LayoutInflater.from(SlideShowActivity.this).inflate(R.layout.single_full_layout, container, false);
            ImageView imageView = view.findViewById(R.id.imageView2);
            Glide.with(SlideShowActivity.this).load(item.getFile()).into(imageView);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the same view added in instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key and the page view are the same object, so plain equality matches them.
            return view.equals(object);
        }
    }
}
