/*
 * Shows one media file at full width with its details. The path comes from the FileName extra, and
 * Glide loads the file into the header image. A badge marks GIFs or videos, and ImageMetadata
 * supplies the resolution, creation date, location, camera and exposure fields, which are written
 * into fixed text views along with the name, size, path and modified date. Fields with missing
 * metadata mostly keep their layout text, but a missing GPS point shows "No location".
 */
package ixderen.gallery.ui.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.drew.lang.GeoLocation;
import gallery.util.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import f.a.gallery.ImageMetadata;
import f.a.gallery.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ixderen.gallery.R;

public class PhotoDetailActivity extends AppCompatActivity {
    public File photoFile = null;
    public ImageMetadata photoInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        Intent intent = getIntent();
        if (intent != null) {
            photoFile = new File(intent.getStringExtra("FileName"));
        }

        setSupportActionBar(findViewById(R.id.toolbar));

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((CollapsingToolbarLayout) findViewById(R.id.toolbar_layout)).setTitle(" ");
        ImageView imageView = findViewById(R.id.imageView);
        ImageView gifIcon = findViewById(R.id.gif_icon);
        Glide.with(this).load(photoFile).into(imageView);
        // The GIF check runs first, so a GIF gets the GIF badge without going through the video
        // check.
        if (MediaUtils.isGif(this,photoFile.getAbsolutePath())){
            gifIcon.setVisibility(View.VISIBLE);
            gifIcon.setImageResource(R.drawable.gif_indicator);
        }
        else {
            // Content URIs are checked by MIME type, file paths by extension
            String absolutePath = photoFile.getAbsolutePath();
            boolean isVideo;
            if (absolutePath != null) {
                if (absolutePath.startsWith("content")) {
                    String mimeType = MediaUtils.getMimeType(this, absolutePath);
                    // When the MIME type is unknown, the check falls back to the file extension.
                    if (mimeType != null) {
                        isVideo = mimeType.contains("video");
                    } else {
                        isVideo = MediaUtils.hasExtension(absolutePath, MediaUtils.VIDEO_EXTENSIONS);
                    }
                } else {
                    isVideo = MediaUtils.hasExtension(absolutePath, MediaUtils.VIDEO_EXTENSIONS);
                }
            } else {
                isVideo = false;
            }
            if (!isVideo) {
                gifIcon.setVisibility(View.GONE);
            }
            else {
                gifIcon.setVisibility(View.VISIBLE);
                gifIcon.setImageResource(R.drawable.video_indicator);
            }
        }
        photoInfo = new ImageMetadata(photoFile);

        ((TextView) findViewById(R.id.textView5)).setText("Title : " + photoFile.getName());
        ((TextView) findViewById(R.id.textView6)).setText("Size : " + Utils.formatFileSize(getFileSize(photoFile), true));
        // A -1 in either dimension leaves resolution null; otherwise 4000 and 3000, for example,
        // give "4000x3000".
        String resolution = photoInfo.width != -1 && photoInfo.height != -1
                ? String.format("%dx%d", Integer.valueOf(photoInfo.width), Integer.valueOf(photoInfo.height)) : null;
        ((TextView) findViewById(R.id.textView7)).setText("Resolution : " + resolution);
        ((TextView) findViewById(R.id.textView8)).setText("Path : " + photoFile.getAbsolutePath());
        if (photoInfo.dateTime != null) {
            ((TextView) findViewById(R.id.textView10)).setText("Created : " + SimpleDateFormat.getDateTimeInstance().format(photoInfo.dateTime));
        }

        ((TextView) findViewById(R.id.textView11)).setText("Modified : " + SimpleDateFormat.getDateTimeInstance().format(new Date(photoFile.lastModified())));

        GeoLocation geoLocation = photoInfo.gpsInfo;
        if (geoLocation != null) {
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            try {
                // Asks for at most one address. When none is found the location view keeps its
                // layout text, and an IOException is only printed.
                List<Address> addresses = geocoder.getFromLocation(geoLocation.getLatitude(),geoLocation.getLongitude(),1);
                if(addresses != null && addresses.size() > 0) {
                    String cityCountryName = addresses.get(0).getLocality() + ", " + addresses.get(0).getCountryName();
                    ((TextView) findViewById(R.id.textView13)).setText(cityCountryName);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ((TextView) findViewById(R.id.textView13)).setText("No location");
        }

        String modelName = null;
        String photoMake = photoInfo.make;
        String photoModel = photoInfo.model;
        // When the model already contains the make it is shown alone: make X with model X 100
        // gives "X 100", while make X with model Z5 gives "X Z5". If either is null, the camera
        // line is left unset.
        if (photoMake != null && photoModel != null) {
            if (photoModel.contains(photoMake)) {
                modelName = photoInfo.model;
            } else {
                modelName = String.format("%s %s",new Object[]{photoInfo.make, photoInfo.model});
            }
        }
        if (modelName != null) {
            ((TextView) findViewById(R.id.textView15)).setText("Camera : "+modelName);
        }

        // Each value that is present is formatted and followed by a space, so 2.8, 1/60 and 100
        // give "f/2.8 1/60s ISO-100 ". With none present the builder stays empty and the Exif line
        // is left unset.
        StringBuilder exifInfo = new StringBuilder();
        String fNumber = photoInfo.fNumber;
        if (fNumber != null) {
            fNumber = String.format("f/%s", new Object[]{fNumber});
        } else {
            fNumber = null;
        }
        if (fNumber != null) {
            exifInfo.append(fNumber);
            exifInfo.append(" ");
        }
        String exposureTime = photoInfo.exposureTime;
        if (exposureTime != null) {
            exposureTime = String.format("%ss", new Object[]{exposureTime});
        } else {
            exposureTime = null;
        }
        if (exposureTime != null) {
            exifInfo.append(exposureTime);
            exifInfo.append(" ");
        }
        String isoSpeed = photoInfo.isoSpeed;
        if (isoSpeed != null) {
            isoSpeed = String.format("ISO-%s", new Object[]{isoSpeed});
        } else {
            isoSpeed = null;
        }
        if (isoSpeed != null) {
            exifInfo.append(isoSpeed);
            exifInfo.append(" ");
        }
        // exposureTime is reused here to hold the whole summary.
        exposureTime = exifInfo.length() != 0 ? exifInfo.toString() : null;
        if (exposureTime != null) {
            ((TextView) findViewById(R.id.textView16)).setText("Exif : "+exposureTime);
        }

        String photoMaker = photoInfo.make;
        if (photoMaker != null) {
            ((TextView) findViewById(R.id.textView17)).setText("Maker : "+photoMaker);
        }
    }

    /**
     * File.length returns 0 for a missing file, so the size line then shows a zero size.
     */
    public long getFileSize(File file) {
        return file.length();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this screen directly with finish.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
